package zalvoza.client.applications.algorithmsmanager.report.core;

import java.util.List;

/**
 * Armazena as mensagens do resultado de um teste.
 */
public interface ITestResult<T> {

    /**
     * @return A lista de mensagens de resultado.
     */
    List<IResultMessage<T>> getMessages();

}
