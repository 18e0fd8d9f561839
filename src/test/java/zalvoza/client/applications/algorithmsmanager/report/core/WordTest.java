/*
 * AbstractTest.run calls doTest while its progress dialog is up. doTest therefore polls the open
 * windows for a showing JDialog titled with getTaskTitle. AbstractTestTest reads tested and
 * progressDialogs after run returns to check the order of the subjects and that dialog.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;

/**
 * A named test over words: an empty word is an error, "boom" makes doTest throw, any other word is
 * OK. Each call also records the progress dialog that shows while it runs.
 */
class WordTest extends AbstractTest<String> {

    /**
     * Holds the subjects in the order doTest accepted them.
     */
    final List<String> tested = new ArrayList<>();
    /**
     * Holds one entry for each accepted subject. An entry is null when no matching dialog showed
     * within the wait.
     */
    final List<JDialog> progressDialogs = new ArrayList<>();
    private final String name;

    WordTest(String name) {
        // "Checking" is the task title and "Checking the words" the dialog message, and
        // AbstractTestTest looks for both.
        super(null, "Checking", "Checking the words");
        this.name = name;
    }

    @Override
    protected List<IResultMessage<String>> doTest(String subject) {
        // Throws before anything is recorded, so "boom" never appears in tested.
        if (subject.equals("boom"))
            throw new IllegalStateException(subject);
        tested.add(subject);
        // This blocks until the dialog shows or the wait runs out.
        progressDialogs.add(waitForShowingDialog(getTaskTitle()));
        TestStatus status = subject.isEmpty() ? TestStatus.ERROR : TestStatus.OK;
        return Collections.singletonList(new ResultMessage<>(subject, status, "checked"));
    }

    private static JDialog waitForShowingDialog(String title) {
        // 100 tries at 50 ms each give a wait of about 5 seconds at most.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()
                        && title.equals(((JDialog) window).getTitle()))
                    return (JDialog) window;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // On interrupt the method stops waiting and returns null. The interrupt flag stays
                // cleared.
                break;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return "checks words";
    }

    @Override
    public String getSubjectName(String subject) {
        // The word is returned unquoted, so the report shows it exactly as written.
        return subject;
    }

    @Override
    public Class<String> getSubjectClass() {
        return String.class;
    }

}
