/*
 * Checks AbstractTest.run through the test-side WordTest. Subjects are tested in the order given,
 * and the messages keep that order. A progress dialog with the task title and message shows while
 * doTest runs and has closed by the time run returns. When doTest throws, run returns null and the
 * subjects after the failing one are never tested.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class AbstractTestTest {

    @Test
    void runTestsEverySubjectInOrderWhileTheProgressDialogShows() {
        WordTest test = new WordTest("words");

        // The empty word sits in the middle, so its ERROR message must appear at index 1.
        ITestResult<String> result = test.run(Arrays.asList("b", "", "a"));

        assertEquals(Arrays.asList("b", "", "a"), test.tested);
        assertEquals(Arrays.asList("b", "", "a"), result.getMessages().stream()
                .map(IResultMessage::getSubject).collect(Collectors.toList()));
        assertEquals(TestStatus.ERROR, result.getMessages().get(1).getStatus());
        // This is the dialog that was showing while "b" was being tested.
        JDialog dialog = test.progressDialogs.get(0);
        assertEquals("Checking", dialog.getTitle());
        assertEquals(1, SwingTreeSearch.find(dialog, JLabel.class).stream()
                .filter(label -> label.getText().equals("Checking the words")).count());
        // The dialog has closed by the time run returns.
        assertFalse(dialog.isShowing());
    }

    @Test
    void runReturnsNoResultWhenATestThrows() {
        WordTest test = new WordTest("words");

        assertNull(test.run(Arrays.asList("a", "boom", "c")));
        // Testing stops at "boom", so "c" is never reached.
        assertEquals(Arrays.asList("a"), test.tested);
    }

}
