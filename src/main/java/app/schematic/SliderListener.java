package app.schematic;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SliderListener implements ChangeListener {

	// the panel holding the frame slider and the playback thread
	private PlaybackSlider owner;

	SliderListener(PlaybackSlider owner) {
		this.owner = owner;
	}

	// renders the chosen frame, or hands it to a running playback.
	@Override
	public final void stateChanged(final ChangeEvent e) {
		Object source = e.getSource();
		if (source == owner.frameSlider) {
			// With no document loaded, shows a message and renders nothing.
			if (AppState.getCurrentDocument() == null) {
				JOptionPane.showMessageDialog(null, "you need to make an analysis before sliding this.");
				return;
			}
			// While playback runs, the value is handed to the thread instead of rendered here, so
			// dragging moves the running animation without a second render.
			if (owner.playbackThread == null) {
				//no playback running
				ProjectController.createFrame(owner.frameSlider.getValue(), null, Palette.getCnsFrameColor())
				.repaintView();
			} else {
				owner.playbackThread.frame = owner.frameSlider.getValue();
			}
		}
		else {
			throw new IllegalArgumentException("unknown source: of " + e.getSource());
		}
	}

}
