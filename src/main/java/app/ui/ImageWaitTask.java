/*
 * Watches a path for the QR image and passes each created or changed file to the QrImageFrame to
 * load. Watching stops after one successful load or once the deadline passes.
 */
package app.ui;

import java.awt.Color;
import java.io.File;

import javax.swing.JLabel;

import app.schematic.FileWatcher;

public final class ImageWaitTask extends FileWatcher {
    private QrImageFrame owner;
    private JLabel imageLabel;

    private int successCount = 0;
    private int maxAttempts;
    private int timeoutMs;
    private long deadline;

    public ImageWaitTask(QrImageFrame qrFrame, File filePath, long endSearchTime, JLabel imageLabel) {
        super(filePath);
        this.owner = qrFrame;
        this.imageLabel = imageLabel;

        this.maxAttempts = 1;
        this.timeoutMs = 60000;
        this.deadline = endSearchTime;
    }

    @Override
    public final boolean isRunning(){
        // With maxAttempts at 1, the first successful load ends the watch. The deadline check
        // applies only while timeoutMs is positive, and the deadline itself comes from the
        // constructor.
        if( maxAttempts > 0 && successCount >= maxAttempts ) {
            return false;
        } else {
            long now = System.currentTimeMillis();
            if( timeoutMs > 0 && deadline < now ) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void onStart(){
        // Clears the label to a black background while the image is awaited.
        this.imageLabel.setIcon(null);
        this.imageLabel.setText(null);
        this.imageLabel.setBackground(Color.BLACK);
    }
    @Override
    public final void onStop(){
        // nothing to do ...
    }

    @Override
    public final void onCreated(File updatedFile) {
        checkFile(updatedFile);
    }
    @Override
    public final void onChanged(File updatedFile) {
        checkFile(updatedFile);
    }
    private void checkFile(File file){
        try {
            // Pauses 10 ms before loading, so that an event raised as the file starts being
            // written is less likely to meet a partial image.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Only a successful load counts toward maxAttempts and reveals the path field.
        if( this.owner.loadImageFile(file) ) {
            successCount++;
            this.owner.fileField.setVisible(true);
        }
    }
}
