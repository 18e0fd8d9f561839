package zalvoza.client.applications.algorithmsmanager.report.core;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;

import tecgraf.javautils.gui.GBC;

/**
 * Dialog para exibir o relatório dos testes realizados. Os item são exibidos em
 * vários passos. Primeiramente há a filtragem pelos status. Logo após há a
 * ordenação dos ítens por dois critérios escolhidos entre:<br>
 * - assunto <br>
 * - teste <br>
 * - status <br>
 * E por último há a exibição no formato: <br>
 * - colapsado <br>
 * - expandido <br>
 */
public class ReportDialog extends BasicTestDialog {
	// Strings para ordenação
	private String TEST = "T";
	/**
	 * These three keys start as single letters but initializeSortingCombos replaces them with the
	 * localized labels, so one string is both the text shown in the combos and the key into the
	 * comparator and formatting maps. If two labels were equal, their map entries would overwrite
	 * each other.
	 */
	private String STATUS = "S";
	private String SUBJECT = "D";
	// Componentes:
	private JButton closeButton;
	private JCheckBox okFilter;
	private JCheckBox warningFilter;
	private JCheckBox errorFilter;
	private JRadioButton colapsedButton;
	private JRadioButton extendedButton;
	private JComboBox<String> firstSorter;
	private JComboBox<String> secondSorter;
	private JTextPane textArea;
	// Mensagens:
	private final List<ResultInfo<?>> messages;

	/**
	 * Classe que associa uma mensagem de resultado a seu teste correspondente.
	 */
	class ResultInfo<T> {
		/**
		 * Teste.
		 */
		protected ITest<T> test;
		/**
		 * Mensagem de resultado do teste.
		 */
		protected IResultMessage<T> message;

		/**
		 * Nome do assunto.
		 */
		String getSubjectName() {
			// The message's subject goes back through its own test, so a message must be paired
			// with the test whose result produced it.
			return test.getSubjectName(message.getSubject());
		}
	}

	/**
	 * This builds plain text using the subject's toString rather than the test's subject name,
	 * with a blank line between messages.
	 */
	protected void updateInfoArea(ITestResult<?> result, JTextArea infoArea) {
		infoArea.setText("");
		String text = "";
		for (IResultMessage<?> msg : result.getMessages()) {
			text += msg.getSubject().toString();
			text += " - " + msg.getStatus().toString();
			text += " - " + msg.getMessage();
			text += "\n\n";
		}
		infoArea.setText(text);
	}

	/**
	 * Construtor.
	 * 
	 * @param testMap
	 *            Tabela de testes.
	 * @param language
	 *            Idioma.
	 * @param parentWindow
	 *            Janela associada.
	 */
	public ReportDialog(Map<ITest<?>, ITestResult<?>> testMap, Locale language,
			Window parentWindow) {
		super(language, parentWindow);
		// Monta a aparência:
		mountPanel();
		// Pega as mensagens:
		this.messages = convertResult(testMap);
		// Atualiza a informação na área de texto:
		updateTextArea();
		// Personaliza os componentes herdados:
		setTitle(getString("title"));
		pack();
		setLocationRelativeTo(parentWindow);
	}

	/**
	 * Atualiza o texto.
	 */
	private void updateTextArea() {
		// Filtra a lista de mensagens de acordo com a seleção:
		List<ResultInfo<?>> messageSubList = filterData(this.messages,
				this.okFilter.isSelected(), this.warningFilter.isSelected(),
				this.errorFilter.isSelected());
		// Classifica a lista:
		messageSubList = sortData(messageSubList,
				(String) this.firstSorter.getSelectedItem(),
				(String) this.secondSorter.getSelectedItem());
		// Imprime no modo desejado:
		if (this.colapsedButton.isSelected()) {
			printColapsed(messageSubList,
					(String) this.firstSorter.getSelectedItem(),
					(String) this.secondSorter.getSelectedItem());
		} else {
			printExpanded(messageSubList,
					(String) this.firstSorter.getSelectedItem(),
					(String) this.secondSorter.getSelectedItem());
		}
	}

