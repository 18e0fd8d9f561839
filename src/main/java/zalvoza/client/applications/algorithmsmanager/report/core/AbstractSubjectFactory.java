/*
 * Keeps a list of SourceListener callbacks and notifies each one in the order it was added when
 * callListeners runs. A listener added twice is notified twice, and remove drops only one of its
 * entries.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSubjectFactory implements ISubjectFactory {
    private List<SourceListener> listeners = new ArrayList<>();

    public void addListener(SourceListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SourceListener listener) {
        listeners.remove(listener);
    }

    public void callListeners() {
        listeners.forEach(SourceListener::sourceChanged);
    }
}
