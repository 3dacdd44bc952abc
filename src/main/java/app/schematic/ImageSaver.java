/*
 * Writes images of the current schematic to files in three ways: as numbered PNG files in a chosen
 * directory, through a save prompt, or under a temporary name. The numbered and prompted saves
 * both get their image from getCurrentImage. That method takes the shared canvas when no document
 * is current and otherwise builds a preview frame. Three static fields carry state from one call
 * to the next: the directory of the last prompted save, the directory picked for numbered saves,
 * and a counter that only grows. ImageIO errors are reported by writeImage, which shows a dialog
 * and returns false, and the public methods turn that into a null result.
 */
package app.schematic;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import app.ui.FileChooser;
import app.ui.MessageDialog;

/** helper class to save images */
public abstract class ImageSaver {
    /**
     * Parent directory of the last file saved through the prompt; chooseDirectory also prefers it
     * as its start directory.
     */
    private static String lastDirectory = null;
    /**
     * Directory for numbered saves; it stays null until chooseDirectory accepts a directory, and
     * nothing in this class resets it afterwards.
     */
    private static String defaultDirectory = null;
    /**
     * Next number tried for a numbered file name; it starts at 1 and only grows, both past
     * existing files and after each successful write.
     */
    private static int fileCounter = 1;

    public static String getLastDirectory() {
        return lastDirectory;
    }

    /**
     * Saves the current image as <directory>/<project base name>_<n>.png and returns that file, or
     * null when no directory is chosen, the write fails or any exception occurs.
     */
    public static File saveNumbered() {
        try {
            // The image is built before any directory prompt, so a failure here shows the error
            // dialog without asking for a directory.
            final SchematicCanvas canvas = getCurrentImage();

            if (defaultDirectory == null)
                chooseDirectory();

            // The user may cancel or pick something that is not a directory, which leaves the
            // field null.
            if (defaultDirectory == null)
                return null;

            String baseName = FileUtils.baseName(AppState.getCurrentProject().file.getName());

            String path
                = new StringBuilder(defaultDirectory)
                      .append(FileUtils.fileSeparator)
                      .append(baseName)
                      .append("_")
                      .append(fileCounter)
                      .append(".png")
                      .toString();
            File result = new File(path);
            // Skips numbers already taken: with proj_1.png and proj_2.png present and the counter
            // at 1, the loop stops at proj_3.png.
            while (result.exists()) {
                fileCounter++;
                path
                    = new StringBuilder(defaultDirectory)
                          .append(FileUtils.fileSeparator)
                          .append(baseName)
                          .append("_")
                          .append(fileCounter)
                          .append(".png")
                          .toString();
                result = new File(path);
            }

            if (writeImage(canvas, "png", result)) {
                // Advances past the written number so that the next call starts with a fresh name.
                fileCounter++;
                return result;
            }

        } catch (Exception e) {
            MessageDialog.display(
                "Can not save image because of an error", "Saving the image failed",
                0);
        }
        return null;
    }

    /**
     * Asks for a directory, starting in the last prompted-save directory if known, else in the
     * current numbered-save directory; only an existing directory replaces defaultDirectory, so a
     * cancel keeps the old one.
     */
    public static void chooseDirectory() {
        String startDir = null;
        if (lastDirectory != null) {
            startDir = lastDirectory;
        } else if (defaultDirectory != null) {
            startDir = defaultDirectory;
        }
        File result
            = FileChooser.showDialog(
                startDir, null, (byte) 1, (byte) 2);
        if (result != null && result.isDirectory()) {
            defaultDirectory = result.getAbsolutePath();
        }
    }

    /**
     * Creates an Image of the current schematic Sheet and lets users save it to any directory of
     * their choice.
     *
     * @return a reference to the saved File, or null if the file is not created as requested
     */
    public static File saveImageInteractively() {
        try {
            final SchematicCanvas canvas = getCurrentImage();
            final String fileSuffix="png";

            // The prompt starts in the last directory used here, or gets no start directory when
            // none is recorded.
            File result =
            FileUtils.promptNewFileIn(fileSuffix,lastDirectory==null ? null:new File(lastDirectory));

            if (result != null) {
                // The directory is remembered even when the write below fails.
                lastDirectory = result.getParent();
                final boolean written;
                // A leading dot is stripped because ImageIO expects a bare format name such as
                // png.
                if (fileSuffix.startsWith("."))
                    written = writeImage(canvas, fileSuffix.substring(1), result);
                else
                    written = writeImage(canvas, fileSuffix, result);
                if (!written)
                    result = null;
            }
            return result;
        } catch (Exception e) // any error
        {
            MessageDialog.display(
                "Can not save image because of an error", "Saving the image failed",
                0);
        }

        return null;
    }

    /**
     * Saves the given image under a temporary name. A reference to this file is returned
     *
     * @param fileSuffix the suffix of the targetfileName, use this to determine the image format
     * @param targetFileName the targetFilename, extension according to the image format will be
     *     appended
     * @return a reference to the saved File, or null if it could not be written
     */
    public static File saveImage(String targetFileName, String fileSuffix, BufferedImage image) {
        // The suffix is joined with exactly one dot, so "plot" with either "png" or ".png" gives
        // "plot.png".
        final String fileName;
        if (fileSuffix.startsWith("."))
            fileName = targetFileName + fileSuffix;
        else
            fileName = targetFileName + "." + fileSuffix;
        // FileUtils.tempFile decides the directory; this method only supplies the name.
        File targetFile = FileUtils.tempFile(fileName);
        final boolean written;
        if (fileSuffix.startsWith("."))
            written = writeImage(image, fileSuffix.substring(1), targetFile);
        else
            written = writeImage(image, fileSuffix, targetFile);
        return written ? targetFile : null;
    }

    /**
     * Without a current document the shared canvas is used as it is; with one, each call builds a
     * new preview frame in the image frame color.
     */
    public static SchematicCanvas getCurrentImage() {
        final SchematicCanvas result;

        if (AppState.getCurrentDocument() == null) {
            result = AppState.canvas;
        }
        else {
            result = ProjectController.createPreviewFrame(Palette.getImageFrameColor());
        }
        return result;
    }

    /**
     * ImageIO.write returns false when no writer handles formatName, and that result is passed on;
     * an IOException shows a dialog naming the target path and also gives false.
     */
    private static boolean writeImage(BufferedImage image, String formatName, File result) {
        try {
            return ImageIO.write(image, formatName, result);
        } catch (IOException e) {
            MessageDialog.display(
                new StringBuilder().append("while trying to save the file at: ")
                    .append(result.getAbsolutePath())
                    .append("\n the following Error occured:\n\n")
                    .append(e.getLocalizedMessage())
                    .toString(),
                "Message", 0, result);
        }
        return false;
    }
}
