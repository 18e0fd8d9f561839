/*
 * Growable list of result messages. The no-argument form starts with an empty list, while the list
 * form keeps the given list as its own store, so later additions go into that list.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import java.util.ArrayList;
import java.util.List;

public class TestResult<T> implements ITestResult<T> {

    private List<IResultMessage<T>> messages = new ArrayList<>();

    public TestResult() {
    }

    public TestResult(List<IResultMessage<T>> messages) {
        this.messages = messages;
    }

    @Override
	public List<IResultMessage<T>> getMessages() {
		return messages;
	}

    public void addMessage(IResultMessage<T> message) {
        messages.add(message);
    }

    public void addMessages(List<IResultMessage<T>> messages) {
        this.messages.addAll(messages);
    }

}
