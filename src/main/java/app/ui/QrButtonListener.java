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
        if( this.owner.qrFile == null || !this.owner.qrFile.isFile() ){
            MessageDialog.display( "missing image File" );
        } else {
            super.mouseClicked(e);
            String buttonText = ((JButton) e.getComponent()).getText();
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
                    MessageDialog.display(files.getFirst() == null ? "no file found" : files.getFirst().getAbsolutePath(), new byte[]{});
                }
                FileListTransferable transferable = new FileListTransferable(files);
                clipboardHelper.clipboard.setContents(transferable, clipboardHelper);
                MessageDialog.display(new byte[]{});
            }
        }
    }

}
