package app.ui;

import java.awt.event.MouseEvent;

import app.schematic.HoverHighlighter;

/**Listener for mouse actions matching items of {@link SelectionPanel}, for quick selection.
 */
final class SelectionClickListener extends HoverHighlighter {
	private SelectionPanel panel;

	SelectionClickListener(SelectionPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		super.mouseClicked(e);
		SelectableLabel label = (SelectableLabel) e.getComponent();
		for (int i = 0; i < panel.items.length; i++) {
			if (label == panel.items[i]) {
				panel.select(i);
				return;
			}
		}
	}

}
