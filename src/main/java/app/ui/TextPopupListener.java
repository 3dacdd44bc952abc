package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**Additional actions for copying text when using the mouse.<br>
 * Provides a temporary popup menu.
 * @see PopupActionListener
 */
public final class TextPopupListener implements MouseListener {

	final JTextComponent textComponent;
	/**Constructs a mouse listener for the component. <br>
	 * Enables popup actions when the right mouse button is clicked on the component. <br>
	 * Supports text copying, editing, pasting and viewing over the entire component.
	 * @param c - component to add.
	 */
	public TextPopupListener(JTextComponent c) {
		super();
		this.textComponent = c;
	}
	@Override
	public final void mouseClicked(MouseEvent evt) {
		if (evt.getButton() == MouseEvent.BUTTON3) {//right mouse button click
			PopupActionListener actionListener = new PopupActionListener(this);
			JPopupMenu menu = new JPopupMenu();
			JMenuItem menuItem;
			LinkButton.setCopyIcon(menuItem = new JMenuItem("copy"));
			menuItem.addActionListener(actionListener);
			menu.add(menuItem);
			if (textComponent.isEditable()) {
				LinkButton.setCutIcon(menuItem = new JMenuItem("cut"));
				menuItem.addActionListener(actionListener);
				menu.add(menuItem);
				LinkButton.setPasteIcon(menuItem = new JMenuItem("paste"));
				menuItem.addActionListener(actionListener);
				menu.add(menuItem);
			}
			LinkButton.setZoomIcon(menuItem = new JMenuItem("view"));
			menuItem.addActionListener(actionListener);
			menu.add(menuItem);
			menu.show(textComponent, evt.getX(), evt.getY());
		}
		
	}
	@Override
	public final void mouseEntered(MouseEvent evt) {
		// unused
		
	}
	@Override
	public final void mouseExited(MouseEvent evt) {
		// unused
		
	}
	@Override
	public final void mousePressed(MouseEvent evt) {
		// unused
		
	}
	@Override
	public final void mouseReleased(MouseEvent evt) {
		// unused
		
	}

}
