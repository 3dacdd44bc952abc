package app.ui;

import javax.swing.JTextArea;

public final class TextViewDialog extends TextEditDialog {
    String originalText;
    JTextArea sourceArea;

    /**
     * shows the text of an existing text area; changes can be written back to it when the dialog is closed
     */
    public TextViewDialog(JTextArea source){
        super(source.getText(), null, (byte) -1);
        this.originalText = source.getText();
        this.sourceArea = source;
        this.setTextEditable(false);
        this.saveButton.setVisible(false);
        this.addWindowListener(new CloseConfirmListener(this));
    } // TextViewDialog( JTextArea )

} // TextViewDialog
