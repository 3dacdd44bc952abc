/*
 * Cancel handler for ColorPicker: it clears selectedColor, so pickColor returns null, and then
 * disposes the modal dialog that pickColor is blocked on.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorPickerCancelListener implements ActionListener {

	ColorPickerCancelListener(ColorPicker picker) {
		this.picker = picker;
	}

	private ColorPicker picker;

	@Override
	public final void actionPerformed(ActionEvent e) {
		picker.selectedColor = null;
		if (picker.dialog != null) {
			picker.dialog.dispose();
		}
	}
}
