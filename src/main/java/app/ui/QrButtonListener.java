/*
 * Handles clicks on the save and copy buttons of a QrImageFrame. Each button is recognized by
 * comparing its text with the same translated labels the frame gave it, so any label change must
 * match in both places. Save copies the generated QR file to a chosen PNG path. Copy places the
 * file on the clipboard as a file list.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JButton;

import app.schematic.ClipboardHelper;
import app.schematic.FileListTransferable;
import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;

final class QrButtonListener extends HoverHighlighter {

    private QrImageFrame owner;

    QrButtonListener(QrImageFrame qrFrame){
        this.owner = qrFrame;
    }

    @Override
    public final void mouseClicked(MouseEvent e){
        // Both actions need the generated image; if no such file exists, neither runs.
        if( this.owner.qrFile == null || !this.owner.qrFile.isFile() ){
            MessageDialog.display( "missing image File" );
        } else {
            super.mouseClicked(e);
            String buttonText = ((JButton) e.getComponent()).getText();
            // Byte 17 is the label the frame uses for the save button, and byte 18 is the label
            // for the copy button.
            if (buttonText.contentEquals(Component2.translateFor((byte) 17, this.owner.labels))) {
                File target = FileUtils.promptNewFile("png");
                if( target != null ){
                    try {
                        FileUtils.copyFile(this.owner.qrFile, target);
                    } catch (IOException ioEx) {
                        // nothing to do ...
                    }
                }
            } else if (buttonText.contentEquals(Component2.translateFor((byte) 18, this.owner.labels))) {
                ClipboardHelper clipboardHelper = new ClipboardHelper();
                LinkedList<File> files = new LinkedList<>();
                files.add(this.owner.qrFile);
                if( files.isEmpty() || !files.getFirst().exists() ){
                    MessageDialog.display(files.getFirst() == null ? "no file found" : files.getFirst().getAbsolutePath(), new byte[]{26, 19, 22, 25, 95, 24, 17, 22, 12, 12, 22, 18}); // missing file
                }
                FileListTransferable transferable = new FileListTransferable(files);
                clipboardHelper.clipboard.setContents(transferable, clipboardHelper);
                MessageDialog.display(new byte[]{27, 13, 30, 16, 29, 15, 22, 19, 28, 95, 26, 23, 11, 95, 16, 11, 95, 27, 26, 22, 15, 16, 28, 95, 26, 19, 22, 25, 95, 26, 24, 30, 18, 22, 95, 45, 46}); // QR image file copied to the clipboard
            }
        }
    }

}
