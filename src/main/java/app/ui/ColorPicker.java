package app.ui;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JDialog;

public final class ColorPicker extends JColorChooser {

	Color selectedColor;

	/**
	 * this blocks the underlying frame until the color is choosen.
	 * 
	 * @param title
	 *            of the picker frame
	 * @return the picked color, null if cancelled
	 */
	public final Color pickColor(String title) {
		ActionListener okListener = new ColorPickerOkListener(this);
		ActionListener cancelListener = new ColorPickerCancelListener(this);
		dialog = JColorChooser.createDialog(null, title, true, this, okListener, cancelListener);
		WindowUtils.setDialogIcon(dialog);
		WindowUtils.centerOnParent(dialog);
		dialog.setVisible(true);
		return selectedColor;
	}

	JDialog dialog;

}
