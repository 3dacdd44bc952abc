package app.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextEditDialog extends JDialog {
    private static final Dimension defaultSize = new Dimension(640,480);
    private JScrollPane scrollPane;
    final JTextArea textArea;
    final JButton saveButton;
    final JButton editButton;

    /**
     * create a dialog to display text.
     * The dialog can be transformed into an editor in order to change this text and save it as a .alib file.
     * @param content the text to display
     * @param mode 0 shows the text read-only without buttons, any other value adds the edit and save
     *             buttons and a positive value makes the text editable from the start
     */
    public TextEditDialog(String content, String configName, byte mode){
        setTitle("Text");
        setPreferredSize(defaultSize);
        setSize(defaultSize);
        setModal(true);
        WindowUtils.setDialogIcon(this);
        setUndecorated(true);
        this.getRootPane().setWindowDecorationStyle(JRootPane.FRAME);
        BorderLayout outerLayout = new BorderLayout();
        getContentPane().setLayout(outerLayout);
        this.textArea = new JTextArea(content);
        this.scrollPane = new JScrollPane(this.textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.add(this.scrollPane, BorderLayout.CENTER);
        setTextEditable( mode > 0 );
        if( mode == 0 ){
            // prevent editing and saving
            this.editButton = null;
            this.saveButton = null;
        } else {
            EditSaveListener listener = new EditSaveListener(this);
            this.editButton = new JButton("edit");
            this.editButton.addMouseListener(listener);
            this.saveButton = new JButton("save");
            this.saveButton.addMouseListener(listener);
            this.add(new ButtonBar(this),BorderLayout.NORTH);
        }
    } // TextEditDialog( String, String, byte )

    public final void setTextEditable(boolean editable){
        this.textArea.setEditable(editable);
        if( editable ) {
            this.textArea.setBackground(Color.white);
        } else {
            this.textArea.setBackground(null);
        }
    }

} // TextEditDialog
