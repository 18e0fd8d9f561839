/*
 * One finding of a test: its subject, status and text.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

public interface IResultMessage<T> {

    T getSubject();

    TestStatus getStatus();

    String getMessage();

}
