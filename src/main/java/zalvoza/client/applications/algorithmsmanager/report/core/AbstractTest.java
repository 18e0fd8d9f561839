/*
 * Runs a test over a set of subjects inside a tecgraf Task, using the window, title and message
 * given to the constructor. run wraps a loop that calls the subclass's doTest once per subject and
 * merges every returned message list into one TestResult. The task stores that result and run
 * returns it.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import java.awt.Window;
import java.util.List;

import tecgraf.javautils.gui.Task;

public abstract class AbstractTest<T> implements ITest<T> {

    private final Window taskParentWindow;
    private final String taskTitle;
    private final String taskMessage;

    public AbstractTest(Window taskParentWindow, String taskTitle, String taskMessage) {
        this.taskParentWindow = taskParentWindow;
        this.taskTitle = taskTitle;
        this.taskMessage = taskMessage;
    }

    @Override
    public ITestResult<T> run(Iterable<T> subjects) {
        // The loop runs in performTask, and setResult hands the merged result to the task so that
        // getResult can return it after execute.
        final Task<ITestResult<T>> task = new Task<ITestResult<T>>() {
            @Override
            protected void performTask() throws Exception {
                TestResult<T> result = new TestResult<>();
                for (T subject : subjects) {
                    List<IResultMessage<T>> messages = doTest(subject);
                    // Messages are appended in subject iteration order, so the result keeps the
                    // per-subject grouping.
                    result.addMessages(messages);
                }
                setResult(result);
            }
        };

        task.execute(getTaskParentWindow(), getTaskTitle(), getTaskMessage());

        return task.getResult();
    }

    protected Window getTaskParentWindow() {
        return taskParentWindow;
    }

    protected String getTaskTitle() {
        return taskTitle;
    }

    protected String getTaskMessage() {
        return taskMessage;
    }

    /**
     * Returns zero or more findings for one subject; a null list would make addAll throw.
     */
    protected abstract List<IResultMessage<T>> doTest(T subject);

}
