/*
 * A JSpinner that installs the Styles focus border on itself in both constructors, with either the
 * default model or a supplied one.
 */
package app.ui;

import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public final class FormattedSpinner extends JSpinner {

	public FormattedSpinner() {
		Styles.installFocusBorder(true, this);
	}

	public FormattedSpinner(SpinnerModel spinnerModel) {
		super(spinnerModel);
		Styles.installFocusBorder(true, this);
	}
}
