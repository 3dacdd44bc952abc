package app.ui;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A dictionary of UI styles shared by all the components which have a plain appearance.
 */
public abstract class PlainStyle
	extends Styles {

	/**
	 * Set the font and border of the specified component to the defaults defined by this dictionary of styles.
	 * @param component
	 */
	public static void applyPlainStyle(final JComponent component) {
		component.setBorder(BorderFactory.createEmptyBorder());
		component.setFont(titleFont);
	}
}
