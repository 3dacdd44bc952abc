/*
 * Dispatches clicks on the setup window's buttons by comparing their text with the ByteTable
 * labels decoded for the language in effect at click time. The documentation label opens the
 * external programs help page, the close label disposes the dialog, and any other text shows a
 * stored message. If the language changes after the dialog was built, neither label matches.
 */
package app.ui;

import java.awt.event.MouseEvent;

import javax.swing.JButton;

import app.schematic.ByteTable;
import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;
import app.schematic.LanguageKey;
import app.schematic.Settings;

final class SetupDialogListener extends HoverHighlighter {
	private SetupDialog dialog;
	
	SetupDialogListener(SetupDialog dialog) {
		super();
		this.dialog=dialog;
	}//end of constructor
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		String buttonText=((JButton)e.getComponent()).getText();
		byte languageCode=Settings.getLanguageCode(LanguageKey.guiLang);
		if (buttonText.contentEquals(
				ByteTable.decode(ByteTable.tableD,languageCode))) {
			//show documentation here
			FileUtils.openDocument(("getting_started".concat(FileUtils.fileSeparator))
					.concat("external_programs.html"));
		}else if (buttonText.contentEquals(
			ByteTable.decode(ByteTable.tableE,languageCode))) {
			dialog.dispose();
		}else {
			MessageDialog.display(
								new byte[] {17,16,22,11,28,30,
									95,17,8,16,17,20,17,10});
		}
	}

}//end of class SetupDialogListener
