/*
 * Exercises ReportPanel on a fresh English panel filled with sampleResults before each test. The
 * status check boxes and sort combos are found in tree order: OK, Warnings, Errors, then the first
 * and second sort key. Each view is compared as text flattened by shownText. In the collapsed
 * view, the first key heads a group and the second key heads a subgroup, and each row then reads
 * "remaining key - message". Statuses run from OK to Warning to Error. Messages that tie on the
 * keys keep the order of the results map, so beta's messages come before alpha's.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReportPanelTest {

    /** The messages shown by default: warnings and errors, by subject then status. */
    static final String DEFAULT_VIEW = "x Warning alpha - a-x-warn Error beta - b-x-err alpha - a-x-err"
            + " y Warning beta - b-y-warn";

    private ReportPanel panel;
    private List<JCheckBox> statusBoxes;
    private List<JComboBox<?>> sorters;

    /** Two tests whose messages mix every status over the subjects x and y. */
    static Map<ITest<?>, ITestResult<?>> sampleResults() {
        Map<ITest<?>, ITestResult<?>> map = new LinkedHashMap<>();
        // Beta is inserted before alpha. Because the map is a LinkedHashMap, that order decides
        // how tied messages appear, for example under "x Error".
        map.put(new WordTest("beta"), new TestResult<String>(Arrays.asList(
                new ResultMessage<>("y", TestStatus.WARNING, "b-y-warn"),
                new ResultMessage<>("x", TestStatus.ERROR, "b-x-err"),
                new ResultMessage<>("x", TestStatus.OK, "b-x-ok"))));
        map.put(new WordTest("alpha"), new TestResult<String>(Arrays.asList(
                new ResultMessage<>("x", TestStatus.ERROR, "a-x-err"),
                new ResultMessage<>("y", TestStatus.OK, "a-y-ok"),
                new ResultMessage<>("x", TestStatus.WARNING, "a-x-warn"))));
        return map;
    }

    /** One error whose test name, subject and message hold markup characters. */
    static Map<ITest<?>, ITestResult<?>> markupResults() {
        // A single entry, so the undefined iteration order of Map.of does not matter.
        return Map.of(new WordTest("a<i>b"), new TestResult<String>(Arrays.asList(
                new ResultMessage<>("<b>x</b> & y", TestStatus.ERROR, "1 < 2 &amp; 3"))));
    }

    /** The text pane's plain text, with its line breaks and indents folded into single spaces. */
    static String shownText(Container root) throws BadLocationException {
        Document document = SwingTreeSearch.find(root, JTextPane.class).get(0).getDocument();
        return document.getText(0, document.getLength()).replace('\u00a0', ' ').trim()
                .replaceAll("\\s+", " ");
    }

    static List<Object> items(JComboBox<?> combo) {
        List<Object> items = new ArrayList<>();
        // Reads the model's items so that tests can see which keys a combo offers.
        for (int i = 0; i < combo.getItemCount(); i++)
            items.add(combo.getItemAt(i));
        return items;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    @BeforeEach
    void showSampleResults() {
        panel = new ReportPanel(Locale.ENGLISH);
        panel.updateContent(sampleResults());
        statusBoxes = SwingTreeSearch.find(panel, JCheckBox.class);
        // find returns List<JComboBox> with the raw element type. The raw cast is what lets it be
        // assigned to List<JComboBox<?>>.
        sorters = (List) SwingTreeSearch.find(panel, JComboBox.class);
    }

    @Test
    void updateContentShowsTheFilteredMessagesCollapsedBySubjectThenStatus() throws Exception {
        assertEquals(DEFAULT_VIEW, shownText(panel));

        // The OK box starts unchecked, so one click adds the OK messages to the view.
        statusBoxes.get(0).doClick();
        assertEquals("x OK beta - b-x-ok Warning alpha - a-x-warn Error beta - b-x-err alpha - a-x-err"
                + " y OK alpha - a-y-ok Warning beta - b-y-warn", shownText(panel));

        // Toggles every box: OK is turned off again, and Warnings and Errors go off for the first
        // time. Nothing matches, so the pane is empty.
        for (JCheckBox box : statusBoxes)
            box.doClick();
        assertEquals("", shownText(panel));
    }

    @Test
    void theFirstKeyResortsAndTheSecondComboOffersTheOtherTwo() throws Exception {
        statusBoxes.get(0).doClick();

        // With Test first, the second combo loses Test and keeps Status, which was already
        // selected.
        sorters.get(0).setSelectedItem("Test");
        assertEquals(Arrays.asList("Subject", "Status"), items(sorters.get(1)));
        // Rows now read "subject - message", grouped by test name and then by status.
        assertEquals("Status", sorters.get(1).getSelectedItem());
        assertEquals("alpha OK y - a-y-ok Warning x - a-x-warn Error x - a-x-err"
                + " beta OK x - b-x-ok Warning y - b-y-warn Error x - b-x-err", shownText(panel));

        // The second key was the new first one, so it falls back to the first one left.
        sorters.get(0).setSelectedItem("Status");
        // Status is no longer offered as the second key, because it has just become the first.
        assertEquals(Arrays.asList("Subject", "Test"), items(sorters.get(1)));
        assertEquals("Subject", sorters.get(1).getSelectedItem());
    }

    @Test
    void theExpandedViewNamesAllThreeKeysInTheChosenOrder() throws Exception {
        // Index 1 is the "Expanded" radio button.
        SwingTreeSearch.find(panel, JRadioButton.class).get(1).doClick();
        sorters.get(0).setSelectedItem("Status");

        // Each row reads "status - subject - test - message". The two x errors tie on status and
        // subject, so they stay in map order with beta first.
        assertEquals("Warning - x - alpha - a-x-warn Warning - y - beta - b-y-warn"
                + " Error - x - beta - b-x-err Error - x - alpha - a-x-err", shownText(panel));
    }

    @Test
    void namesAndMessagesWithMarkupShowAsWritten() throws Exception {
        panel.updateContent(markupResults());
        // Same markup check as in ReportDialogTest, here on the panel alone.
        assertEquals("<b>x</b> & y Error a<i>b - 1 < 2 &amp; 3", shownText(panel));

        SwingTreeSearch.find(panel, JRadioButton.class).get(1).doClick();
        assertEquals("<b>x</b> & y - Error - a<i>b - 1 < 2 &amp; 3", shownText(panel));
    }

    @Test
    void aKeyTheBundleLacksIsShownAsItIs() {
        // A key that the bundle lacks is returned unchanged, not reported as an error.
        assertEquals("no.such.key", panel.getString("no.such.key"));
    }

}
