/*
 * Keeps the playback slider sized to its component: each resize event calls the owner's
 * updateSliderSize, and the other component events are ignored.
 */
package app.schematic;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

final class ResizeListener implements ComponentListener {

	private PlaybackSlider owner;

	ResizeListener(PlaybackSlider slider) {
		owner = slider;
	}

	@Override
	public final void componentHidden(ComponentEvent e) {
		// do nothing
	}

	@Override
	public final void componentMoved(ComponentEvent e) {
		// do nothing
	}

	@Override
	public final void componentResized(ComponentEvent e) {
		owner.updateSliderSize();
	}

	@Override
	public final void componentShown(ComponentEvent e) {
		// do nothing
	}

}
