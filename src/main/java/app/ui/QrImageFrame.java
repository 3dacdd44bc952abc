/*
 * A tool tab that turns the current project's file path into a QR image by running the tool
 * command txt2QRimgfile, then shows the image once it appears. generateQr starts an ImageWaitTask
 * on the temporary PNG before launching the command. This way the watcher is already running when
 * the command writes the file.
 */
package app.ui;

import java.io.File;

import javax.swing.JButton;
import javax.swing.SpringLayout;

import app.schematic.AppState;
import app.schematic.FileUtils;
import app.schematic.ShellHelper;
import app.schematic.TextUtils;

public final class QrImageFrame extends ToolTab {
    private String projectPath = null;
    File qrFile = null;
    private ClickCallbackLabel pathVariables;

    public QrImageFrame() {
        super(600);
        // Without the tool file, no controls are added and no QR is generated. pathVariables then
        // stays null, so generateQr must not be called on such a frame.
        if( toolFile != null && toolFile.isFile() ) {
            pathVariables = new ClickCallbackLabel(this, "path variables");
            pathVariables.addToLayout(programField, this.contentPane, layout);

            // button listener for copy and save buttons below pathVariables
            QrButtonListener listener = new QrButtonListener(this);
            JButton saveQr = new JButton(Component2.translateFor((byte) 17, labels));
            saveQr.addMouseListener(listener);
            LinkButton.setSaveIcon(saveQr);
            // save JButton at left side below pathVariables
            SpiceUtil.attachBelowAtLeft(saveQr, pathVariables.iconLabel, this.contentPane, this.layout);
            // add copy JButton to right side of saveQr
            JButton copyQr = new JButton(Component2.translateFor((byte) 18, labels));
            LinkButton.setCopyIcon(copyQr);
            copyQr.addMouseListener(listener);
            SpiceUtil.attachRight(copyQr, saveQr, this.contentPane, this.layout);

            // label for displaying image-file path below the buttons
            fileField = new PathTextField(" ");
            SpiceUtil.attachBelowAtLeft(fileField, saveQr, this.contentPane, this.layout);
            SpiceUtil.pinRightEdge(fileField, this.contentPane, this.layout, 2);

            // attach imageLabel below fileField
            this.layout.putConstraint(SpringLayout.NORTH, imageLabel, 2, SpringLayout.SOUTH, fileField);

            generateQr();
        }
    }

    final void generateQr() {
        File projectFile;
        projectFile = AppState.getCurrentProject().file;
        this.projectPath = projectFile.getAbsolutePath();
        // When path variables are enabled, the project path passes through replaceSystemProperties
        // before it is encoded.
        if( this.pathVariables.enabled ) {
            this.projectPath = TextUtils.replaceSystemProperties(this.projectPath,true);
        }
        // The image goes to a temporary file named after the project's base name plus .png. Both
        // paths are quoted when needed so that spaces survive the shell command.
        qrFile = FileUtils.tempFile(FileUtils.baseName(projectFile.getName()) + ".png");
        String qrPath = TextUtils.quoteIfNeeded(qrFile.getAbsolutePath());

        this.fileField.setVisible(false);
        this.fileField.setText(this.projectPath);
        // The watcher gives up 30 seconds after this point, which is just before the command is
        // started.
        long endTime =  System.currentTimeMillis() + 30000;
        ImageWaitTask qrLoaderThread = new ImageWaitTask(this, qrFile, endTime, imageLabel);
        qrLoaderThread.start();

        String escaped = TextUtils.quoteIfNeeded(this.projectPath);
        ShellHelper.runCommand(runCommand+" txt2QRimgfile "+qrPath+" "+escaped);
    }
}
