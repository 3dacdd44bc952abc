/*
 * Regenerates the analysis command text from the dialog's fields after every change to the watched
 * document, then lays out and repaints the content pane. Manual edits to the text field are
 * overwritten each time.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AnalysisRefreshListener implements DocumentListener {
    private AnalysisDialog dialog;
    
    private AnalysisRefreshListener(final AnalysisDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void insertUpdate(final DocumentEvent documentEvent) {
        // This listener must not watch analysisTextField's own document, because Swing forbids
        // changing a document during its own notification.
        final String ntext = this.dialog.buildAnalysisText();
        this.dialog.analysisTextField.setText(ntext);
        this.dialog.contentPane.revalidate();
        this.dialog.contentPane.repaint();
    }
    
    @Override
    public final void removeUpdate(final DocumentEvent documentEvent) {
        final String ntext = this.dialog.buildAnalysisText();
        this.dialog.analysisTextField.setText(ntext);
        this.dialog.contentPane.revalidate();
        this.dialog.contentPane.repaint();
    }
    
    @Override
    public final void changedUpdate(final DocumentEvent documentEvent) {
        final String ntext = this.dialog.buildAnalysisText();
        this.dialog.analysisTextField.setText(ntext);
        this.dialog.contentPane.revalidate();
        this.dialog.contentPane.repaint();
    }

    /**
     * The byte argument is ignored; this constructor is the package-visible way to create the
     * listener.
     */
    AnalysisRefreshListener(final AnalysisDialog dialog, final byte b) {
        this(dialog);
    }
}
