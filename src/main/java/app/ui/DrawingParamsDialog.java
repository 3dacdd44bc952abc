/*
 * Builds a dialog with one editable row per drawing parameter: a localized label, a hinted text
 * field, and set and reset buttons. Both buttons report the row index to a shared
 * ParameterButtonListener. Rows are chained downward with SpringLayout, and the buttons from the
 * inherited addButtons close the layout at the bottom.
 */
package app.ui;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import app.schematic.LanguageKey;
import app.schematic.ParameterKey;
import app.schematic.ParameterStore;
import app.schematic.Settings;

public final class DrawingParamsDialog extends BaseDialog {
	public DrawingParamsDialog() {
		super();
		setPreferredSize(new Dimension(DIALOG_SIZE));
		setSize(new Dimension(DIALOG_SIZE));
		WindowUtils.centerOnParent(this);
		WindowUtils.setDialogIcon(this);
		setTitle("edit drawing parameters");
		final SpringLayout layout = new SpringLayout();
		final Container content = getContentPane();
		content.setLayout(layout);
		// One field per ParameterKey constant; the loop index p serves as the parameter index for
		// labels, hints and the listener.
		this.fields = new JTextField[ParameterKey.values().length];
		final byte languageCode = Settings.getLanguageCode(LanguageKey.guiLang);
		for (int p = 0; p < fields.length; p++) {
			final String labelText = ParameterStore.getLabel(languageCode, p);
			final JLabel label = new JLabel(labelText);
			// The first label anchors the column, and each later label hangs below the previous
			// row's field, so rows must be built in index order.
			if (p == 0) {
				SpiceUtil.pinTopLeftDefault(label, content, layout);
			} else {
				SpiceUtil.attachBelow(label, this.fields[p - 1], content, layout);
			}
			this.fields[p] = new PathTextField(ParameterStore.getHint(p), true);
			this.fields[p].setPreferredSize(FIELD_SIZE);
			SpiceUtil.attachBelow(this.fields[p], label, content, layout);
			final ParameterButtonListener buttonListener = new ParameterButtonListener(this, p);
			final JButton setButton = new JButton("set");
			setButton.addMouseListener(buttonListener);
			setButton.setPreferredSize(BUTTON_SIZE);
			SpiceUtil.attachRight(setButton, this.fields[p], content, layout);
			final JButton resetButton = new JButton("reset");
			resetButton.addMouseListener(buttonListener);
			resetButton.setPreferredSize(BUTTON_SIZE);
			SpiceUtil.attachRight(resetButton, setButton, content, layout);
			// The first row puts the content pane's right edge 2 pixels past its reset button.
			// Each later field's right edge is tied to the field above, so all fields line up with
			// the first.
			if (p == 0) {
				layout.putConstraint(SpringLayout.EAST, content, 2, SpringLayout.EAST, resetButton);
			} else {
				layout.putConstraint(SpringLayout.EAST, this.fields[p], 0, SpringLayout.EAST, this.fields[p - 1]);
			}
		}
		final Container buttons[] = addButtons(layout);
		// The content's bottom edge sits 2 pixels under the first container that addButtons
		// returns, so the pane's preferred height ends just below that row.
		layout.putConstraint(SpringLayout.SOUTH, content, 2, SpringLayout.SOUTH, buttons[0]);
	}
}
