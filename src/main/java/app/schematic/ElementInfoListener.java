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
		final byte[] t; 
		if (Settings.getLanguageCode(LanguageKey.guiLang) == 1) {
			t = new byte[] {};
		} else t = new byte[] {};
		
		MessageDialog.displayWithSize(PropertiesPanel.describe(this.element), t);
	}
}
