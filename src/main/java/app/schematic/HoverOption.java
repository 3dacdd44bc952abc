package app.schematic;

import java.awt.event.MouseEvent;

import app.ui.ToggleLabel;

/**
 * The switch of the side panel that turns the highlighting of hovered items on or off.
 */
final class HoverOption extends ToggleLabel {
	private final SidePanel owner;

	HoverOption(final SidePanel owner, final String text, final boolean enabled) {
		super(text, enabled);
		this.owner = owner;
	}

	@Override
	public final void onClick(final MouseEvent e) {
		super.onClick(e);
		SidePanel.setHovering(owner, enabled);
	}
}
