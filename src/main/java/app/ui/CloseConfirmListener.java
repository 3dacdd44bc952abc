/*
 * When a TextViewDialog is closed with changed text, asks whether to keep the edits and sets the
 * dialog's default close operation to carry out the answer. JDialog applies its close operation
 * after notifying its listeners. So the operation set in windowClosing governs the very close that
 * fired the event.
 */
package app.ui;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

import app.schematic.Settings;
import app.schematic.ByteTable;
import app.schematic.LanguageKey;

final class CloseConfirmListener implements WindowListener {
    private TextViewDialog owner;

    CloseConfirmListener(TextViewDialog dialog){
        this.owner = dialog;
    }

    @Override
    public final void windowDeactivated(WindowEvent we){
        // no-op
    }
    @Override
    public final void windowDeiconified(WindowEvent we){
        // no-op
    }
    @Override
    public final void windowIconified(WindowEvent we){
        // no-op
    }
    @Override
    public final void windowOpened(WindowEvent we){
        // no-op
    }
    @Override
    public final void windowActivated(WindowEvent we){
        // no-op
    }
    @Override
    public final void windowClosed(WindowEvent we){
        // do nothing here since the stated main purpose is covered by windowClosing below
    }
    @Override
    public final void windowClosing(WindowEvent we){
        // Unchanged text closes the dialog without asking.
        if( this.owner.textArea.getText().contentEquals(this.owner.originalText)){
            this.owner.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        } else {
            byte lang = Settings.getLanguageCode(LanguageKey.guiLang);
            // The message and title come from ByteTable, in the language selected for the GUI.
            int cancel = JOptionPane.showOptionDialog(null, ByteTable.decode(ByteTable.closeMessage, lang)
                    , ByteTable.decode(ByteTable.closeTitle,lang)
                    , JOptionPane.YES_NO_CANCEL_OPTION
                    , JOptionPane.QUESTION_MESSAGE, null, null, null);
            // Cancel keeps the dialog open, yes copies the edited text back into the source area,
            // and no discards the edits. Closing the prompt itself returns CLOSED_OPTION, which
            // matches no branch and leaves the previous close operation in place.
            if( cancel == JOptionPane.CANCEL_OPTION ){
                this.owner.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            } else if( cancel == JOptionPane.YES_OPTION ) {
                // apply changes before closing
                this.owner.sourceArea.setText(this.owner.textArea.getText());
                // change to dispose for the case that closing was disabled before
                this.owner.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            } else if( cancel == JOptionPane.NO_OPTION ){
                this.owner.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            }
        }
    }

}
