package app.ui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.Net;

/**
 * A dialog which lets the user enter a function for calculating the appearance of voltage-drawings.
 */
public final class VoltageDrawingDialog
extends BaseDialog {
	// === members =====================================================================================================
	/** The voltage drawing that is affected by this dialog. */
	Net drawing;

	/**
	 * Create a new dialog for defining the mathematical function which defines the appearance of the specified
	 * voltage drawing.
	 * @param aDrawing
	 */
	public VoltageDrawingDialog(final Net aDrawing) {
		setSize(DIALOG_SIZE);
		getContentPane().setSize(DIALOG_SIZE);
		setTitle(new StringBuilder("Drawing function for ").append(aDrawing.name).toString());
		WindowUtils.centerOnParent(this);
		WindowUtils.setDialogIcon(this);

		// define the layout for this dialog and display it
		final SpringLayout layout = new SpringLayout();
		setLayout(layout);

		this.drawing = aDrawing;

		final String[] labels = {new StringBuilder("voltage drawing at ").append(aDrawing.name).append(":")
				.toString()};
		this.fields = new JTextField[1];

		for (int index = 0; index <= 0; index++) {
			// create and position a label describing this dialog entry
			final JLabel label = new JLabel(labels[index]);
			SpiceUtil.pinTopLeftDefault(label, this, layout);

			String text;
			if (aDrawing.type != null) {
				text = aDrawing.type.getText();
			} else if (AppState.getCurrentDocument() != null) {
				text = new StringBuilder("range -").append(AppState.getCurrentDocument().voltageRange()).append(" ")
						.append(AppState.getCurrentDocument().voltageRange()).toString();
			} else {
				text = "range ?min? ?max?";
			}

			// create and position a text field displaying the existing
			// value (or hint) for this dialog entry
			this.fields[index] = new PathTextField(text, true);
			this.fields[index].setPreferredSize(FIELD_SIZE);
			this.fields[index].setSize(FIELD_SIZE);
			SpiceUtil.attachBelow(this.fields[index], label, this, layout);

			final JButton setButton = new JButton("set");
			setButton.setPreferredSize(BUTTON_SIZE);
			this.add(setButton);
			layout.putConstraint(SpringLayout.NORTH, setButton, 0, SpringLayout.NORTH, this.fields[index]);
			layout.putConstraint(SpringLayout.WEST, setButton, 2, SpringLayout.EAST, this.fields[index]);

			final JButton resetButton = new JButton("reset");
			resetButton.setPreferredSize(BUTTON_SIZE);
			this.add(resetButton);
			layout.putConstraint(SpringLayout.NORTH, resetButton, 0, SpringLayout.NORTH, this.fields[index]);
			layout.putConstraint(SpringLayout.WEST, resetButton, 2, SpringLayout.EAST, setButton);
			layout.putConstraint(SpringLayout.EAST, getContentPane(), 2, SpringLayout.EAST, resetButton);

			final VoltageDrawingListener listener = new VoltageDrawingListener(this);
			setButton.addMouseListener(listener);
			resetButton.addMouseListener(listener);

		}
		this.addButtons(layout);
	}

}
