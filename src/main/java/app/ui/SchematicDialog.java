/*
 * Builds the settings export window: an info label, one toggle row per Section constant, a save
 * label, a hidden status field, and a button bar with close and readme buttons. Each component is
 * attached below the previous one in the SpringLayout, so the order of construction is the
 * vertical order on screen. The rows array, indexed by Section ordinal, holds the toggle states
 * that isChecked reports. DialogClickListener reads those states and writes the status field when
 * the save label is clicked.
 */
package app.ui;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**A common dialog for saving state of objects in a schematic. 
 */
public final class SchematicDialog extends BaseFrame {
	Labels messages = new Labels();
	/**Whether the given section has been marked for saving */
	public final boolean isChecked(Section type) {
		// The constructor's loop stores each row at the ordinal of its Section constant, so the
		// ordinal is a direct index into rows.
		return rows[type.ordinal()].enabled;
	}
	private ToggleLabel[] rows = new ToggleLabel[Section.values().length];
	final PathTextField statusLabel;
	public SchematicDialog() {
		super(300,250);
		JLabel label = new InfoLabel(
				messages.translate(messages.findStrings((byte) 4)),
				messages.translate(messages.findStrings((byte) 5)), (byte) 1);
		SpiceUtil.pinTopLeftDefault(label, contentPane, springLayout);
		SpiceUtil.pinRightEdge(label, contentPane, springLayout, 2);
		ToggleLabel rowItem;
		// The loop index serves both as the row index and as the message index, so messages 0 to 3
		// become the row captions; every row starts enabled.
		for (byte i = 0; i < Section.values().length; i++) {
			rowItem = new ToggleLabel(messages.getText(i), true);
			rowItem.addToLayout(label, contentPane, springLayout);
			SpiceUtil.pinRightEdge(rowItem.textField, contentPane, springLayout, 2);
			// The next row attaches below this row's icon label, and after the loop the save label
			// attaches below the last one.
			label = rowItem.iconLabel;
			rows[i] = rowItem;
		}
		DialogClickListener clickListener = new DialogClickListener(this);
		// Message 6 is also the text DialogClickListener compares against to recognize the save
		// label, so both uses must keep the same text.
		HoverLabel saveLabel = new HoverLabel(messages.getText((byte) 6));
		saveLabel.setPreferredSize(fallbackSize);
		saveLabel.setHorizontalAlignment(SwingConstants.CENTER);
		saveLabel.addMouseListener(clickListener);
		LinkButton.setSaveIcon(saveLabel);
		SpiceUtil.attachBelow(saveLabel, label, contentPane, springLayout);
		SpiceUtil.pinRightEdge(saveLabel, contentPane, springLayout, 2);
		// The status field stays hidden until the first save sets its text and colour; making it
		// opaque lets that background colour show.
		statusLabel = new PathTextField(" ");
		statusLabel.setOpaque(true);
		statusLabel.setVisible(false);
		SpiceUtil.attachBelow(statusLabel, saveLabel, contentPane, springLayout);
		SpiceUtil.pinRightEdge(statusLabel, contentPane, springLayout, 2);
		buttonPane.setPreferredSize(fallbackSize);
		JButton closeButton = new JButton(messages.getText((byte) 8));
		closeButton.addMouseListener(new DialogCloseListener(this));
		LinkButton.setCloseIcon(closeButton);
		SpiceUtil.pinTopLeftDefault(closeButton, buttonPane, buttonLayout);
		SpiceUtil.alignBottom(closeButton, buttonPane, buttonLayout);
		JButton readmeButton = new JButton(messages.getText((byte) 7));
		// The readme button gets a FileActions listener built from message 9.
		readmeButton.addMouseListener(
				new FileActions(
						messages.getText((byte) 9)));
		LinkButton.setDocIcon(readmeButton);
		SpiceUtil.attachRight(readmeButton, closeButton, buttonPane, buttonLayout);
		SpiceUtil.alignBottom(readmeButton, closeButton, buttonLayout);
	}
}
