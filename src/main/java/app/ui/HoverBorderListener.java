package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;

public final	class HoverBorderListener
implements MouseListener
{
	// === members =====================================================================================================
	/** Whether the idle border should be a line instead of empty */
	private final boolean lineWhenIdle;
	/** The component whose border is changed when the mouse enters or exits it. */
	private final JComponent component;

	/**
	 * Create a new HoverBorderListener for the specified component.
	 * @param lineWhenIdle
	 * @param component
	 */
	HoverBorderListener(final boolean lineWhenIdle, final JComponent component)
	{
		this.lineWhenIdle = lineWhenIdle;
		this.component = component;
	}

	/**
	 * NoOp
	 * @param arg0
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseClicked(final MouseEvent arg0){/* do not react to click-events */	}

	/**
	 * If the component is focusable but not focused, animate its border towards the link color.
	 * @param arg0
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseEntered(final MouseEvent arg0)
	{
		if(this.component.isFocusable() && !this.component.hasFocus())
		{ Styles.animateBorder(this.component, Styles.linkColor);
		}
	}

	/**
	 * In case the mouse exits the unfocused component, make its border non-highlighted again.
	 * @param arg0
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseExited(final MouseEvent arg0)
	{
		if(!this.component.hasFocus())
		{ this.component.setBorder(this.lineWhenIdle? BorderFactory.createLineBorder(Styles.idleBorderColor) : BorderFactory.createEmptyBorder());
		}
	}

	/**
	 * NoOp
	 * @param arg0
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mousePressed(final MouseEvent arg0) {/* do not react to click-events */}

	/**
	 * NoOp
	 * @param arg0
	 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
	 */
	@Override
	public final void mouseReleased(final MouseEvent arg0) {/* do not react to click-events */}
}
