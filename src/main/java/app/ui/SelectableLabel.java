/*
 * A hover label that keeps a selected flag and shows it through colours: the shade colour from
 * Settings with a contrasting foreground when selected, and no background with black text
 * otherwise.
 */
package app.ui;

import java.awt.Color;

import javax.swing.Icon;

import app.schematic.Settings;

/**Highlightable labels for quick selection.
 */
public final class SelectableLabel extends HoverLabel {
	public boolean selected = false;
	public SelectableLabel(String name) {
		this(name, false);		
	}
	public SelectableLabel(String name, boolean selected) {
		super(name);
		this.selected = selected;
		applyStyle();
	}
	public SelectableLabel(Icon icon, boolean selected) {
		super(icon);
		this.selected = selected;
		applyStyle();
	}
	public final void setSelected(boolean selected) {
		// Skipping an unchanged state avoids needless restyling and repainting.
		if (selected == this.selected) return;//no change
		this.selected = selected;
		applyStyle();
		repaint();
	}
	
	private void applyStyle() {
		if (selected) {
			setBackground(Settings.shadeColor);
			// The foreground is derived from the background just set, so it follows the shade
			// colour.
			setForeground(SpiceUtil.farthestColor(getBackground(), null));
		}
		else {
			setBackground(null);
			setForeground(Color.black);
		}
	}
}
