/*
 * Handles the analysis dialog's combo boxes and its okay, cancel and help buttons. It dispatches
 * first on the event source and then on the action command. A type change rebuilds the parameter
 * panel and the measures, and a unit change rewrites the analysis text. Okay closes the dialog
 * only after the text passes validation.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.schematic.AppState;
import app.schematic.SpiceResult;

final class AnalysisActionListener implements ActionListener {
    private AnalysisDialog dialog;
    
    AnalysisActionListener(final AnalysisDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent ae) {
        // Old fields are removed before the rebuild so none are left over from the previous type.
        // Measures are refreshed afterwards because only some types enable them.
        if (ae.getSource() == this.dialog.analysisTypeBox) {
            final ParameterPanel pp = this.dialog.paramPanel;
            pp.removeAll();
            pp.rebuild();
            pp.revalidate();
            pp.repaint();
            this.dialog.updateMeasures();
            return;
        }
        if (ae.getSource() == this.dialog.unitBox) {
            final String text = this.dialog.buildAnalysisText();
            this.dialog.analysisTextField.setText(text);
            this.dialog.contentPane.revalidate();
            this.dialog.contentPane.repaint();
            return;
        }
        if (ae.getSource() == this.dialog.sourceBox) {
            this.dialog.updateMeasures();
            return;
        }
        final String command;
        if ((command = ae.getActionCommand()).contentEquals("okay")) {
            final String text = this.dialog.analysisTextField.getText();
            // The live dialog is passed to SpiceResult before it is disposed. Invalid text creates
            // nothing and leaves the dialog open for correction.
            if (AnalysisDialog.validateAnalysisText(text)) {
                AppState.setCurrentDocument(new SpiceResult(this.dialog));
                this.dialog.dispose();
            }
            else {
                MessageDialog.display("this given spicetext is not a valid one:\n" + text, "can not create an Analysis", 0);
            }
            return;
        }
        if (command.contentEquals("cancel")) {
            this.dialog.dispose();
            return;
        }
        if (command.contentEquals("help")) {
            AnalysisDialog.showHelp();
            return;
        }
        // Any other command is reported to the user and then rejected with an exception.
        MessageDialog.display("Unknown action for command \"" + command + "\"", "", 0);
        throw new IllegalArgumentException();
    }
}