	/**
	 * Método de impressão no formato expandido.
	 * 
	 * @param messageSubList
	 * @param firstOrder
	 * @param secondOrder
	 */
	private void printExpanded(List<ResultInfo<?>> messageSubList,
			String firstOrder, String secondOrder) {
		// Ordem do terceiro:
		String thirdOrder = computeThird(firstOrder, secondOrder);
		StringBuilder builder = new StringBuilder("<html>");
		for (ResultInfo<?> info : messageSubList) {
			// Cria o mapa com infomação formatada:
			Map<String, String> map = new HashMap<String, String>();
			map.put(TEST, "<i>" + ReportPanel.escapeHtml(info.test.getName()) + "</i>");
			map.put(SUBJECT, ReportPanel.escapeHtml(info.getSubjectName()));
			TestStatus status = info.message.getStatus();
			map.put(STATUS, getFontColor(status)
					+ getString(status.toString()) + "</font>");
			// Formata:
			builder.append("<strong>");
			builder.append(map.get(firstOrder));
			builder.append(" - ");
			builder.append(map.get(secondOrder));
			builder.append(" - ");
			builder.append(map.get(thirdOrder));
			builder.append("</strong>");
			builder.append(" - ").append(ReportPanel.escapeHtml(info.message.getMessage()));
			builder.append("<br><br>");
		}
		builder.append("</html>");
		this.textArea.setText(builder.toString());
		// After the text is replaced, the view returns to the top.
		this.textArea.setCaretPosition(0);
	}

	/**
	 * Método de impressão no formato colapsado.
	 * 
	 * @param messageSubList
	 * @param firstOrder
	 * @param secondOrder
	 */
	private void printColapsed(List<ResultInfo<?>> messageSubList,
			String firstOrder, String secondOrder) {
		// Ordem do terceiro:
		String thirdOrder = computeThird(firstOrder, secondOrder);
		// The grouping below assumes the list is already sorted by the first and then the second
		// criterion. Unsorted input would repeat the same header in several places.
		StringBuilder builder = new StringBuilder("<html>");
		String previousFirst = "";
		String previousSecond = "";
		// One map serves every iteration; all three keys are overwritten each time, so no value
		// carries over from the previous message.
		Map<String, String> map = new HashMap<String, String>();
		for (ResultInfo<?> info : messageSubList) {
			// Cria o mapa com infomação formatada:
			map.put(TEST, "<i>" + ReportPanel.escapeHtml(info.test.getName()) + "</i>");
			map.put(SUBJECT, ReportPanel.escapeHtml(info.getSubjectName()));
			TestStatus status = info.message.getStatus();
			map.put(STATUS, getFontColor(status)
					+ getString(status.toString()) + "</font>");
			// Prepara as informações:
			String first = map.get(firstOrder);
			String second = map.get(secondOrder);
			String third = map.get(thirdOrder);
			// Formata:
			builder.append("<strong>");
			// Imprime o primeiro:
			if (!first.equals(previousFirst)) {
				// The empty start value tells the first group apart, so only later groups get a
				// blank line before them.
				if (!previousFirst.equals(""))
					builder.append("<br>");
				builder.append(first).append("<br>");
				// Atualiza:
				previousFirst = first;
				// Clearing the previous second value makes the second-level header print again
				// under each new first-level header, even when its value matches the last one.
				previousSecond = "";
			}
			// Imprime o segundo:
			if (!second.equals(previousSecond)) {
				builder.append("&nbsp;&nbsp;").append(second).append("<br>");
				previousSecond = second;
			}
			// Imprime o terceiro e a mensagem:
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;").append(third);
			builder.append("</strong>");
			builder.append(" - ").append(ReportPanel.escapeHtml(info.message.getMessage()));
			builder.append("<br>");
		}
		builder.append("</html>");
		this.textArea.setText(builder.toString());
		this.textArea.setCaretPosition(0);
	}

	/**
	 * Gera a cor do texto de acordo com o status.
	 * 
	 * @param status
	 */
	private String getFontColor(TestStatus status) {
		// The default black is reached only for a status other than these three, and filterData
		// keeps no such message.
		if (status.equals(TestStatus.OK))
			return "<font color=\"green\">";
		if (status.equals(TestStatus.WARNING))
			return "<font color=\"orange\">";
		if (status.equals(TestStatus.ERROR))
			return "<font color=\"red\">";
		// Não deve passar por aqui:
		return "<font color=\"black\">";
	}

