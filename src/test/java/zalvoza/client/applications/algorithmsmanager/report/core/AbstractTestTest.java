package zalvoza.client.applications.algorithmsmanager.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

class AbstractTestTest {

    /** Gives one message per word; a word "boom" makes doTest throw. */
    static class WordTest extends AbstractTest<String> {
        final List<String> tested = new ArrayList<>();
        final List<JDialog> progressDialogs = new ArrayList<>();

        WordTest() {
            super(null, "Checking", "Checking the words");
        }

        @Override
        protected List<IResultMessage<String>> doTest(String subject) {
            if (subject.equals("boom"))
                throw new IllegalStateException(subject);
            tested.add(subject);
            progressDialogs.add(waitForShowingDialog("Checking"));
            TestStatus status = subject.isEmpty() ? TestStatus.ERROR : TestStatus.OK;
            return Collections.singletonList(new ResultMessage<>(subject, status, "checked"));
        }

        @Override
        public String getName() {
            return "words";
        }

        @Override
        public String getDescription() {
            return "checks words";
        }

        @Override
        public String getSubjectName(String subject) {
            return subject;
        }

        @Override
        public Class<String> getSubjectClass() {
            return String.class;
        }
    }

    static JDialog waitForShowingDialog(String title) {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()
                        && title.equals(((JDialog) window).getTitle()))
                    return (JDialog) window;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return null;
    }

    @Test
    void runTestsEverySubjectInOrderWhileTheProgressDialogShows() {
        WordTest test = new WordTest();

        ITestResult<String> result = test.run(Arrays.asList("b", "", "a"));

        assertEquals(Arrays.asList("b", "", "a"), test.tested);
        assertEquals(Arrays.asList("b", "", "a"), result.getMessages().stream()
                .map(IResultMessage::getSubject).collect(Collectors.toList()));
        assertEquals(TestStatus.ERROR, result.getMessages().get(1).getStatus());
        JDialog dialog = test.progressDialogs.get(0);
        assertEquals("Checking", dialog.getTitle());
        assertEquals(1, SwingTreeSearch.find(dialog, JLabel.class).stream()
                .filter(label -> label.getText().equals("Checking the words")).count());
        assertFalse(dialog.isShowing());
    }

    @Test
    void runReturnsNoResultWhenATestThrows() {
        WordTest test = new WordTest();

        assertNull(test.run(Arrays.asList("a", "boom", "c")));
        assertEquals(Arrays.asList("a"), test.tested);
    }

}
