/*
 * Turns a map of tests to their results into a filterable, sortable HTML report in a read-only
 * text pane. updateContent flattens the map into one ResultInfo per message and stores it. Each
 * redraw filters that list by the checked statuses, sorts the filtered copy by the two chosen
 * criteria, and prints it either grouped (collapsed) or one line per message (expanded), with the
 * remaining criterion shown third. The checkboxes, radio buttons and both combos all trigger the
 * same redraw, and the combo labels also serve as the keys that select comparators and output
 * columns.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;

import tecgraf.javautils.gui.GBC;

public class ReportPanel extends JPanel {

    /**
     * initializeSortingCombos replaces these three keys with localized labels before any redraw.
     * The same strings are what the combos hold, what sortData uses to pick comparators, and what
     * the printers use to key each message's columns.
     */
    private String TEST = "T";
    private String STATUS  = "S";
    private String SUBJECT = "D";

    private JCheckBox okFilter;
    private JCheckBox warningFilter;
    private JCheckBox errorFilter;

    private JRadioButton colapsedButton;
    private JRadioButton extendedButton;

    private JComboBox<String> firstSorter;
    private JComboBox<String> secondSorter;

    /**
     * Created in mountPanel after the controls; each redraw replaces its whole HTML document.
     */
    private JTextPane textArea;

    /**
     * Full unfiltered list from the last updateContent; redraws never reorder it because filtering
     * builds a new list before sorting.
     */
    private List<ResultInfo<?>> messages;
    
    /**
     * Null when no bundle exists for this class and locale.
     */
    ResourceBundle i18n;

    /**
     * Pairs a message with the test that produced it, since the test is what renders the message's
     * subject as a name.
     */
    class ResultInfo<T> {
        protected ITest<T> test;
        protected IResultMessage<T> message;

        String getSubjectName() {
            return test.getSubjectName(message.getSubject());
        }
    }

    public ReportPanel(Locale locale) {
        i18n = createBundle(locale);
        messages = new ArrayList<>();
        mountPanel();
    }

    /**
     * Replaces the stored messages and redraws at once with the current filter, sort and style
     * settings.
     */
    public void updateContent(Map<ITest<?>, ITestResult<?>> map) {
        messages = convertResult(map);
        updateTextArea();
    }

    /**
     * Reads every control on each call, so any control change redraws from scratch in the order
     * filter, sort, print.
     */
    private void updateTextArea() {

        List<ResultInfo<?>> messageSubList = filterData(messages, okFilter.isSelected(),
                warningFilter.isSelected(),
                errorFilter.isSelected());

        messageSubList = sortData(messageSubList,
        		          (String)firstSorter.getSelectedItem(),
        		          (String)secondSorter.getSelectedItem());

        if (colapsedButton.isSelected()) {
            printColapsed(messageSubList,
                          (String)firstSorter.getSelectedItem(),
                          (String)secondSorter.getSelectedItem());
        } else {
        	printExpanded(messageSubList,
        	              (String)firstSorter.getSelectedItem(),
        	              (String)secondSorter.getSelectedItem());
        }
    }

    /**
     * Writes one bold line per message as first, second and third criterion joined by dashes, then
     * the escaped message text and a blank line.
     */
    private void printExpanded(List<ResultInfo<?>> messageSubList,
            String firstOrder,
            String secondOrder) {

    	String thirdOrder = computeThird(firstOrder, secondOrder);
    	
        StringBuilder builder = new StringBuilder("<html>");

        for (ResultInfo<?> info : messageSubList) {
            // A fresh map per message holds the three columns under their criterion keys, so the
            // chosen orders only decide which column is printed where.
            Map<String, String> map = new HashMap<>();

            map.put(TEST, "<i>" + escapeHtml(info.test.getName()) + "</i>");
            map.put(SUBJECT, escapeHtml(info.getSubjectName()));

            TestStatus status = info.message.getStatus();

            // The status label comes from the bundle under the enum name, or is the name itself,
            // wrapped in a colored font tag that is closed right after.
            map.put(STATUS, getFontColor(status) + getString(status.toString()) + "</font>");
           
           builder.append("<strong>");
           builder.append(map.get(firstOrder));
           builder.append(" - ");
           builder.append(map.get(secondOrder));
           builder.append(" - ");
           builder.append(map.get(thirdOrder));
           builder.append("</strong>");
           builder.append(" - ").append(escapeHtml(info.message.getMessage()));

           builder.append("<br><br>");
        }

        builder.append("</html>");
        textArea.setText(builder.toString());
        // Moves the caret to the start so the view returns to the top after each redraw.
        textArea.setCaretPosition(0);

    }

    /**
     * Prints a tree that relies on the list being sorted by the first criterion and then the
     * second. A first-level header is written whenever the first value changes, a second-level
     * header whenever the second value changes inside that group, and each message becomes an
     * indented third-level line. For example, with Subject then Status, two warnings on subject A
     * print A and WARNING once each, followed by two lines with the test names.
     */
    private void printColapsed(List<ResultInfo<?>> messageSubList,
                            String firstOrder,
                            String secondOrder) {

        String thirdOrder = computeThird(firstOrder, secondOrder);

        StringBuilder builder = new StringBuilder("<html>");

        // Empty strings mark that no header has been written yet.
        String previousFirst = "";
        String previousSecond = "";
        // One map is reused for all messages; all three keys are overwritten on each pass, so no
        // value carries over.
        Map<String, String> map = new HashMap<>();

        for (ResultInfo<?> info : messageSubList) {

            map.put(TEST, "<i>" + escapeHtml(info.test.getName()) + "</i>");
            map.put(SUBJECT, escapeHtml(info.getSubjectName()));

            TestStatus status = info.message.getStatus();
            map.put(STATUS, getFontColor(status) + getString(status.toString()) + "</font>");

            String first = map.get(firstOrder);
            String second = map.get(secondOrder);
            String third  = map.get(thirdOrder);

            builder.append("<strong>");
            if (!first.equals(previousFirst)) {
                // A blank line separates first-level groups but does not precede the first one.
                if (!previousFirst.equals(""))
                    builder.append("<br>");
                builder.append(first).append("<br>");
                previousFirst = first;
                // Resetting forces the second-level header to be written again under each new
                // first-level group, even when its value matches the previous group's.
                previousSecond = "";
            }

            if (!second.equals(previousSecond)) {
                builder.append("&nbsp;&nbsp;").append(second).append("<br>");
                previousSecond = second;
            }

            builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(third);
            builder.append("</strong>");

            builder.append(" - ").append(escapeHtml(info.message.getMessage()));
            builder.append("<br>");
        }

        builder.append("</html>");
        textArea.setText(builder.toString());
        textArea.setCaretPosition(0);

    }
    
    
    /**
     * Writes the characters that HTML reads as markup as entities, so names and messages show as
     * they are.
     */
    static String escapeHtml(String text) {
        // The ampersand is replaced first, otherwise the entities produced by the later
        // replacements would be escaped again. A null text becomes the word null through
        // String.valueOf.
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Opening font tag for a status: green, orange or red for the three known statuses, black
     * otherwise; callers close it themselves.
     */
    private String getFontColor(TestStatus status) {
    	if(status.equals(TestStatus.OK)) {
    		return "<font color=\"green\">";
    	}else if(status.equals(TestStatus.WARNING)) {
    		return "<font color=\"orange\">";
    	}else if(status.equals(TestStatus.ERROR)) {
    		return "<font color=\"red\">";
    	}else
    		return "<font color=\"black\">";
	}
    

	/**
	 * Returns the one criterion not picked in either combo, checking test, then subject, then
	 * status. For example, Subject and Status give Test, and Test and Subject give Status.
	 */
	private String computeThird(String firstOrder, String secondOrder) {
        if (!TEST.equals(firstOrder) && !TEST.equals(secondOrder))
            return TEST;
        else if (!SUBJECT.equals(firstOrder) && !SUBJECT.equals(secondOrder))
                return SUBJECT;
        else
            return STATUS;
        
    }

    

    /**
     * Sorts the given list in place and returns that same list. Collections.sort is stable, so
     * messages that tie on both criteria keep their filtered order; the third criterion plays no
     * part in sorting.
     */
    private List<ResultInfo<?>> sortData(List<ResultInfo<?>> list,
                            String firstCriteria,
                            String secondCriteria) {

        Map<String, Comparator<ResultInfo<?>>> compMap = new HashMap<>();
        compMap.put(TEST, new TestComparator());
        compMap.put(SUBJECT, new SubjectComparator());
        compMap.put(STATUS, new StatusComparator());

        // The comparators are looked up by the current combo labels, which are the same strings
        // stored as keys above.
        DoubleLevelComparator comparator = new DoubleLevelComparator(compMap.get(firstCriteria), compMap.get(secondCriteria));
        Collections.sort(list, comparator);

        return list;
    }

    /**
     * Keeps a message only when the checkbox for its status is selected; with the defaults from
     * initializeStatusFilters, OK messages are hidden at first.
     */
    private List<ResultInfo<?>> filterData(List<ResultInfo<?>> messagesList,
            boolean okSelected,
            boolean warningSelected,
            boolean errorSelected) {

        List<ResultInfo<?>> filteredList = messagesList.stream().filter(
                r -> (r.message.getStatus().equals(TestStatus.OK) && okSelected)
                    || (r.message.getStatus().equals(TestStatus.WARNING) && warningSelected)
                    || (r.message.getStatus().equals(TestStatus.ERROR) && errorSelected))
                .collect(Collectors.toList());

        return filteredList;
    }

    /**
     * The initializers must run first, because the panel arrays below read their fields and
     * initializeSortingCombos sets the criterion keys.
     */
    private void mountPanel() {
        setLayout(new GridBagLayout());

        initializeStatusFilters();
        initializeTextStyleButtons();
        initializeSortingCombos();

        Font titleFont = new Font("SansSerif", Font.BOLD, 14);

        JComponent[][] filters = {
                {okFilter},
                {warningFilter},
                {errorFilter}
        };

        JPanel filtersPanel = createGridPanel(filters);
        filtersPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
			                                                    getString("filters.title"),
			                                                    TitledBorder.DEFAULT_JUSTIFICATION,
                                                                TitledBorder.ABOVE_TOP,
                                                                titleFont));

        JComponent[][] textStyleButtons = {
                {colapsedButton},
                {extendedButton},
        };

        JPanel textStylePanel = createGridPanel(textStyleButtons);
        textStylePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
                                                                  getString("text.style.title"),
                                                                  TitledBorder.DEFAULT_JUSTIFICATION,
                                                                  TitledBorder.ABOVE_TOP,
                                                                  titleFont));


        JComponent[][] sortingCombos = {
                {new JLabel(getString("first.order.label")),  firstSorter},
                {new JLabel(getString("second.order.label")),  secondSorter}
        };

        JPanel sortingPanel = createGridPanel(sortingCombos);
        sortingPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(),
				                                                getString("sorting.title"),
			                                                    TitledBorder.DEFAULT_JUSTIFICATION,
                                                                TitledBorder.ABOVE_TOP,
                                                                titleFont));

        textArea = new JTextPane();
        // Keeps the pane's default font size but switches the font to monospaced.
        textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, textArea.getFont().getSize()));
        textArea.setEditable(false);
        // The HTML content type makes the pane render the markup that the printers build.
        textArea.setContentType("text/html");

        JScrollPane scrollPane = new JScrollPane(textArea);
        scrollPane.setMinimumSize(new Dimension(600, 400));
        scrollPane.setPreferredSize(new Dimension(600, 400));
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        JPanel leftPanel = new JPanel(new GridBagLayout());

        leftPanel.add(filtersPanel,     new GBC(0, 0).insets(6, 6, 0, 6).none().northwest());
        leftPanel.add(sortingPanel,     new GBC(1, 0).insets(6, 11, 0, 6).none().northwest());
        leftPanel.add(textStylePanel,   new GBC(2, 0).insets(6, 11, 0, 6).horizontal().northwest());
        leftPanel.add(new JPanel(),     new GBC(3, 0).insets(6, 6, 6, 6).both());

        scrollPane.setBorder(BorderFactory.createEtchedBorder());

        setLayout(new GridBagLayout());
        add(leftPanel, new GBC(0, 0).horizontal().insets(6, 6, 6, 6));
        add(scrollPane, new GBC(0, 1).both().insets(6, 6, 6, 6));
    }

    private void initializeSortingCombos() {
        // The guard makes a repeated call keep the existing combos and keys.
        if (firstSorter != null && secondSorter != null)
            return;

        // From here on the keys are the localized labels, or the bundle keys themselves when no
        // bundle is found.
        TEST    = getString("sort.by.test");
        STATUS  = getString("sort.by.status");
        SUBJECT = getString("sort.by.subject");
        
        // Order of the first combo, which starts on Subject; the second combo starts with the
        // other two criteria to match.
        final List<String> allSorters = Arrays.asList(SUBJECT, STATUS, TEST); 
	
        firstSorter = new JComboBox<>(allSorters.toArray(new String[2]));
        // The initial selection is made before the listener is attached, so it does not start a
        // redraw while the text pane is still unbuilt.
        firstSorter.setSelectedIndex(0);

        secondSorter = new JComboBox<>(new String[] {STATUS, TEST});

        firstSorter.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Rebuilds the second combo from the two criteria that the first one leaves free.
                // The old second choice is kept when still allowed; if it clashes with the new
                // first choice, the first remaining entry is selected. For example, with Subject
                // and Status chosen, picking Status first gives the options Subject and Test and
                // selects Subject; picking Test instead keeps Status.
                String first = (String)firstSorter.getSelectedItem();
                String second = (String)secondSorter.getSelectedItem();

                List<String> secondSorters = new ArrayList<String>(allSorters);
                secondSorters.remove(first);
                
                secondSorter.setModel(new DefaultComboBoxModel<>(secondSorters.toArray(new String[2])));

                if (second.equals(first))
                    secondSorter.setSelectedIndex(0);
                else
                    secondSorter.setSelectedItem(second);

                updateTextArea();
            }
        });

        secondSorter.addActionListener(e -> updateTextArea());

    }

    private void initializeTextStyleButtons() {
        // The guard makes a repeated call keep the existing buttons.
        if (colapsedButton != null && extendedButton != null)
            return;

        colapsedButton = new JRadioButton(getString("collapsed.button"));
        extendedButton = new JRadioButton(getString("expanded.button"));

        ButtonGroup group = new ButtonGroup();
        group.add(colapsedButton);
        group.add(extendedButton);

        // Collapsed is the default view, and the button group keeps the two buttons exclusive.
        colapsedButton.setSelected(true);
        extendedButton.setSelected(false);

        ActionListener action = e -> updateTextArea();
        colapsedButton.addActionListener(action);
        extendedButton.addActionListener(action);
    }

    private void initializeStatusFilters() {
        if (okFilter != null && warningFilter != null && errorFilter != null)
            return;

        okFilter = new JCheckBox(getString("ok.check"));
        warningFilter = new JCheckBox(getString("warning.check"));
        errorFilter = new JCheckBox(getString("error.check"));

        ActionListener action = e -> updateTextArea();

        // The initial filter shows only warnings and errors.
        okFilter.setSelected(false);
        warningFilter.setSelected(true);
        errorFilter.setSelected(true);

        okFilter.addActionListener(action);
        warningFilter.addActionListener(action);
        errorFilter.addActionListener(action);
    }

    /**
     * Flattens the map into one entry per message, following the map's key iteration order and
     * then each result's message order. The raw ResultInfo lets a wildcard test be paired with a
     * wildcard message.
     */
    private List<ResultInfo<?>> convertResult (Map<ITest<?>, ITestResult<?>> testMap) {

        List<ResultInfo<?>> messages = new ArrayList<>();

        for (ITest<?> test : testMap.keySet()) {
            ITestResult<?> result = testMap.get(test);
            for (IResultMessage<?> message : result.getMessages()) {
                ResultInfo info = new ResultInfo<>();
                info.test = test;
                info.message = message;
                messages.add(info);
            }
        }

        return messages;

    }

    /**
     * Orders by test name, ignoring case.
     */
    private static class TestComparator implements Comparator<ResultInfo<?>> {
        @Override
        public int compare(ResultInfo<?> o1, ResultInfo<?> o2) {
            return o1.test.getName().compareToIgnoreCase(o2.test.getName());
        }
    }

    /**
     * Orders by subject name as the owning test renders it, ignoring case.
     */
    private static class SubjectComparator implements Comparator<ResultInfo<?>> {
        @Override
        public int compare(ResultInfo<?> o1, ResultInfo<?> o2) {
            String s1 = o1.getSubjectName();
            String s2 = o2.getSubjectName();
            return s1.compareToIgnoreCase(s2);
        }
    }

    /**
     * Orders OK before WARNING before ERROR, so ascending sorts list successes first. For example,
     * WARNING against ERROR skips both OK checks and returns -1 at the WARNING check.
     */
    private static class StatusComparator implements Comparator<ResultInfo<?>> {
        @Override
        public int compare(ResultInfo<?> o1, ResultInfo<?> o2) {
            TestStatus s1 = o1.message.getStatus();
            TestStatus s2 = o2.message.getStatus();

            if (s1.equals(s2))
                return 0;

            if (s1 == TestStatus.OK)
                return -1;
            if (s2 == TestStatus.OK)
                return 1;

            if (s1 == TestStatus.WARNING)
                return -1;
            if (s2 == TestStatus.WARNING)
                return 1;

            if (s1 == TestStatus.ERROR)
                return -1;
            if (s2 == TestStatus.ERROR)
                return 1;

            return 0;
        }
    }
 
    /**
     * Compares by comp1 and falls back to comp2 only on a tie.
     */
    static class DoubleLevelComparator implements Comparator<ResultInfo<?>> {
        private final Comparator<ResultInfo<?>> comp1;
        private final Comparator<ResultInfo<?>> comp2;
 
        public DoubleLevelComparator(Comparator<ResultInfo<?>> comp1, Comparator<ResultInfo<?>> comp2) {
            this.comp1 = comp1;
            this.comp2 = comp2;
        }
 
        public int compare(ResultInfo<?> o1, ResultInfo<?> o2) {
            int result1 = comp1.compare(o1, o2);
 
            if (result1 == 0)
                return comp2.compare(o1, o2);
            return result1;
        }
    }
    
    /**
     * When no bundle exists for this class and locale the result is null, and getString then
     * treats every key as missing.
     */
    private ResourceBundle createBundle(Locale locale) {
        try {
            return ResourceBundle.getBundle(getClass().getName(), locale);
        } catch (MissingResourceException e) {
            return null;
        }
    }

    /**
     * Returns the localized text, or the key itself when there is no bundle or no entry for the
     * key.
     */
    protected String getString(String key) {
        if ((i18n != null) && (i18n.containsKey(key))) {
            return i18n.getString(key);
        } else {
            return key;
        }
    } 
    
    /**
     * Cria um painel com distribuicao em grid de componentes..
     *
     * @param rows componentes e suas linhas.
     *
     * @return o painel criado.
     */
    public static final JPanel createGridPanel(JComponent[][] rows) {
        // A null input yields null rather than an empty panel.
        if (rows == null) {
            return null;
        }

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());

        int firstTop = 6;
        int nextTop = 3;
        int left = 6;
        int right = 6;
        int y = 0;

        for (JComponent[] row : rows) {
            // The first row gets a top inset of 6 and later rows 3, so rows sit closer to each
            // other than the first row sits to the border.
            int top = (y == 0) ? firstTop : nextTop;
            // Column 0 holds each row's first component without stretching it.
            panel.add(row[0], new GBC(0, y).
                              insets(top, left, 0, right).
                              none().
                              west().
                              weights(1, 0));
            
            // Only a row's first two components are placed; the second one goes in column 1 and
            // stretches horizontally.
            if (row.length > 1) {
                panel.add(row[1], new GBC(1, y).
                                  insets(top, left, 0, right).
                                  horizontal().
                                  weightx(100).
                                  west().
                                  weights(1, 0));
            }
            
            y++;
        }

        return panel;
    }
    


}
