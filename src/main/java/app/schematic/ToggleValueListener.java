/*
 * A toggle row for one public field of a symbol: each click flips the row's state, applies it as
 * that field's visibility on the target, and re-renders the preview.
 */
package app.schematic;

import java.awt.event.MouseEvent;

import app.ui.ToggleLabel;

/**
 * allows to toggle the visibility state of single public
 * fields of a symbol
 */
final class ToggleValueListener extends ToggleLabel {
	private LibraryComponent target;
	private int index;

	public ToggleValueListener(final String name,
			final boolean initialState, final LibraryComponent target, final int index) {
		    super(name, initialState);
			this.target = target;
			this.index = index;
	
	}
	
	@Override
	public final void onClick(final MouseEvent e) {
		super.onClick(e);
		// super.onClick has already flipped enabled. Turning a field on also switches side panel
		// option 2 on, and turning it off leaves that option unchanged.
		if (enabled) {
			AppState.mainWindow.sidePanel.options[2].setState(true);
		}
		target.setVisible(index, enabled);
        ProjectController.renderPreview(Palette.getCnsFrameColor());
	}
}
