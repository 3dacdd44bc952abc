package app.ui;

/**
 * the curve editor opened at its tab "Differential curves".
 */
public final class DifferentialDialog extends CurveEditorFrame {

	public DifferentialDialog() {
		selectTab(1);
	}
}
