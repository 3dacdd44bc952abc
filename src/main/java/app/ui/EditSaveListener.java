/*
 * Handles the edit and save buttons of a TextEditDialog and highlights whichever button the mouse
 * is over. Edit toggles whether the text area can be changed. Save writes the text to a chosen
 * .alib file under the libraries folder, and offers to append when that file already exists.
 */
package app.ui;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedList;

import javax.swing.JOptionPane;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;
import app.schematic.LibraryPaths;
import app.schematic.TextUtils;

final class EditSaveListener implements MouseListener {
    private TextEditDialog dialog;

    EditSaveListener(TextEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent e){
        // Sources are matched by identity against the dialog's two buttons; a click from any other
        // component throws.
        if( e.getSource() == this.dialog.editButton ){
            boolean isEditable = this.dialog.textArea.isEditable();
            this.dialog.setTextEditable(!isEditable);
        } else if( e.getSource() == this.dialog.saveButton ){
            String text = this.dialog.textArea.getText();
            File outFile;
            outFile = FileUtils.selectOutputFile(".alib", false, new File(LibraryPaths.LIBRARIES_DIR));
            if( outFile != null ) {
                // For an existing file, yes rebuilds the text as each old line followed by a
                // newline, then the dialog's text. For example, old lines a and b with text c
                // become a, newline, b, newline, c. No ends the save without writing.
                if( outFile.exists() && outFile.isFile() ){
                    int confirm = JOptionPane.showConfirmDialog(null,
                            "This file already exists.\nBut you can add this text to the existing file.\nDo you want to append it now?"
                            ,"File already exists",JOptionPane.YES_NO_OPTION);
                    if( confirm == JOptionPane.YES_OPTION ) {
                        LinkedList<String> oldText = null;
                        try {
                            oldText = TextUtils.readFileLines(outFile);
                        } catch (FileNotFoundException fNFEx) {
                            MessageDialog.display("an Error occured while adding text. Please add this text manually"
                                    ,"Error while trying to append text",2,outFile);
                            return;
                        }
                        StringBuilder newText = new StringBuilder();
                        for( String line : oldText ) {
                            newText.append(line).append("\n");
                        }
                        newText.append(text);
                        text = newText.toString();
                    } else {
                        // nothing to do
                        return;
                    }
                }
                // Writes the full text, including the old lines when appending, to the chosen
                // file.
                FileUtils.writeText(text, outFile);
                LibraryPaths.isInLibraries(outFile);
            }
        } else {
            throw new IllegalArgumentException("listener should not fire on that event");
        }
    }

    @Override
    public final void mouseEntered(MouseEvent e){
        Component source = (Component) e.getSource();
        HoverHighlighter.highlight(source);
    }

    @Override
    public final void mouseExited(MouseEvent e){
        Component source = (Component) e.getSource();
        HoverHighlighter.unhighlight(source);
    }

    // no-operation
    @Override public final void mousePressed(MouseEvent e){}
    @Override public final void mouseReleased(MouseEvent e){}
}
