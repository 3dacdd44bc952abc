package app.schematic;

import java.awt.event.MouseEvent;

import app.ui.Component2;
import app.ui.MessageDialog;

/**
 *  a button that shows a dialog that describes the selected component
 */
final class ElementInfoListener extends HoverHighlighter {
	
	private Component2 element;
	private PropertiesPanel owner;

	ElementInfoListener(final PropertiesPanel owner, final Component2 element) {
		 this.owner = owner;
	     this.element = element;
	}
	
	/**
	 *  show the description of the component
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		final byte[] title; 
		if (Settings.getLanguageCode(LanguageKey.guiLang) == 1) {
			title = new byte[] {24, 17, 10, 29, 22, 26, 13, 23, 28, 12, 26, 61}; // Beschreibung
		} else title = new byte[] {17, 16, 22, 11, 15, 22, 13, 28, 12, 26, 59}; // Description
		
		MessageDialog.displayWithSize(PropertiesPanel.describe(this.element), title);
	}
}
