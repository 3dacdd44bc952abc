package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * closes the model chooser through {@link ModelChooserDialog#closeWindow()},
 * which asks first if not all components have a model
 */
final class CloseListener extends WindowAdapter {
	private final ModelChooserDialog dialog;

	CloseListener(final ModelChooserDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		dialog.closeWindow();
	}
}
