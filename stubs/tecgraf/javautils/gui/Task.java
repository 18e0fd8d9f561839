/*
 * Stand-in for the class Task of the package tecgraf.javautils.gui, which no registry serves: it runs
 * a piece of work on a worker thread while a modal dialog tells the user that the work is going on.
 */
package tecgraf.javautils.gui;

import java.awt.BorderLayout;
import java.awt.Dialog.ModalityType;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingWorker;
import javax.swing.WindowConstants;

/**
 * Work that yields a result of type T.
 */
public abstract class Task<T> {

    private T result;

    /**
     * Does the work on the worker thread; the work hands its result to setResult.
     */
    protected abstract void performTask() throws Exception;

    protected void setResult(T result) {
        this.result = result;
    }

    public T getResult() {
        return result;
    }

    /**
     * Runs performTask on a worker thread and shows a modal dialog over the parent until it ends.
     *
     * @return false when performTask threw, leaving the result as it was.
     */
    public boolean execute(Window parent, String title, String message) {
        final JDialog dialog = new JDialog(parent, title, ModalityType.APPLICATION_MODAL);
        final SwingWorker<Void, Void> worker = new SwingWorker<Void, Void>() {
            @Override
            protected Void doInBackground() throws Exception {
                performTask();
                return null;
            }

            @Override
            protected void done() {
                dialog.dispose();
            }
        };
        // Work that ends before the dialog opens has already run done, so the dialog closes itself.
        dialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                if (worker.isDone())
                    dialog.dispose();
            }
        });
        JProgressBar progressBar = new JProgressBar();
        progressBar.setIndeterminate(true);
        JLabel label = new JLabel(message);
        label.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        dialog.add(label, BorderLayout.CENTER);
        dialog.add(progressBar, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        dialog.pack();
        dialog.setLocationRelativeTo(parent);

        worker.execute();
        dialog.setVisible(true);
        try {
            worker.get();
            return true;
        } catch (InterruptedException | ExecutionException e) {
            return false;
        }
    }

}