	/**
	 * Computa qual item é o terceiro em ordem.
	 * 
	 * @param firstOrder
	 * @param secondOrder
	 */
	private String computeThird(String firstOrder, String secondOrder) {
		// Returns the one criterion not chosen. For example, first = subject and second = status
		// gives test.
		if (!TEST.equals(firstOrder) && !TEST.equals(secondOrder))
			return TEST;
		if (!SUBJECT.equals(firstOrder) && !SUBJECT.equals(secondOrder))
			return SUBJECT;
		return STATUS;
	}

	/**
	 * Ordena a lista de teste de acordo com as opções.
	 * 
	 * @param list
	 * @param firstCriteria
	 * @param secondCriteria
	 */
	private List<ResultInfo<?>> sortData(List<ResultInfo<?>> list,
			String firstCriteria, String secondCriteria) {
		Map<String, Comparator<ResultInfo<?>>> compMap = new HashMap<String, Comparator<ResultInfo<?>>>();
		compMap.put(TEST, new TestComparator());
		compMap.put(SUBJECT, new SubjectComparator());
		compMap.put(STATUS, new StatusComparator());
		// Ordena de acordo com os critérios:
		DoubleLevelComparator comparator = new DoubleLevelComparator(
				compMap.get(firstCriteria), compMap.get(secondCriteria));
		// This sorts in place, but it works on the copy made by filterData, so the order of
		// this.messages is never changed. The sort is stable, so full ties keep the order produced
		// by convertResult.
		Collections.sort(list, comparator);
		// Retorna o mesmo objet:
		return list;
	}

	/**
	 * Aplica o filtro nas mensagens.
	 * 
	 * @param messagesList
	 * @param okSelected
	 * @param warningSelected
	 * @param errorSelected
	 */
	private List<ResultInfo<?>> filterData(List<ResultInfo<?>> messagesList,
			boolean okSelected, boolean warningSelected, boolean errorSelected) {
		// Cria uma lista:
		List<ResultInfo<?>> filtered = new ArrayList<ReportDialog.ResultInfo<?>>();
		// Itera sobre a lista original checando os status:
		for (ResultInfo<?> resultInfo : messagesList) {
			// Only OK, WARNING and ERROR can pass. A message with any other status is never shown.
			if (resultInfo.message.getStatus().equals(TestStatus.OK)
					&& okSelected) {
				filtered.add(resultInfo);
			} else if (resultInfo.message.getStatus().equals(TestStatus.WARNING)
					&& warningSelected) {
				filtered.add(resultInfo);
			} else if (resultInfo.message.getStatus().equals(TestStatus.ERROR)
					&& errorSelected) {
				filtered.add(resultInfo);
			}
		}
		return filtered;
	}

	/**
	 * Monta a aparência do panel.
	 */
	private void mountPanel() {
		this.setLayout(new GridBagLayout());
		// Inicializa os botões. Este método deve vir antes dos paineis:
		initializeCloseButton();
		// Filtro dos status:
		initializeStatusFilters();
		// Estilo do texto:
		initializeTextStyleButtons();
		// Caixas de ordenação:
		initializeSortingCombos();
		// Painel de Filtros:
		JComponent filterComp[][] = { { this.okFilter }, { this.warningFilter },
				{ this.errorFilter } };
		JPanel filtersPanel = ReportPanel.createGridPanel(filterComp);
		filtersPanel.setBorder(BorderFactory
				.createTitledBorder(getString("filters.title")));
		// Painel de estilo:
		JComponent textStyleComps[][] = { { this.colapsedButton },
				{ this.extendedButton } };
		JPanel textStylePanel = ReportPanel.createGridPanel(textStyleComps);
		textStylePanel.setBorder(BorderFactory.createTitledBorder(getString("text.style.title")));
		// Painel de ordenação:
		JComponent sortingComps[][] = {
				{ new JLabel(getString("first.order.label")),
						this.firstSorter },
				{ new JLabel(getString("second.order.label")),
						this.secondSorter } };
		JPanel sortingPanel = ReportPanel.createGridPanel(sortingComps);
		sortingPanel.setBorder(BorderFactory
				.createTitledBorder(getString("sorting.title")));
		// Cria o textArea:
		this.textArea = new JTextPane();
		this.textArea.setFont(new Font("Monospaced", Font.PLAIN, this.textArea
				.getFont().getSize()));
		this.textArea.setEditable(false);
		this.textArea.setContentType("text/html");
		// Coloca no scroll panel:
		JScrollPane scrollPane = new JScrollPane(this.textArea);
		scrollPane.setMinimumSize(new Dimension(600, 400));
		scrollPane.setPreferredSize(new Dimension(600, 400));
		scrollPane
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		// Painel que possui Filtros e Estilo:
		JPanel topPanel = new JPanel(new GridBagLayout());
		topPanel.add(filtersPanel,
				new GBC(0, 0).insets(12, 12, 6, 6).both());
		topPanel.add(textStylePanel,
				new GBC(1, 0).insets(12, 6, 6, 12).both());
		// Organiza os paineis na janela:
		Container panel = this.getContentPane();
		panel.setLayout(new GridBagLayout());
		panel.add(topPanel, new GBC(0, 0).horizontal());
		panel.add(sortingPanel, new GBC(0, 1).horizontal().insets(6, 12, 6, 12));
		panel.add(scrollPane, new GBC(0, 2).both().insets(6, 12, 6, 12));
		// add on the dialog goes to its content pane, so the button becomes row 3 of the same grid
		// as the panels above.
		this.add(this.closeButton,
				new GBC(0, 3).center().none().insets(6, 12, 12, 12));
	}

