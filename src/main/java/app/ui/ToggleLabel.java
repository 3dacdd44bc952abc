package app.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

/**
 * A check row: a check mark and a text; a click on either switches the state.
 * Subclasses act on the click by overriding {@link #onClick(MouseEvent)} and calling it on super.
 */
public class ToggleLabel {
	/** the state of the row */
	public boolean enabled;
	/** the check mark, icon imgs/checked.png and imgs/unchecked.png or text */
	public final JLabel iconLabel;
	/** the text of the row */
	public final PathTextField textField;

	public ToggleLabel(final String text, final boolean enabled) {
		iconLabel = new JLabel();
		textField = new PathTextField(text);
		final MouseAdapter clickListener = new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				onClick(e);
			}
		};
		iconLabel.addMouseListener(clickListener);
		textField.addMouseListener(clickListener);
		setState(enabled);
	}

	/** places the row below the given component, or at the top left of the container if it is null */
	public final void addToLayout(final Component above, final Container container, final SpringLayout layout) {
		addToLayout(above, container, layout, 2);
	}

	/** places the row the given gap below the given component, or at the top left of the container if it is null */
	public final void addToLayout(final Component above, final Container container, final SpringLayout layout, final int gap) {
		if (above == null) {
			SpiceUtil.pinTopLeft(iconLabel, container, layout, gap);
		} else {
			SpiceUtil.attachBelowOffset(iconLabel, above, container, layout, gap);
		}
		SpiceUtil.attachRight(textField, iconLabel, container, layout);
		layout.putConstraint(SpringLayout.SOUTH, iconLabel, 0, SpringLayout.SOUTH, textField);
	}

	/** sets the state and shows it */
	public final void setState(final boolean enabled) {
		this.enabled = enabled;
		final ImageIcon icon = LinkButton.loadIconFile(enabled ? "checked" : "unchecked");
		iconLabel.setIcon(icon);
		iconLabel.setText(icon != null ? null : enabled ? "[x]" : "[ ]");
		iconLabel.repaint();
	}

	/** switches the state; called on a click on the row */
	public void onClick(final MouseEvent e) {
		setState(!enabled);
	}
}
