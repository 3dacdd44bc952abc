/*
 * Reacts to clicks on the close, help and set buttons of a ZoomDialog by comparing the clicked
 * component with the dialog's button fields. Hovering is handled by the inherited
 * HoverHighlighter. The set button reads both text fields as whole numbers and applies them
 * together as the X and Y scale. If either value is zero, it shows a message and marks that field
 * yellow.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;
import app.schematic.LanguageKey;
import app.schematic.ScaleSettings;
import app.schematic.Settings;

final class ZoomDialogListener
extends HoverHighlighter {

	// === members =====================================================================================================
	private ZoomDialog dialog;

	ZoomDialogListener(final ZoomDialog aDialog) {
		super();
		this.dialog = aDialog;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		final Component component = e.getComponent();
		// Buttons are matched by identity, so any other component using this listener falls
		// through to the final branch.
		if (component == this.dialog.closeButton) {
			this.dialog.dispose();

		} else if (component == this.dialog.helpButton) {
			FileUtils.openDocument("zooming.html");

		} else if (component == this.dialog.setButton) {
			int valueX = 0;
			try {
				// Text that is blank, non-numeric or outside the int range, such as "150%",
				// becomes 0 here. The zero check then rejects it.
				valueX = Integer.parseInt(this.dialog.xField.getText().trim());
			} catch(final NumberFormatException e1) {
				valueX = 0;
			}
			int valueY = 0;
			try {
				valueY = Integer.parseInt(this.dialog.yField.getText().trim());
			} catch(final NumberFormatException e1) {
				valueY = 0;
			}
			// Only zero is rejected, so a negative value such as -50 still reaches setScale.
			if (valueX == 0 || valueY == 0) {
				final int languageIndex = Settings.getLanguageCode(LanguageKey.guiLang);
				MessageDialog.display((languageIndex == 1 ? new byte[] {81, 79, 95, 11, 23, 28, 22, 17, 95, 83, 17, 22, 26, 12, 95, 11, 17, 26, 5, 16, 13, 47, 95, 17, 22, 95, 19, 23, 30, 37, 95, 26, 5, 17, 30, 24, 95, 26, 17, 22, 26, 95, 12, 12, 10, 18, 95, 29, 30, 11, 12, 12, 12, 30, 50, 95, 13, 26, 59} : new byte[] {81, 79, 95, 11, 16, 17, 95, 83, 11, 17, 26, 28, 13, 26, 15, 95, 25, 16, 95, 13, 26, 29, 18, 10, 17, 95, 26, 19, 16, 23, 8, 95, 30, 95, 26, 29, 95, 11, 12, 10, 18, 95, 26, 19, 30, 28, 12, 95, 26, 23, 43})); // Der Massstab muss eine ganze Zahl in Prozent sein, nicht 0. / The scale must be a whole number of percent, not 0.
				if (valueX == 0) {
					this.dialog.xField.setBackground(Color.YELLOW);
				} else {
					this.dialog.xField.setBackground(Color.WHITE);
				}
				if (valueY == 0) {
					this.dialog.yField.setBackground(Color.YELLOW);
					return;
				} else {
					this.dialog.yField.setBackground(Color.WHITE);
				}
			} else {
				// The scale is applied only when both values are non-zero. Both fields then turn
				// white, which clears any yellow mark left by an earlier rejected attempt.
				ScaleSettings.setScale(valueX, valueY);
				this.dialog.xField.setBackground(Color.WHITE);
				this.dialog.yField.setBackground(Color.WHITE);
			}

		} else {
			MessageDialog.display(new byte[] {81, 17, 16, 11, 11, 10, 29, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown button.
		}
	}

}
