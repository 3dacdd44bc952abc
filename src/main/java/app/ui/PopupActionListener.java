/*
 * Carries out the popup commands "copy", "cut", "paste" and "view" on the owner's text component,
 * using the current selection when it is nonblank. Copy and view fall back to the whole text when
 * nothing is selected, cut acts only on a selection, and paste either replaces the selection or
 * inserts at the caret. Edits rebuild the text from the substrings before and after the selection
 * or caret, then set it back whole.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.schematic.ClipboardHelper;
import app.schematic.TextUtils;

/**Listener for the popup menu actions in {@link TextPopupListener}.
 */
final class PopupActionListener implements ActionListener {

	private TextPopupListener owner;
	PopupActionListener(TextPopupListener c) {
		super();
		this.owner = c;
		
	}
	@Override
	public final void actionPerformed(ActionEvent evt) {
		evt.getSource();
		String action = evt.getActionCommand();
		String selectedString = owner.textComponent.getSelectedText();
		int selectionStart = owner.textComponent.getSelectionStart();
		int selectionEnd = owner.textComponent.getSelectionEnd();
		// A selection made only of whitespace counts as no selection, so copy then takes the whole
		// text and paste inserts at the caret instead of replacing.
		boolean selected = !TextUtils.isNullOrBlank(selectedString);
		String rawString = owner.textComponent.getText();
		if (action.contentEquals("copy")) {
			String text = selected ? selectedString : rawString;
			// A blank text leaves the clipboard unchanged.
			if (!TextUtils.isNullOrBlank(text)) {
				new ClipboardHelper().putText(text, 'n');
				return;
			}
		}
		else if (action.contentEquals("cut")) {
			if (selected) {
				// For example, text "abcdef" with selection 1 to 3 splits into "a" and "def";
				// after the cut the text is "adef" and "bc" is on the clipboard.
				String leftSubstring = rawString.substring(0, selectionStart);
				String rightSubstring = rawString.substring(selectionEnd);
				new ClipboardHelper().putText(selectedString, 'n');
				owner.textComponent.setText(leftSubstring + rightSubstring);
				return;
			}
		}
		else if (action.contentEquals("paste")) {
			String text = new ClipboardHelper().getText();
			// A blank clipboard text leaves the component unchanged.
			if (! TextUtils.isNullOrBlank(text)) {
				if (selected) {
					String leftSubstring = rawString.substring(0, selectionStart);
					String rightSubstring = rawString.substring(selectionEnd);
					owner.textComponent.setText(leftSubstring + text + rightSubstring);
					return;
				}
				else {
					int caret = owner.textComponent.getCaretPosition();
					String leftSubstring = rawString.substring(0, caret);
					String rightSubstring = rawString.substring(caret);
					owner.textComponent.setText(leftSubstring + text + rightSubstring);
					return;
				}
			}
		}
		else {
			if (action.contentEquals("view")) {
				MessageDialog.display(selected ? selectedString : rawString, selected ? "selected part of text" : "text");
				return;
			}
			// Any command other than the four handled above reaches this message.
			MessageDialog.display(new byte[] {81, 17, 16, 22, 11, 28, 30, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown action.
		}
	}

}
