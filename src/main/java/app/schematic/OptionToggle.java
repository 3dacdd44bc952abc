package app.schematic;

import java.awt.event.MouseEvent;

import app.ui.ToggleLabel;

/**
 * A switch of the side panel that changes what the schematic shows
 * (the component animations, the component descriptions); the schematic is drawn again on a click.
 */
final class OptionToggle extends ToggleLabel {

	OptionToggle(final String text, final boolean enabled) {
		super(text, enabled);
	}

	@Override
	public final void onClick(final MouseEvent e) {
		super.onClick(e);
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}
}
