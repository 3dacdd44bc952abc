/*
 * Stacks one SelectableLabel per entry vertically and keeps at most one of them selected. All
 * labels share one SelectionClickListener, which finds the clicked label's index in items and
 * calls select. Select marks only that index and records it in selectedIndex.
 */
package app.ui;

import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.SpringLayout;

/**An embedded Container which allows for selection of single entries.
 */
public class SelectionPanel extends Container{
	SelectableLabel[] items;
	/**Default constructor for vertical layout */
	public SelectionPanel(String[] names, Icon[] icons, int preSelected) {
		this(names, icons, preSelected, 'V');
	}
	public SelectionPanel(String[] names, Icon[] icons, int preSelected, char orientation) {
		super();
		// The entry count is the longer array's length, or the length of the only non-null array;
		// for example, 3 names and 2 icons give 3 items, the third with text only.
		int dimension = 
				names == null ? icons.length 
						: icons == null ? names.length 
								:SpiceUtil.maxInt(names.length, icons.length);
		items = new SelectableLabel[dimension];
		SelectableLabel item;
		SpringLayout layout = new SpringLayout();
		setLayout(layout);
		SelectionClickListener clickListener = new SelectionClickListener(this);
		String name;
		Icon icon;
		Dimension itemSize = BaseFrame.itemSize;
		for (int i = 0; i < dimension; i++) {
			// Missing entries become null, giving a label without text or icon.
			name = names != null && i < names.length ? names[i] : null;
			icon = icons != null && i < icons.length ? icons[i] : null;
			item = new SelectableLabel(name);
			item.setAlignmentX(LEFT_ALIGNMENT);
			if (icon != null) item.setIcon(icon);
			item.setPreferredSize(itemSize);
			item.addMouseListener(clickListener);
			// The first item is pinned to the top left, and each later item attaches below its
			// predecessor with no gap.
			if (i == 0) {
				SpiceUtil.pinTopLeft(item, this, layout, 0);
			}
			else {
				SpiceUtil.attachBelowOffset(item, items[i-1], this, layout, 0);
			}
			SpiceUtil.pinRightEdge(item, this, layout, 0);
			items[i] = item;
		}
		int totalItemsHeight = itemSize.height * dimension;
		// Within its own constructor the panel has not been added to a parent yet, so the default
		// frame width is used; the height is the item height times the item count.
		int width = (getParent() == null) ? BaseFrame.defaultSize.width: getParent().getWidth()-2;
		setPreferredSize(new Dimension(width, totalItemsHeight));
		
		select(preSelected);
	}
	int selectedIndex = -1;
	/**
	 * An index outside the items, such as -1, deselects every item but is still stored in
	 * selectedIndex.
	 */
	public void select(int index) {
		for (int i = 0; i<items.length; i++) {
			items[i].setSelected(index == i);
		}
		selectedIndex = index;
	}
}
