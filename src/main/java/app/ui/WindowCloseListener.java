package app.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * closing the file chooser's window cancels the selection
 */
final class WindowCloseListener extends WindowAdapter {
	private final FileChooser dialog;

	WindowCloseListener(final FileChooser dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void windowClosing(final WindowEvent e) {
		dialog.selected = null;
		dialog.dispose();
	}
}
