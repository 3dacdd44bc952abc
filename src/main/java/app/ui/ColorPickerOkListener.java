/*
 * OK handler for ColorPicker: it copies the chooser's current color into selectedColor before
 * disposing the modal dialog, so pickColor's blocked call returns that color.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorPickerOkListener implements ActionListener {

	ColorPickerOkListener(ColorPicker picker) {
		this.picker = picker;
	}

	private ColorPicker picker;

	@Override
	public final void actionPerformed(ActionEvent e) {
		picker.selectedColor = picker.getColor();
		if (picker.dialog != null) {
			picker.dialog.dispose();
		}
	}

}
