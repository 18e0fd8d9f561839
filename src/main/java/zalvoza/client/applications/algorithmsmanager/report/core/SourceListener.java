/*
 * Callback fired, without arguments, when a subject source changes.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

public interface SourceListener {

    void sourceChanged();

}
