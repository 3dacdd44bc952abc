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
		if (component == this.dialog.closeButton) {
			this.dialog.dispose();

		} else if (component == this.dialog.helpButton) {
			FileUtils.openDocument("zooming.html");

		} else if (component == this.dialog.setButton) {
			int valueX = 0;
			try {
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
			if (valueX == 0 || valueY == 0) {
				final int languageIndex = Settings.getLanguageCode(LanguageKey.guiLang);
				MessageDialog.display((languageIndex == 1 ? new byte[] {} : new byte[] {}));
				if (valueX == 0) {
					this.dialog.xField.setBackground(Color.YELLOW);
				}
				if (valueY == 0) {
					this.dialog.yField.setBackground(Color.YELLOW);
					return;
				}
			} else {
				ScaleSettings.setScale(valueX, valueY);
				this.dialog.xField.setBackground(Color.WHITE);
				this.dialog.yField.setBackground(Color.WHITE);
			}

		} else {
			MessageDialog.display(new byte[] {});
		}
	}

}
