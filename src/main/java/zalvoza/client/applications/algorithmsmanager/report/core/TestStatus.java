/*
 * Test outcomes; ReportPanel sorts them OK, WARNING, ERROR.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

public enum TestStatus {
	ERROR,
	WARNING,
	OK
}
