/*
 * Holds one test finding, pairing a subject with its status and text. All three fields are final,
 * set once in the constructor and only read afterwards.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

public class ResultMessage<T> implements IResultMessage<T> {

	private final T subject;
    private final TestStatus status;
    private final String message;

    public ResultMessage(T subject, TestStatus status, String message) {
        this.subject = subject;
        this.status = status;
        this.message = message;
    }

    @Override
	public T getSubject() {
		return subject;
	}

	@Override
	public TestStatus getStatus() {
		return status;
	}

	@Override
	public String getMessage() {
		return message;
	}

}
