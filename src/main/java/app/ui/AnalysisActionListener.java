package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.schematic.AppState;
import app.schematic.SpiceResult;

final class AnalysisActionListener implements ActionListener {
    private AnalysisDialog action;
    private AnalysisDialog dialog;
    
    AnalysisActionListener(final AnalysisDialog action, final AnalysisDialog dialog) {
        this.action = action;
        this.dialog = dialog;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent ae) {
        if (ae.getSource() == this.action.analysisTypeBox) {
            final ParameterPanel pp = this.action.paramPanel;
            pp.removeAll();
            pp.rebuild();
            pp.revalidate();
            pp.repaint();
            this.action.updateMeasures();
            return;
        }
        if (ae.getSource() == this.action.unitBox) {
            final String text = this.action.buildAnalysisText();
            this.action.analysisTextField.setText(text);
            this.action.contentPane.revalidate();
            this.action.contentPane.repaint();
            return;
        }
        if (ae.getSource() == this.action.sourceBox) {
            this.action.updateMeasures();
            return;
        }
        final String command;
        if ((command = ae.getActionCommand()).contentEquals("okay")) {
            final String text = this.dialog.analysisTextField.getText();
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
        MessageDialog.display("Unknown action for command \"" + command + "\"", "", 0);
        throw new IllegalArgumentException();
    }
}
