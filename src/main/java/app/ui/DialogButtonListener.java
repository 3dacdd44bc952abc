/*
 * Handles the buttons of a MessageDialog. A click is dispatched on the button's visible text: it
 * closes the dialog, opens the dialog's file or its folder, or opens a registration dialog.
 * Entering and leaving a button toggles its hover highlight. The dialog's file field supplies the
 * path for the open actions.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;

import app.schematic.ActionDispatcher;
import app.schematic.ByteTable;
import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;
import app.schematic.LanguageKey;
import app.schematic.LocalizedTexts;
import app.schematic.Settings;

final class DialogButtonListener implements MouseListener {

	private MessageDialog messageDialog;

	DialogButtonListener(final MessageDialog messageDialog) {
		this.messageDialog = messageDialog;
	}

	@Override
	public final void mouseClicked(final MouseEvent arg0) {
		// Each branch compares the text with a label decoded for the current GUI language, so a
		// button's text must match one exactly. Any exception in the dispatch, such as a source
		// that is not a JButton, is only printed to standard error.
		try {
			final String btnName = ((JButton) arg0.getComponent()).getText();
			final byte language = Settings.getLanguageCode(LanguageKey.guiLang);
			if (btnName.contentEquals("ok")) {
				messageDialog.dispose();
			} else if (btnName.contentEquals(ByteTable.decode(ByteTable.openFolderLabel, language))) {
				FileUtils.openParentDirectory(this.messageDialog.file.getAbsolutePath());
			} else if (btnName.contentEquals(ByteTable.decode(ByteTable.openFileLabel, language))) {
				FileUtils.openPath(this.messageDialog.file.getAbsolutePath());
			} else if (btnName.contentEquals(ByteTable.decode(ByteTable.openDocumentLabel, language))) {
				FileUtils.openPath(this.messageDialog.file.getAbsolutePath());
			} else if (ActionDispatcher.matchesLocalized(btnName, LocalizedTexts.registerButton)) {
				RegistrationDialog iRgstr = new RegistrationDialog();
				iRgstr.setVisible(true);
			} else {
				MessageDialog.display("Unknown action");
			}
		} catch (final Exception e) {
			System.err.println(e.getLocalizedMessage());
		}
	}

	@Override
	public final void mouseEntered(final MouseEvent me) {
		final Component button = me.getComponent();
		HoverHighlighter.highlight(button);

	}

	@Override
	public final void mouseExited(final MouseEvent me) {
		final Component button = me.getComponent();
		HoverHighlighter.unhighlight(button);
	}

	/**
	 * Press and release need no handling; the empty bodies only satisfy MouseListener.
	 */
	@Override
	public final void mousePressed(final MouseEvent arg0) {

	}

	@Override
	public final void mouseReleased(final MouseEvent arg0) {

	}

}
