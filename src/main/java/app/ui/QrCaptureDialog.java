/*
 * Drives a panel that gets file paths either from a clipboard image or from a camera, through an
 * external helper command that writes its answers to temporary text files. The constructor lays
 * out the widgets only when toolFile is a regular file, and it asks the helper for the camera list
 * to build one button per camera plus one clipboard entry. The helper calls go through runCommand,
 * which waits for the output file and returns its lines. selectCamera and startCamera share
 * selectedCamera and sizeCombo, pasteFromClipboard and loadPathsFromFile feed lines to handlePath,
 * and handlePath may open the project and close the panel.
 */
package app.ui;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComboBox;

import app.schematic.ClipboardHelper;
import app.schematic.ComplexKind;
import app.schematic.FileUtils;
import app.schematic.ProjectController;
import app.schematic.Settings;
import app.schematic.ShellHelper;
import app.schematic.TextUtils;

public final class QrCaptureDialog extends ToolTab {
   
    /**
     * Holds the watcher for the current camera run's result file, and stays null until startCamera
     * is first called.
     */
    PendingFileWatcher resultThread = null;
    private UnitSelectionBox cameraButtons;
    /**
     * Set by selectCamera: -1 for the clipboard entry, otherwise the index parsed from the camera
     * caption.
     */
    int selectedCamera;
    /**
     * Item 0 is always "default size"; selectCamera appends "<width>x<height>" entries and never
     * removes them, so sizes from earlier cameras remain.
     */
    final JComboBox sizeCombo = new JComboBox<>();
    /**
     * Null when toolFile is absent, in which case none of the other widgets are built either.
     */
    final HoverLabel statusButton;
    private ComponentClickListener mouseHandler;
   
	public QrCaptureDialog() {
        super(500);
        // The final field must be assigned on both branches, so the absent-tool case sets it to
        // null and lays out nothing.
        if (toolFile == null || !toolFile.isFile()) {
            statusButton = null;
        } else {
            mouseHandler = new ComponentClickListener(this);
            statusButton = new HoverLabel("");
            statusButton.setPreferredSize(buttonSize);
            statusButton.addMouseListener(mouseHandler);
            fileField = new PathTextField(" ");
            SpiceUtil.attachBelow(fileField, statusButton, contentPane, springLayout);
            SpiceUtil.pinRightEdge(fileField, contentPane, springLayout, 2);
            // Keeps imageLabel's top edge two pixels below fileField's bottom edge.
            springLayout.putConstraint("North", imageLabel, 2, "South", fileField);
            File camList = FileUtils.tempFile("camList.txt");
            // A stale list is removed first, so the file's existence after the command means the
            // helper wrote it in this run.
            if (camList.exists()) camList.delete();
            String listPath = TextUtils.quoteIfNeeded(camList.getAbsolutePath());
            String[] lines = runCommand(runCommand + " CAMlist " + listPath, camList);
            if (lines == null) lines = new String[1]; // no camera listed: only the clipboard entry
            // The first line is a header, so there is one slot more than there are listed cameras,
            // and at least one slot stays empty for the clipboard entry; for example, a header and
            // cameras 0 and 1 give 3 slots, and slot 2 becomes the clipboard.
            String descriptions[] = new String[lines.length];
            String captions[] = new String[lines.length];
            // the first line is a header; the others are "<index>   <description>"
            for(int q = 1; q < lines.length; q++) {
                String  line = lines[q];
                // A line without the three-space separator yields one column, so columns[1] throws
                // and the line is skipped; an index outside the array is skipped the same way.
                String[] columns = line.split("   ");
                try { 
                    int index = Integer.parseInt(columns[0].trim());
                    descriptions[index] = columns[1].trim();
                    // selectCamera later parses the camera number back out of the text after this
                    // translated prefix.
                    captions[index] = labels.translateFor((byte) 8) + " " + index;
                } 
                catch (NumberFormatException | IndexOutOfBoundsException e) { }
            }
            // the first free slot becomes the entry without a camera
            int clipboardIndex = -1;
            for(int k = 0; k < descriptions.length; k++) {
                // Only the first empty slot is used; if indices skip a slot (cameras 0 and 2 with
                // 3 slots), slot 1 becomes the clipboard, and any further empty slots keep null
                // captions and descriptions.
                if (descriptions[k] == null) {
                    captions[k] = labels.translateFor((byte) 7);
                    descriptions[k] = labels.translateFor((byte) 9);
                    clipboardIndex = k;
                    break;
                }
            }
            cameraButtons = new UnitSelectionBox(this, captions, clipboardIndex);
            for(int j = 0; j < cameraButtons.items.length; j++) {
                cameraButtons.items[j].setToolTipText(descriptions[j]);
                // The items line up with captions, so the index chosen above gets the clipboard
                // icon and every other item gets the record icon.
                if (j == clipboardIndex) LinkButton.setQrIcon(cameraButtons.items[j]);
                else          LinkButton.setRecordIcon(cameraButtons.items[j]);
            }
            SpiceUtil.attachBelow(cameraButtons, programField, contentPane, springLayout);
            SpiceUtil.pinRightEdge(cameraButtons, contentPane, springLayout, 2);
            SpiceUtil.attachBelow(statusButton, cameraButtons, contentPane, springLayout);
            // startCamera sends "null" for this entry because it does not match the
            // width-by-height pattern.
            sizeCombo.addItem("default size");
            SpiceUtil.attachRight(sizeCombo, statusButton, contentPane, springLayout);
            SpiceUtil.alignBottom(sizeCombo, statusButton, springLayout);
      }
    }
   
