/*
 * A test over subjects of type T that names them and returns findings.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

public interface ITest<T> {

    String getName();

    String getDescription();

    String getSubjectName(T subject);

    ITestResult<T> run(Iterable<T> subjects);

    Class<T> getSubjectClass();

}
