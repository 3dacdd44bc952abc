/*
 * Dispatches clicks on the setup wizard's help, next and back labels: help opens the bundled setup
 * guide, while next and back move the wizard one step with a direction tag. Any other clicked
 * label shows an unknown action message.
 */
package app.schematic;

import app.ui.HoverLabel;
import app.ui.MessageDialog;
import java.awt.event.MouseEvent;

final class WizardNavListener extends HoverHighlighter{
    // see also hover methods from HoverHighlighter

    private SetupWizard wizard;

    private WizardNavListener(final SetupWizard theWizard){
        this.wizard = theWizard;
    }

    WizardNavListener(final SetupWizard theWizard, final byte accessTag){
        this(theWizard);
    }

    @Override
    public final void mouseClicked(final MouseEvent e){
        HoverLabel clickedObject = (HoverLabel) e.getSource();
        // Matched by identity against the wizard's own label fields, so only those exact instances
        // trigger an action.
        if(clickedObject == wizard.helpLabel){
            // open readme file
            FileUtils.openDocument("getting_started" + FileUtils.fileSeparator + "setup.html");
        }else if(clickedObject == wizard.nextLabel){
            byte nextStep = (byte)(wizard.step + 1); // go forwards
            wizard.changeStep(nextStep, 'n');
        }else if(clickedObject == wizard.backLabel){
            byte prevStep = (byte)(wizard.step - 1); // go backwards
            wizard.changeStep(prevStep, 'p');
        }else{
            MessageDialog.display("unknown action");
        }
    }

}
