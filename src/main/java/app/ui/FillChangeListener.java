/*
 * Keeps a curve's fill in step with its spinner: each change writes the spinner value into
 * curveFill and redraws the preview with the frame color.
 */
package app.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.schematic.Palette;
import app.schematic.ProjectController;
import app.schematic.SweepSource;

final class FillChangeListener implements ChangeListener {

	private final SweepSource curve;
	private final LabeledSpinner slider;


	public FillChangeListener (SweepSource curve, LabeledSpinner slider) {
		this.curve = curve;
		this.slider = slider;
	}


	@Override
	public final void stateChanged(ChangeEvent ce) {
		int fill = slider.getValue();
		// The panel's spinner limits values to 0–100, which fit in a byte without wrapping.
		curve.curveFill = (byte) fill;
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}

}