    /**
     * Runs the command synchronously and then polls for the output file. It returns the file's
     * lines, or null after showing an error when the output lacks ShellHelper's prefix or the file
     * never appears. The polling happens before the output check, so a failing command can still
     * wait the full ten seconds.
     */
    final String[] runCommand(String command, File file) {
        // Only a file that this call created is deleted after reading; callers usually delete the
        // file beforehand, so the output is normally cleaned up.
        boolean existedBefore = file.exists();
        String output = ShellHelper.runCommand(command);
        // The interval stays at one millisecond, so the file is checked about once per millisecond
        // until it appears or the time runs out.
        long sleepTime = 1L;
        long timePassed = 0L;
        long start = System.currentTimeMillis();
        // wait up to ten seconds for the output file to appear
        while( timePassed <= 10000L ) {
            try {
                // An interrupt is only printed; the loop keeps waiting.
                Thread.sleep( sleepTime );
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            timePassed = System.currentTimeMillis() - start;
            if( file.exists() )
                break;
        }
        try {
            Thread.sleep( 10L );
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // A bad prefix wins even when the file was written, so the caller gets null.
        if ( !output.startsWith(ShellHelper.getPrefix()) ) {
            showError("Error on cmd=" + command + "\n\n" + output);
            return null;
        }
        else if (file.exists()) {
            String[] lines = null;
            try {
                lines = TextUtils.readFileLinesArray(file);
                if (!existedBefore) file.delete();
            } catch (FileNotFoundException notfound) {}
            return lines;
        }
        else {
            showError("missing file " + file.getAbsolutePath());
        }
        return null;
    }
   
    /**
     * Replaces any image with the red error text, so the error takes the place of the preview.
     */
    private void showError(String error) {
        imageLabel.setIcon(null);
        imageLabel.setText(error);
        imageLabel.setBackground(Color.RED);
    }
   
	/**
	 * Tries the trimmed path as given, then with system properties expanded, then the first file
	 * with the same name found under FileUtils.userDir. Green marks a path that exists, and yellow
	 * marks one found by name. Then it may open the file as a project, depending on
	 * QR_AUTO_LOAD_MODE.
	 */
	final void handlePath(String path) {
        path = path.trim();
        fileField.setText(path);
        File candidate = new File(path);
        if (!candidate.exists()) {
            path = TextUtils.expandSystemProperties(path);
            candidate = new File(path);
        }
        File bestCandidate = candidate;
        if (candidate.exists()) fileField.setBackground(Color.green);
        else {
            // infer from filename
           LinkedList<File> files = FileUtils.listFiles( (byte) 2, new File(FileUtils.userDir) );
           if (files != null) {
               for(File tmp : files) {
                   // The match is an exact, case-sensitive comparison of the file name only, and
                   // the first hit wins.
                   if (tmp.getName().contentEquals(candidate.getName())) {
                       candidate = tmp;
                       bestCandidate = tmp;
                       fileField.setBackground(Color.yellow);
                       break;
                   }
               }
           }
        }
        if (bestCandidate != null && bestCandidate.exists()) {
            // The field shows the typed or expanded path, not the matched file's location, even
            // when the match came from the name search.
            fileField.setText(path);
            // Mode 0 never loads; mode 1 asks and loads on an answer of 0; mode 2 or more loads
            // without asking, because the short-circuit skips the question.
            if( Settings.getByteSetting(ComplexKind.QR_AUTO_LOAD_MODE) > 0) {
                String question = labels.translateFor((byte) 14) + bestCandidate.getAbsolutePath();
                String title = labels.translateFor((byte) 15);
                if( Settings.getByteSetting(ComplexKind.QR_AUTO_LOAD_MODE) >= 2
                    || OptionDialogs.ask(question, title) == 0 ) {
                    // load project
                    ProjectController.openProject(bestCandidate);
                    this.dispose();
                }
            }
        }
    }

    /**
     * Does nothing when the clipboard holds no image. Otherwise it shows the image, saves it as a
     * timestamp-named PNG, and has the helper write the text it finds into a matching .txt file.
     * Because that text file is new, runCommand deletes it after reading; the PNG stays.
     */
    void pasteFromClipboard() {
        Image image = new ClipboardHelper().getImage();
        if (image != null) {
            showImage(image);
            String name = "clipboard" + System.currentTimeMillis();
            File imageFile = FileUtils.tempFile(name + ".png");
            if (FileUtils.saveImage(image, imageFile, "png")) {
                File textFile = FileUtils.tempFile(name + ".txt");
                String imagePath = TextUtils.quoteIfNeeded(imageFile.getAbsolutePath());
                String textPath = TextUtils.quoteIfNeeded(textFile.getAbsolutePath());
                String[] lines = runCommand(runCommand + " QRimgfile2txtfile " + imagePath + " " + textPath, textFile);
                if (lines != null) {
                    // Every line is handled in turn; unlike loadPathsFromFile, this loop does not
                    // stop at the first path that matched.
                    for (String line : lines) {
                        handlePath(line);
                    }
                    return;
                }
                // This replaces whatever error text runCommand already put in imageLabel.
                showError("missingFile:" + textFile.getAbsolutePath());
                return;
            }
            // Reached only when saving the PNG failed.
            showError("missingFile:" + imageFile.getAbsolutePath());
        }
    }

    /**
     * Deletes the previous image and result files for this camera, so the watchers only see output
     * from this run. It starts the helper on a CommandThread, then one watcher for the preview
     * image and one for the result file, kept in resultThread.
     */
    void startCamera(int camera) {
        File imageFile = FileUtils.tempFile("camera" + camera + ".png");
        String imagePath = TextUtils.quoteIfNeeded(imageFile.getAbsolutePath());
        if (imageFile.exists()) imageFile.delete();
        String size = (String) sizeCombo.getSelectedItem();
        // A pattern size such as "640x480" is passed through, while "default size" becomes "null".
        if (!size.matches("[0-9]+x[0-9]+")) {
            size = "null";
        }
        File resultFile = FileUtils.tempFile("camera" + camera + "Result.txt");
        String resultPath = TextUtils.quoteIfNeeded(resultFile.getAbsolutePath());
        if (resultFile.exists()) resultFile.delete();
        String command = runCommand + " CAMthread2QRtxt " + camera + " png " + imagePath + " " + size + " "
                + resultPath + " 60000" + " 200" + " -1" + " ";
        new CommandThread(command).start();
        // The sixty-second deadline matches the 60000 passed in the command.
        long deadline = System.currentTimeMillis() + 60000L;
        new FileWaitWatcher(this, imageFile, -1, 60000, deadline, imageLabel).start();
        resultThread = new PendingFileWatcher(this, resultFile);
        resultThread.start();
    }

    /**
     * Chooses the mode from the button caption's translated prefix: the clipboard entry hides the
     * size list and turns the status button into a paste action. A camera entry parses its index,
     * asks the helper for its details, and fills the size list.
     */
    void selectCamera(SelectableLabel button) {
        String text = button.getText();
        imageLabel.setIcon(null);
        if (text.startsWith(labels.translateFor((byte) 7))) {
            selectedCamera = -1;
            sizeCombo.setVisible(false);
            statusButton.setText(labels.translateFor((byte) 11));
            LinkButton.setPasteIcon(statusButton);
            imageLabel.setText(labels.translateFor((byte) 13));
            return;
        }
        if (text.startsWith(labels.translateFor((byte) 8))) {
            // Takes the text after the camera prefix, cuts it before any colon and trims it;
            // non-numeric text throws NumberFormatException, which this method does not catch.
            selectedCamera = Integer.parseInt(TextUtils.substringBefore(":",
                    TextUtils.substringAfter(labels.translateFor((byte) 8), text, false), false).trim());
            imageLabel.setText(labels.translateFor((byte) 12));
            File detailFile = FileUtils.tempFile("camDetail.txt");
            if (detailFile.exists()) detailFile.delete();
            String detailPath = TextUtils.quoteIfNeeded(detailFile.getAbsolutePath());
            String[] lines = runCommand(runCommand + " CAMdetail " + selectedCamera + " " + detailPath, detailFile);
            statusButton.setText(labels.translateFor((byte) 10));
            LinkButton.setRecordIcon(statusButton);
            // With null lines, no sizes are added, but the list is still reset and shown below.
            if (lines != null) {
                // collect the supported view sizes as "<width>x<height>" entries
                for (String line : lines) {
                    try {
                        String lower = line.trim().toLowerCase();
                        // For example, "viewSize[width=640, height=480]" lowercases and splits
                        // into "viewsize", "width=640" and "height=480", which gives the size
                        // "640x480".
                        String[] tokens = lower.split("[\\s\\[\\]\\,]+");
                        if (lower.contains("viewsize") && lower.contains("width") && lower.contains("height")) {
                            int width = -1;
                            int height = -1;
                            for (String token : tokens) {
                                String[] pair = token.split("=");
                                if (pair.length == 2) {
                                    if (pair[0].contains("height")) {
                                        height = Integer.parseInt(pair[1]);
                                    } else if (pair[0].contains("width")) {
                                        width = Integer.parseInt(pair[1]);
                                    }
                                }
                                // The check runs after every token, so only the first width and
                                // height pair on a line is used; sizes already in the list are not
                                // added again.
                                if (width > 0 && height > 0) {
                                    boolean known = false;
                                    String size = width + "x" + height;
                                    for (int i = 0; i < sizeCombo.getItemCount(); i++) {
                                        if (((String) sizeCombo.getItemAt(i)).contentEquals(size)) {
                                            known = true;
                                            break;
                                        }
                                    }
                                    if (!known) {
                                        sizeCombo.addItem(size);
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (IndexOutOfBoundsException | NumberFormatException e) { }
                }
            }
            // Each camera selection resets the choice to "default size".
            sizeCombo.setSelectedIndex(0);
            sizeCombo.setVisible(true);
        }
    }

    /**
     * Handles each line as a path until one leaves the field with a background colour (green or
     * yellow), or until the lines run out; an empty file returns at once, and any exception is
     * only printed.
     */
    void loadPathsFromFile(File file) {
        try {
            LinkedList lines = TextUtils.readFileLines(file);
            // Clearing the colour makes isBackgroundSet false until handlePath marks a match,
            // which is what ends the loop.
            fileField.setBackground(null);
            Iterator iterator = lines.iterator();
            // stop at the first path that marked the field
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                handlePath((String) iterator.next());
            } while (!fileField.isBackgroundSet());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
 
}
