package app.ui;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

/**
 * A FocusListener which sets the specified component's border depending on whether it is currently focused.
 */
public final class BorderFocusListener
	implements FocusListener {
	// === members =====================================================================================================
	/** Whether an unfocused component's border should be a line instead of empty */
	private final boolean lineWhenBlurred;
	/** The component whose border is changed on focus events. */
	private final JComponent component;

	/**
	 * Create a new FocusListener such that focused components have a highlighted line border.
	 * @param lineWhenBlurred
	 * @param component
	 */
	BorderFocusListener(final boolean lineWhenBlurred, final JComponent component) {
		this.lineWhenBlurred = lineWhenBlurred;
		this.component = component;
	}

	/**
	 * Set the component's border color to the focused color.
	 * @param focus
	 * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
	 */
	@Override
	public final void focusGained(final FocusEvent focus) {
		this.component.setBorder(BorderFactory.createLineBorder(Styles.highlightColor));
	}

	/**
	 * Set the component's border to be a gray line or empty, depending on the setting of this listener.
	 * @param focus
	 * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
	 */
	@Override
	public final void focusLost(final FocusEvent focus) {
		this.component.setBorder(this.lineWhenBlurred ? BorderFactory.createLineBorder(Styles.idleBorderColor) :
			BorderFactory.createEmptyBorder());
	}
}
