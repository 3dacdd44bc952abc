package app.schematic;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import app.ui.ColorPicker;
import app.ui.ColoredLabel;
import app.ui.SpiceUtil;

/**
 * lets the user choose the colours of the side panel (hover, current and description colour)
 * with the color picker; the schematic reads them from the labels
 */
final class ClickListener extends MouseAdapter {
	private final SidePanel owner;

	ClickListener(final SidePanel owner, final byte type) {
		this.owner = owner;
	}

	/**
	 *  open the color picker and give the clicked label the chosen colour
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		// Attach this listener only to ColoredLabel components; any other source fails this cast
		// with ClassCastException.
		final ColoredLabel label = (ColoredLabel) e.getComponent();
		final Color chosen = new ColorPicker().pickColor("select " + label.getText());
		// A null colour leaves the label, settings and preview untouched.
		if (chosen != null) {
			label.setBackground(chosen);
			label.setForeground(SpiceUtil.contrastOf(chosen));
			if (label == owner.currentColorField) // the current colour: the canvas reads it from the settings
				Settings.paletteColors[Settings.activeMode] = chosen;
			owner.revalidate();
			owner.repaint();
			// Every accepted colour re-renders the preview with Palette's frame colour.
			ProjectController.renderPreview(Palette.getCnsFrameColor());
		}
	}
}
