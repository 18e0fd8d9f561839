/*
 * Base dialog that disposes itself both when it is closed and when Escape is pressed. It looks up
 * texts in a resource bundle named after its runtime class, so each subclass reads its own bundle
 * and falls back to the raw key.
 */
package zalvoza.client.applications.algorithmsmanager.report.core;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public class BasicTestDialog extends JDialog {

	private final ResourceBundle i18nBundle;

	public BasicTestDialog(Locale locale, Window parentWindow) {
		super(parentWindow);

		i18nBundle = createBundle(locale);
		addEscListener();

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}
	
	
	private ResourceBundle createBundle(Locale locale) {
		try {
			// The bundle name comes from the runtime class, so a subclass looks up a bundle under
			// its own name.
			return ResourceBundle.getBundle(getClass().getName(), locale);
		} catch (MissingResourceException e) {
			// A missing bundle is kept as null, and getString then returns the keys unchanged.
			return null;
		}
	}
	
	/**
	 * Returns the localized text, or the key itself when there is no bundle or no entry for the
	 * key.
	 */
	protected String getString(String key) {
		if ((i18nBundle != null) && (i18nBundle.containsKey(key))) {
			return i18nBundle.getString(key);
		} else {
			return key;
		} 
	}
	
	
	private void addEscListener() {
		AbstractAction cancelAction = new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};

		// Binding on the root pane for an ancestor of the focused component makes Escape work
		// wherever focus sits in the dialog.
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = rootPane.getActionMap();

		KeyStroke cancelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// The keystroke's own text serves as the action key that links the input map entry to the
		// action map entry.
		String actionMapKey = cancelStroke.toString();

		inputMap.put(cancelStroke, actionMapKey);
		actionMap.put(actionMapKey, cancelAction);
	}


}
