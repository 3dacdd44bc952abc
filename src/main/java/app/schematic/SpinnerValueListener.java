package app.schematic;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import app.ui.MessageDialog;

/**
 *  listener for the changed values of spinners of the
 *  .x and .y fields of public fields of a symbol
 */
final class SpinnerValueListener implements ChangeListener {
	
	private LibraryComponent target;

	public SpinnerValueListener(final LibraryComponent target) {
		this.target = target;
	}

    /**
     *  change with actions
     */
	@Override
	public final void stateChanged(final ChangeEvent e) {
		  final JSpinner source = (JSpinner) e.getSource();
		   final String tip = source.getToolTipText();
  		   if (tip.contentEquals("xtext")) {
			 target.setTextX((Integer)source.getValue());
	         ProjectController.renderPreview(Palette.getCnsFrameColor());
	      } else if (tip.contentEquals("ytext")) {
	    	 target.setTextY((Integer)source.getValue());
	         ProjectController.renderPreview(Palette.getCnsFrameColor());
	      } else MessageDialog.display(new byte[] {81, 17, 16, 22, 11, 28, 30, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown action.
	}
}
