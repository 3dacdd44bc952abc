package app.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import app.schematic.Settings;

/**
 * A dictionary of UI styles shared by all the components.
 */
public class Styles
{
	// === static ======================================================================================================
	/** The larger default font. */
	public static final Font titleFont = new Font("", Font.PLAIN, 14);
	public static final Font smallFont = new Font("", Font.PLAIN, 12);

	/** The default color used for all borders that are highlighted. */
	public static final Color highlightColor = Settings.shadeColor;
	/** The color used to highlight hovered components. */
	public static final Color linkColor = new Color(24, 114, 173);
	public static final Color focusColor = new Color(0, 193, 204);
	/** The color used to draw the border of an input entry. */
	public static final Color idleBorderColor  = Color.LIGHT_GRAY;

	/**
	 * Add a listener to the specified component, which creates a focus-border which gets adjusted to reflect whether
	 * 	the component is currently focused.
	 * @param lineWhenBlurred
	 * @param component
	 */
	public static void installFocusBorder(final boolean lineWhenBlurred, final JComponent component)
	{
		final FocusListener[] listeners = component.getFocusListeners();
		for (int index = 0; index < listeners.length; index++)
		{
			if (listeners[index] instanceof BorderFocusListener)
			{ component.removeFocusListener(listeners[index]);
			}
		}
		final FocusListener focusListener = new BorderFocusListener(lineWhenBlurred, component);
		component.addFocusListener(focusListener);
		focusListener.focusLost(null);
	}

	/**
	 * Create and start a thread that generates a sequence of Color objects, which are set as
	 * the color of the specified component's border.
	 * <br>If this component does not have a (subclass of a) LineBorder as its border, a new line border
	 * with the specified color is applied to it instead.
	 * @param component
	 * @param aColor
	 */
	public static void animateBorder(final JComponent component, final Color aColor)
	{
		final Border old = component.getBorder();
		if (old == null || !(old instanceof LineBorder))
		{
			component.setBorder(BorderFactory.createLineBorder(aColor));
		}
		else
		{
			// generate and start a thread that morphs from the old border to the one with the specified color
			final BorderFadeThread transformer = new BorderFadeThread(component, aColor);
			transformer.start();
		}
	}
}
