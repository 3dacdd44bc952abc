/*
 * Re-reads a spinner's text after each insert or remove and writes it as an integer to the
 * target's x or y text position, then re-renders the preview. Text that does not parse marks the
 * editor field red and changes nothing, while blank text counts as zero. Attribute changes are
 * ignored.
 */
package app.schematic;

import java.awt.Color;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import app.ui.LabeledSpinner;

/**
 *  listener for the changed text fields for the .x and .y public fields
 *  of a symbol
 */
final class CoordinateFieldListener implements DocumentListener {
	
	/**
	 * The axis is set once in the constructor; only 'x' and 'y' reach a setter.
	 */
	private LibraryComponent target;  
	  private char axis;
	  private LabeledSpinner spinner;

	public CoordinateFieldListener(final char axis, final LibraryComponent target, 
			final LabeledSpinner spinner) {
		 this.axis = axis;
		 this.target = target; 
		 this.spinner = spinner;
	}

    /**
     *  do nothing
     */
	@Override
	public final void changedUpdate(final DocumentEvent e) {
	
	}


	 @Override
	    public final void insertUpdate(final DocumentEvent e) {
	        updateValue(e);
	    }


	 @Override
	    public final void removeUpdate(final DocumentEvent e) {
	    updateValue(e);
	    }


    private void updateValue(final DocumentEvent e) {

        final Document doc = e.getDocument();
        int val;
        try {
        	// Whitespace, commas and dots are stripped before parsing, so "1,000" gives 1000 and
        	// "1.5" gives 15, while a leading minus keeps "-20" as -20.
        	final String valString = doc.getText(0,doc.getLength()).
        			replaceAll("\\s", "").replace(",", "").replace(".", "");
        	try {
        	val = Integer.parseInt(valString);
        	} catch (final NumberFormatException k) {
        		// Deleting all the text therefore moves the text to position 0 instead of flagging
        		// an error.
        		if (TextUtils.isNullOrBlank(valString)) {
        			val = 0;
        		} else {
                    spinner.getEditorField().setBackground(Color.RED);
                    return;
        		}
        	}

            if (axis == 'x') {
            	target.setTextX(val);
            	
            } else if (axis == 'y') {
            	target.setTextY(val);
            	
            } else {
            	throw new IllegalArgumentException("" + axis);
            }

            ProjectController.renderPreview(Palette.getCnsFrameColor());
            // White is set only after a successful update, which clears an earlier red mark.
            this.spinner.getEditorField().setBackground(Color.WHITE);
        } catch (final Exception j) {/* ignore it */}

    }
	
}
