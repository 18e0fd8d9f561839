package zalvoza.client.applications.algorithmsmanager.report.core;

/**
 * Interface que deve ser implementada por classes que geram o assunto que será
 * validado pelos testes.
 * 
 */

public interface ISubjectFactory {

	/**
	 * Cria os assuntos a serem validados pelo teste especificado.
	 * 
	 * @param test
	 *            Teste para o qual os assuntos são criados.
	 * @return Assuntos criados.
	 */
	public <T> Iterable<T> createSubject(ITest<T> test);
}
