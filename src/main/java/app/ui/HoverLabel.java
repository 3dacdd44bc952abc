/*
 * Label that changes its look on mouse hover through a BorderHoverListener. It keeps its text
 * readable by deriving the foreground from whatever background it gets, falling back to its
 * parent's background.
 */
package app.ui;

import java.awt.Color;
import java.awt.Container;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

/*
 * a label which changes its look when hovering with the mouse
 */
public class HoverLabel extends JLabel {
	public HoverLabel(String text) {
		super(text);
	initHover(null);
	}


	public HoverLabel(Icon icon) {
		super();
		this.setIcon(icon);
		initHover(null);
	}

	public HoverLabel(final String string, final SpringLayout layout) {
		super(string);
		initHover(layout);
	}
	
	private void initHover(SpringLayout layout) {
		this.setOpaque(true);
		final BorderHoverListener hoverListener = new BorderHoverListener(this);
		// The exit handler runs once with a null event to give the label its resting look before
		// any real mouse event, so it must accept null.
		hoverListener.mouseExited(null);
		this.addMouseListener(hoverListener);
		setFont(Styles.smallFont);
		if (layout!=null) {
			SpiceUtil.setSpacingAbove(this,28, layout);
		}
	}

	@Override
	public void setBackground(final Color c) {
		// A null color means the parent's background, or null again when there is no parent yet;
		// the foreground is then recomputed from the background now in effect.
		if (c == null) {
			 super.setBackground(parentColor());
			} else{
				 super.setBackground(c);
			}
			setForeground(SpiceUtil.closestColor(getBackground(), null));
	}
	
	protected Color parentColor (){
		Container parent;
		try {
			parent = getParent();
		 return parent.getBackground();
		} catch(NullPointerException n){
			return null;
		}
	}


}
