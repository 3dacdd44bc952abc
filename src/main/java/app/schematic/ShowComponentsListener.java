package app.schematic;

import app.ui.ComponentStack;

import java.awt.event.MouseEvent;

/**
 *  shows the held components when clicked
 */
final class ShowComponentsListener extends HoverHighlighter {
	
	private ComponentHolder holder;

	ShowComponentsListener(final ComponentHolder holder) {
		 this.holder = holder;
	}
	
	/**
	 * start a new window that contains the components
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		ComponentStack stack = new ComponentStack(holder.components,ActionDispatcher.decodeLocalized(EncodedTables.whereToBuyTitles));
		stack.setVisible(true);
	}
}
