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
		SelectionPanel saved = this.panel;
		for (int i = 0; i < saved.items.length; i++) {
			if (label == saved.items[i]) {
				saved.select(i);
				return;
			}
		}
	}

}
