/*
 * Pairs a FormattedSpinner with a PathTextField label that holds the tooltip text. Its editor
 * field starts read-only with an unset background. bindListener can make it editable and attach a
 * DocumentListener. layoutIn places the label under a given component, or at the top left, and
 * places the spinner to its right in a SpringLayout.
 */
package app.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SpringLayout;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentListener;

public final class LabeledSpinner {

	public final FormattedSpinner spinner;
	public PathTextField label;

	public final int getValue() {
		// This cast works only while the model yields Integer values, which holds for the int
		// constructors but not necessarily for a supplied SpinnerModel.
		return (Integer) spinner.getValue();
	}

	public final JTextField getEditorField() {
		// JSpinner creates a NumberEditor only for a SpinnerNumberModel, so any other model makes
		// this cast throw.
		return ((JSpinner.NumberEditor) spinner.getEditor()).getTextField();
	}

	public LabeledSpinner(String toolTip, int init) {
		this(toolTip, init, (byte) 0);
	}

	private LabeledSpinner(String toolTip, int init, byte unusedMarker) {
		// The full int range with step 1 leaves the spinner effectively unbounded.
		this(toolTip, init, Integer.MIN_VALUE, Integer.MAX_VALUE, 1);
	}

	public LabeledSpinner(String tooltip, int init, int lo, int up, int inc) {
		SpinnerNumberModel mod;
		try {
			// SpinnerNumberModel rejects an init outside lo..up; for example init 5 with lo 10
			// falls back to the default model, which starts at 0, has no bounds and steps by 1.
			mod = new SpinnerNumberModel(init, lo, up, inc);
		} catch (Exception e) {
			mod = new SpinnerNumberModel();
		}
		spinner = new FormattedSpinner(mod);
		init(tooltip);
	}

	public LabeledSpinner(String tooltip, SpinnerModel mod) {
		spinner = new FormattedSpinner(mod);
		init(tooltip);
	}

	private void init(String tooltip) {
		label = new PathTextField(tooltip);
		if (tooltip != null) {
			spinner.setToolTipText(tooltip);
		}
		// The editor starts read-only with a null background, so the value changes only through
		// the arrows until bindListener enables typing.
		JSpinner.DefaultEditor spinnerEditor = (JSpinner.DefaultEditor) spinner.getEditor();
		JFormattedTextField f = spinnerEditor.getTextField();
		f.setEditable(false);
		f.setBackground(null);
	}

	public final void addChangeListener(ChangeListener l) {
		spinner.addChangeListener(l);
	}

	public final void removeChangeListener(ChangeListener l) {
		spinner.removeChangeListener(l);
	}

	public final void layoutIn(Container parent, Component top, SpringLayout lay) {
		if (top == null) {
			SpiceUtil.pinTopLeft(label, parent, lay, 2);
		} else {
			SpiceUtil.attachBelowOffset(label, top, parent, lay, 2);
		}
		SpiceUtil.attachRight(spinner, label, parent, lay);
	}

	public final void bindListener(boolean active, DocumentListener l) {
		try {
			JTextField tf = getEditorField();
			tf.setEditable(active);
			// An editable field gets a white background, and a read-only one returns to the
			// inherited background.
			tf.setBackground((active) ? Color.WHITE : null);
			if (l == null) {
				return;
			}
			// Adding and removing both depend on active, so a listener is detached by calling
			// again with active false and the same listener.
			if (active) {
				tf.getDocument().addDocumentListener(l);
			} else {
				tf.getDocument().removeDocumentListener(l);
			}
		} catch (Exception e) {
			// Failures such as a non-number editor are only printed, and the spinner is left as it
			// was.
			e.printStackTrace();
		}
	}

}