	/**
	 * Inicializa as combos de ordenação.
	 */
	private void initializeSortingCombos() {
		if (this.firstSorter != null && this.secondSorter != null)
			return;
		// Pega as strings:
		TEST = getString("sort.by.test");
		STATUS = getString("sort.by.status");
		SUBJECT = getString("sort.by.subject");
		final List<String> allSorters = Arrays.asList(SUBJECT, STATUS, TEST);
		// Cria as combos:
		this.firstSorter = new JComboBox<String>(new String[] { SUBJECT,
				STATUS, TEST });
		// The default selection is set before any listener is attached, so updateTextArea does not
		// run while messages is still null. The constructor only assigns messages after
		// mountPanel.
		this.firstSorter.setSelectedIndex(0);
		this.secondSorter = new JComboBox<String>(new String[] { STATUS, TEST });
		// Adiciona os ActionListerner:
		this.firstSorter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String first = (String) firstSorter.getSelectedItem();
				String second = (String) secondSorter.getSelectedItem();
				// Cria o modelo para os segundos:
				List<String> secondSorters = new ArrayList<String>(allSorters);
				secondSorters.remove(first);
				secondSorter.setModel(new DefaultComboBoxModel<String>(
						secondSorters.toArray(new String[2])));
				// Se o segundo selecionado for igual ao novo primeiro:
				if (second.equals(first))
					secondSorter.setSelectedIndex(0);
				else
					secondSorter.setSelectedItem(second);
				// Atualiza o texto:
				updateTextArea();
			}
		});
		this.secondSorter.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTextArea();
			}
		});
	}

	/**
	 * Inicializa os botões de estilo.
	 */
	private void initializeTextStyleButtons() {
		if (this.colapsedButton != null && this.extendedButton != null)
			return;
		// Instancia os botões:
		this.colapsedButton = new JRadioButton(getString("collapsed.button"));
		this.extendedButton = new JRadioButton(getString("expanded.button"));
		ButtonGroup group = new ButtonGroup();
		group.add(this.colapsedButton);
		group.add(this.extendedButton);
		// Estilo default:
		this.colapsedButton.setSelected(true);
		// The ButtonGroup keeps exactly one style selected; collapsed is the default.
		this.extendedButton.setSelected(false);
		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTextArea();
			}
		};
		// Adiciona o ActionListerner:
		this.colapsedButton.addActionListener(action);
		this.extendedButton.addActionListener(action);
	}

	/**
	 * Inicializa os filtros dos status.
	 */
	private void initializeStatusFilters() {
		if (this.okFilter != null && this.warningFilter != null
				&& this.errorFilter != null)
			return;
		// Instancia os botões:
		this.okFilter = new JCheckBox(getString("ok.check"));
		this.warningFilter = new JCheckBox(getString("warning.check"));
		this.errorFilter = new JCheckBox(getString("error.check"));
		ActionListener action = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateTextArea();
			}
		};
		// Estilo default:
		this.okFilter.setSelected(false);
		this.warningFilter.setSelected(true);
		this.errorFilter.setSelected(true);
		// Adiciona o ActionListerner:
		this.okFilter.addActionListener(action);
		this.warningFilter.addActionListener(action);
		this.errorFilter.addActionListener(action);
	}

	/**
	 * Inicializa o botão de fechamento.
	 */
	private void initializeCloseButton() {
		if (this.closeButton != null)
			return;
		// Cria o botão:
		this.closeButton = new JButton(getString("close.button"));
		this.closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeDialog();
			}
		});
	}

	/**
	 * Converte o resultado dos testes em uma lista de mensagens.
	 * 
	 * @param testMap
	 */
	private List<ResultInfo<?>> convertResult(
			Map<ITest<?>, ITestResult<?>> testMap) {
		// Cria uma lista de mensagens:
		List<ResultInfo<?>> messages = new ArrayList<ReportDialog.ResultInfo<?>>();
		// Percorre a tabela testMap salvando as mensagens:
		for (ITest<?> test : testMap.keySet()) {
			// Para cada item da tabela:
			ITestResult<?> result = testMap.get(test);
			// Popula a lista:
			for (IResultMessage<?> message : result.getMessages()) {
				// A raw type is used because the wildcard captures of test and message cannot be
				// shown to have the same T.
				ResultInfo info = new ResultInfo();
				info.test = test;
				info.message = message;
				messages.add(info);
			}
		}
		return messages;
	}

	/**
	 * Fecha o Dialog.
	 */
	private void closeDialog() {
		this.dispose();
	}

	/**
	 * Comparator pelo nome do teste.
	 */
	private static class TestComparator implements Comparator<ResultInfo<?>> {
		public int compare(ResultInfo<?> o1, ResultInfo<?> o2) {
			return o1.test.getName().compareToIgnoreCase(o2.test.getName());
		}
	}

	/**
	 * Comparator pelo nome do assunto.
	 */
	private static class SubjectComparator implements Comparator<ResultInfo<?>> {
		public int compare(ResultInfo<?> o1, ResultInfo<?> o2) {
			String s1 = o1.getSubjectName();
			String s2 = o2.getSubjectName();
			// The comparison ignores case, but printColapsed groups by exact string. Names
			// differing only in case sit next to each other yet get separate headers.
			return s1.compareToIgnoreCase(s2);
		}
	}

	/**
	 * Comparator de TestStatus.
	 */
	private static class StatusComparator implements Comparator<ResultInfo<?>> {
		/**
		 * The order is OK, then WARNING, then ERROR. Any other status sorts after ERROR and ties
		 * with every status except these three.
		 */
		public int compare(ResultInfo<?> o1, ResultInfo<?> o2) {
			TestStatus s1 = o1.message.getStatus();
			TestStatus s2 = o2.message.getStatus();
			// Checa os casos dos status iguais:
			if (s1.equals(s2))
				return 0;
			// OK
			if (s1 == TestStatus.OK)
				return -1;
			if (s2 == TestStatus.OK)
				return 1;
			// WARNING
			if (s1 == TestStatus.WARNING)
				return -1;
			if (s2 == TestStatus.WARNING)
				return 1;
			// ERROR
			if (s1 == TestStatus.ERROR)
				return -1;
			if (s2 == TestStatus.ERROR)
				return 1;
			// FIM
			return 0;
		}
	}

	/**
	 * Comparator composto.
	 */
	static class DoubleLevelComparator implements Comparator<ResultInfo<?>> {
		private final Comparator<ResultInfo<?>> comp1;
		private final Comparator<ResultInfo<?>> comp2;

		public DoubleLevelComparator(Comparator<ResultInfo<?>> comp1,
				Comparator<ResultInfo<?>> comp2) {
			this.comp1 = comp1;
			this.comp2 = comp2;
		}

		/**
		 * The second comparator is consulted only when the first reports a tie.
		 */
		public int compare(ResultInfo<?> o1, ResultInfo<?> o2) {
			int result1 = this.comp1.compare(o1, o2);
			if (result1 == 0)
				return this.comp2.compare(o1, o2);
			// Retorna o primeiro:
			return result1;
		}
	}
}
