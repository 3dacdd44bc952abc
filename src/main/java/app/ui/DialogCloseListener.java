package app.ui;

import java.awt.Window;
import java.awt.event.MouseEvent;

import app.schematic.HoverHighlighter;

/**
 * closes the dialog of the clicked close button
 */
final class DialogCloseListener extends HoverHighlighter {
	private final Window dialog;

	DialogCloseListener(final Window dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void mouseClicked(final MouseEvent e) {
		dialog.dispose();
	}
}
