/*
 * Shows modal yes/no/cancel style questions through one shared helper. The three public methods
 * differ only in which of title, option labels and icon they pass. The helper returns the index of
 * the chosen label, or -1 after showing an error dialog when no label matches.
 */
package app.ui;

import java.awt.Image;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public abstract class OptionDialogs extends JOptionPane {

	public static int ask(String question, String utitle) {
		return showOptionDialog(question, utitle, null, null);
	}

	public static int askWithIcon(String question, Image icon) {
		return showOptionDialog(question, null, null, icon);
	}

	public static int askWithOptions(String question, String utitle, String[] options) {
		return showOptionDialog(question, utitle, options, null);
	}

	private static int showOptionDialog(String question, String utitle, String[] options, Image icon) {
		String answer;
		int messageType;
		String title;
		JOptionPane pane = new JOptionPane(question, JOptionPane.QUESTION_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
		if (options == null) {
			// Without caller options, the labels yes, no and cancel map to return values 0, 1 and
			// 2.
			options = new String[3];
			options[0] = "yes";
			options[1] = "no";
			options[2] = "cancel";
		}
		pane.setOptions(options);
		if (utitle == null) {
			title = "";
		} else {
			title = utitle;
		}
		JDialog dialog = pane.createDialog(title);
		if (icon == null) {
			// A null icon falls back to the application's dialog icon.
			WindowUtils.setDialogIcon(dialog);
		} else {
			dialog.setIconImage(icon);
		}
		WindowUtils.centerOnParent(dialog);
		// Being modal, setVisible blocks until the pane has a value or the dialog is closed.
		dialog.setModal(true);
		dialog.setVisible(true);
		answer = (String) pane.getValue();
		int returnValue = -1;
		// There is no break, so with duplicate labels the last match wins; options {"a","b","a"}
		// answered "a" return 2.
		for (int i = 0; i < options.length; i++) {
			if (answer != null) {
				if (answer.contentEquals(options[i])) {
					returnValue = i;
				}
			}
		}
		// A closed dialog gives a value that matches no label, so the caller gets -1 and sees an
		// error titled "can not execute -1".
		if (returnValue == -1) {
			messageType = JOptionPane.ERROR_MESSAGE;
			title = "can not execute " + returnValue;
			question = "unclear answer:\n" + answer;
			MessageDialog.display(question, title, messageType);
		}
		return returnValue;
	}

}
