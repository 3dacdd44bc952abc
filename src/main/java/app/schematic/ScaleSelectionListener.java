/*
 * Makes a group of SelectableLabel tick boxes behave as radio buttons in the setup wizard:
 * clicking one selects it and clears the rest. The state of the second box then drives the
 * wizard's folder chooser and its archiveExtracted flag.
 */
package app.schematic;

import app.ui.SelectableLabel;
import java.awt.event.MouseEvent;

/* listener for the tick boxes of the setup wizard */
final class ScaleSelectionListener extends HoverHighlighter{
    private SelectableLabel[] radioButtons;
    private SetupWizard wizard;

    private ScaleSelectionListener(final SetupWizard someWizard, final SelectableLabel[] theTickBoxes){
        this.wizard = someWizard;
        this.radioButtons = theTickBoxes;
    }

    ScaleSelectionListener(final SetupWizard someWizard, final SelectableLabel[] theTickBoxes, final byte accessTag){
        this(someWizard, theTickBoxes);
    }

    @Override
    public final void mouseClicked(final MouseEvent e){
        SelectableLabel tickBox = (SelectableLabel) e.getSource();
        for(int boxIndex = 0; boxIndex < radioButtons.length; boxIndex++){
            // Compared by identity with the event source.
            boolean isSelected = (radioButtons[boxIndex] == tickBox);
            radioButtons[boxIndex].setSelected(isSelected);
        }
        // Index 1 is the second box; selecting it enables the folder chooser and sets
        // archiveExtracted, and any other choice disables and clears both.
        wizard.folderChooser.setEnabled(radioButtons[1].selected);
        wizard.archiveExtracted = radioButtons[1].selected;
    }

}
