/*
 * Handles clicks on the save label of a SchematicDialog by writing settings files and reporting
 * the outcome in the dialog's status field. Depending on the SUBSCHEMATICS row, it writes either
 * one file for every sheet collected from the current project or one for the current project
 * alone. Each written path is appended to either a success string or a failure string. The status
 * shows message 10 on green only when no save failed; otherwise it shows message 11 on red,
 * followed by only the failed paths.
 */
package app.ui;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.LinkedList;

import app.schematic.AppState;
import app.schematic.HoverHighlighter;
import app.schematic.Schematic;
import app.schematic.SettingsFile;
import app.schematic.TextUtils;

/**Listener for mouse clicks in the main {@link SchematicDialog} window.
 */
final class DialogClickListener extends HoverHighlighter {
	/**
	 * The dialog supplies the message texts, the section toggles and the status field that this
	 * listener reads and updates.
	 */
	private SchematicDialog dialog;

	DialogClickListener(SchematicDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		HoverLabel label = (HoverLabel) e.getComponent();
		String content = label.getText();
		// The save label is recognized by comparing its text with message 6, the same text
		// SchematicDialog gives it; a click on any other label that reaches here throws.
		if (content.contentEquals(dialog.messages.getText((byte) 6))) {//export is desired
			String statusMessageOk = "";
			String statusMessageFailed = "";
			if (dialog.isChecked(Section.SUBSCHEMATICS)) {//save all subprojects in the current project
				SettingsFile subsettings;
				LinkedList<Schematic> subschematics = AppState.getCurrentProject().collectSheets(true);
				// Each collected sheet gets its own SettingsFile, and a failed save does not stop
				// the remaining sheets from being saved.
				for (Schematic sheet : subschematics) {
					if ((subsettings = new SettingsFile(sheet)).save(dialog))
						statusMessageOk += " " + subsettings.getAbsolutePath();
					else
						statusMessageFailed += " " + subsettings.getAbsolutePath();
				}
			}
			else {//save only the current project
				SettingsFile sheetSettings = new SettingsFile(AppState.getCurrentProject());
				if ( sheetSettings.save(dialog) )
					statusMessageOk += " " + sheetSettings.getAbsolutePath();
				else
					statusMessageFailed += " " + sheetSettings.getAbsolutePath();
			}
			dialog.statusLabel.setVisible(true);
			// Every path is prefixed with a space, so the failure string is nonblank as soon as
			// one save fails. For example, with two sheets where only the second fails, the status
			// shows message 11 followed by the second path alone.
			if (TextUtils.isNullOrBlank(statusMessageFailed)) {
				dialog.statusLabel.setText(dialog.messages.getText((byte) 10) + statusMessageOk);
				dialog.statusLabel.setBackground(Color.green);
			}
			else {
				dialog.statusLabel.setText(dialog.messages.getText((byte) 11) + statusMessageFailed);
				dialog.statusLabel.setBackground(Color.red);
			}
		}
		else throw new IllegalArgumentException();

}
}
