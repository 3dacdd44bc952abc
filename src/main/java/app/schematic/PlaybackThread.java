/*
 * Advances the owning slider frame by frame on its own thread, rendering each frame and sleeping
 * between frames; the loop ends at the document's value count, when step is zero, or on any
 * exception.
 */
package app.schematic;

final class PlaybackThread extends Thread {

	final int delayMs = Settings.getIntLimit(ScaleKey.DELAY_MS);
	private boolean fixedDelay = Settings.getBooleanSetting(SettingKey.FIXED_DELAY);
	private long nextFrameTime = 0L;

	int step = 1;
	int frame;

	private PlaybackSlider owner;


	PlaybackThread(PlaybackSlider owner, int frame) {
		this.owner = owner;
		this.frame = frame;
	}

	@Override
	public final void run() {

		// Speed is a percentage of the configured delay: 200 ms at speed 50 gives 400 ms per
		// frame.
		final int calculatedDelayMs = delayMs * 100 / owner.speedSpinner.getValue();
		frame = owner.frameSlider.getValue() + step;


		while (step != 0) {
			if (!fixedDelay) {
				nextFrameTime = System.currentTimeMillis() + calculatedDelayMs;
			}
			try {
				// A frame the slider already shows is not rendered again.
				if (frame != owner.frameSlider.getValue()) {
					if (frame >= AppState.getCurrentDocument().values[0].length) {
						owner.stop();
						System.out.println("end run of animation");
						break;
					}
					owner.frameSlider.setValue(frame);

					ProjectController.createFrame(frame, null, Palette.getCnsFrameColor()).repaintView();

				}
				if (fixedDelay) {
					sleep(calculatedDelayMs);
				} else {
					final long endTime = System.currentTimeMillis();
					if (endTime < nextFrameTime) {
						sleep(nextFrameTime - endTime);
					}
				}


			} catch (Exception e) {
				break;
			}
			frame += step;

		}
	}
}
