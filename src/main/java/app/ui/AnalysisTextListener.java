/*
 * Recomputes the dialog's measures after any insert, removal or attribute change in the watched
 * document, discarding earlier editors.
 */
package app.ui;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class AnalysisTextListener implements DocumentListener {
    private AnalysisDialog dialog;
    
    private AnalysisTextListener(final AnalysisDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void insertUpdate(final DocumentEvent documentEvent) {
        this.dialog.updateMeasures();
    }
    
    @Override
    public final void removeUpdate(final DocumentEvent documentEvent) {
        this.dialog.updateMeasures();
    }
    
    @Override
    public final void changedUpdate(final DocumentEvent documentEvent) {
        this.dialog.updateMeasures();
    }

    /**
     * The byte argument is ignored.
     */
    AnalysisTextListener(final AnalysisDialog dialog, final byte b) {
        this(dialog);
    }
}
