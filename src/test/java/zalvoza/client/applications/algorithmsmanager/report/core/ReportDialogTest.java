/*
 * Checks ReportDialog in English over the sample results of ReportPanelTest. The dialog's texts
 * come from its resource bundle, and a missing key comes back as the key itself. Names and
 * messages that contain markup are shown literally. Both the Close button and the Escape binding
 * dispose the dialog. updateInfoArea writes one paragraph for each message.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class ReportDialogTest {

    /**
     * JUnit builds a new test instance for each test method by default, so every test gets a fresh
     * dialog.
     */
    private final ReportDialog dialog = new ReportDialog(ReportPanelTest.sampleResults(),
            Locale.ENGLISH, null);

    static List<String> texts(List<? extends AbstractButton> buttons) {
        return buttons.stream().map(AbstractButton::getText).collect(Collectors.toList());
    }

    @Test
    void theDialogShowsItsTextsFromTheBundle() throws Exception {
        assertEquals("Test report", dialog.getTitle());
        // The lists follow the order of the component tree, which is the order shown on screen.
        assertEquals(Arrays.asList("OK", "Warnings", "Errors"),
                texts(SwingTreeSearch.find(dialog, JCheckBox.class)));
        assertEquals(Arrays.asList("Collapsed", "Expanded"),
                texts(SwingTreeSearch.find(dialog, JRadioButton.class)));
        assertEquals(Arrays.asList("Sort by", "Then by"), SwingTreeSearch.find(dialog, JLabel.class)
                .stream().map(JLabel::getText).collect(Collectors.toList()));
        assertEquals(Arrays.asList("Subject", "Status", "Test"),
                ReportPanelTest.items(SwingTreeSearch.find(dialog, JComboBox.class).get(0)));
        assertEquals(ReportPanelTest.DEFAULT_VIEW, ReportPanelTest.shownText(dialog));
        assertEquals("no.such.key", dialog.getString("no.such.key"));
    }

    @Test
    void namesAndMessagesWithMarkupShowAsWritten() throws Exception {
        ReportDialog markup = new ReportDialog(ReportPanelTest.markupResults(), Locale.ENGLISH, null);
        // HTML tags and entities appear as plain characters, so the text is not parsed as markup.
        assertEquals("<b>x</b> & y Error a<i>b - 1 < 2 &amp; 3", ReportPanelTest.shownText(markup));

        // The second radio button is "Expanded". It joins subject, status and test on one line
        // with " - ".
        SwingTreeSearch.find(markup, JRadioButton.class).get(1).doClick();
        assertEquals("<b>x</b> & y - Error - a<i>b - 1 < 2 &amp; 3", ReportPanelTest.shownText(markup));
    }

    @Test
    void theCloseButtonDisposesTheDialog() {
        // Checked first so that the assertion below shows the click did the disposing.
        assertTrue(dialog.isDisplayable());
        SwingTreeSearch.find(dialog, JButton.class).stream()
                .filter(button -> button.getText().equals("Close")).findFirst().get().doClick();
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void escapeDisposesTheDialog() {
        JRootPane root = dialog.getRootPane();
        // Looks up the action that the root pane binds to Escape and invokes it directly, without
        // sending a real key event.
        Object key = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
                .get(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
        root.getActionMap().get(key).actionPerformed(
                new ActionEvent(root, ActionEvent.ACTION_PERFORMED, null));
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void updateInfoAreaWritesEachMessageWithItsSubjectAndStatus() {
        JTextArea area = new JTextArea("old");
        dialog.updateInfoArea(new TestResult<String>(Arrays.asList(
                new ResultMessage<>("x", TestStatus.ERROR, "broken"),
                new ResultMessage<>("y", TestStatus.OK, "fine"))), area);
        // Each message becomes "subject - STATUS - message" followed by a blank line. The old text
        // is replaced, and the status appears as its enum name, not the bundle label.
        assertEquals("x - ERROR - broken\n\ny - OK - fine\n\n", area.getText());
    }

}
