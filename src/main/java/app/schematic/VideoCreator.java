/*
 * Turns the loaded simulation result into a video. createVideo copies the dialog's settings into
 * static fields, which FrameWorker also reads. It splits the result's samples into contiguous
 * frame ranges and starts one FrameWorker per range to write numbered images to a temp directory,
 * with progress shown in a LoadingWindow. encodeVideo resolves the output file and runs ffmpeg
 * with the command from buildCommand; when that run fails it retries from an argument list with a
 * log file, then reports the outcome. loadSettings must run before frames or the command are
 * built.
 */
package app.schematic;

import java.awt.Dimension;
import java.io.File;
import java.util.LinkedList;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public abstract class VideoCreator {
    static File outputDir; //output video path
    static String videoExtension;
    private static String inputArgs;
    private static String outputArgs;
    static Dimension scaledSize;
    /**
     * Defaults to 30 until loadSettings copies the spinner value; the value is stored as a byte.
     */
    private static byte frameRate = 30;
    static String imageExtension;
    static String outputBaseName;
    static int frameDigits;

    public static void loadSettings(app.ui.VideoCreator uiInstance) {
        outputDir = uiInstance.videoFile;
        inputArgs = uiInstance.inputOptionsField.getText().trim();
        outputArgs = uiInstance.outputOptionsField.getText().trim();
        videoExtension = uiInstance.extension;
        frameRate = ((Integer) uiInstance.fpsSpinner.getValue()).byteValue();
        imageExtension = ".png";
        String lastIndex;
        // frameDigits is the digit count of the last sample index: 1500 samples give index 1499
        // and 4 digits; with no samples the index is -1, its minus sign is not counted, and the
        // result is 1.
        frameDigits = (lastIndex = String.valueOf(AppState.getCurrentDocument().values[0].length - 1)).charAt(0) == '-'
                ? lastIndex.length() - 1 : lastIndex.length();
        // The project file's base name becomes the prefix of every frame image.
        outputBaseName = FileUtils.baseName(AppState.getCurrentProject().file.getName());
        // With autoscale on, null is also possible when no preset fits, and frames then keep the
        // canvas size.
        if (uiInstance.autoscaleBox.isSelected())
            scaledSize = ResolutionPresets.findSmallestFittingSize();
        else
            scaledSize = null;
    }

    public static void createVideo(app.ui.VideoCreator uiInstance) {
        loadSettings(uiInstance);
        int threadCount;
        try {
            // Uses one worker when the options panel is enabled, otherwise one per processor; any
            // exception falls back to one.
            if (AppState.mainWindow.sidePanel.optionsPanel.enabled) {
                threadCount = 1;
            } else {
                threadCount = Runtime.getRuntime().availableProcessors();
            }
        } catch (Exception cannotGetRuntime) {
            threadCount = 1;
            System.err.println(cannotGetRuntime.getMessage());
        }
        // Split frames into ranges
        int totalFrames = AppState.getCurrentDocument().values[0].length;
        int startFrame = 0;
        ProgressThread[] workers = new ProgressThread[threadCount];
        for (int i = 0; i < threadCount; i++) {
            // Example: 10 frames and 4 workers give ends 2, 5, 7, 10, so the ranges are [0,2),
            // [2,5), [5,7) and [7,10); the last end always equals totalFrames, so each frame is
            // made exactly once.
            int scaledEnd = (totalFrames * (i + 1) / threadCount);
            FrameWorker worker = new FrameWorker("".concat(String.valueOf(i)), startFrame, scaledEnd);
            workers[i] = worker;
            worker.start();
            startFrame = scaledEnd;
        }
        File tempDir = FileUtils.getTempDir();
        String[] dialogMessage = new String[]{"Part1: creating images", tempDir.getAbsolutePath()};
        // The workers are already running when the progress window opens.
        new LoadingWindow("Creating Video", dialogMessage, workers, tempDir).setVisible(true);
    }

    /**
     * Returns the single shell command string, or null after a message when the output path or
     * ffmpeg is missing.
     */
    public static String getCommand() {
        LinkedList commandArgs;
        if ((commandArgs = buildCommand(false)) == null)
            return null;
        return (String) commandArgs.getFirst();
    }

    private static LinkedList buildCommand(boolean asArgumentList) {
        //check video pathh
        String destinationPath;
        try {
            (destinationPath = outputDir.getAbsolutePath()).charAt(1);
        } catch (NullPointerException | IndexOutOfBoundsException pathCharGrabFailed) {
            MessageDialog.display((Settings.getLanguageCode(LanguageKey.guiLang) == 1)
                    ? new byte[]{81, 17, 26, 19, 23, 26, 30, 8, 95, 22, 26, 11, 30, 27, 16, 26, 27, 22, 41, 95, 26, 17, 22, 26, 95, 11, 12, 13, 26, 10, 5, 95, 26, 11, 11, 22, 61}
                    : new byte[]{81, 11, 12, 13, 22, 25, 95, 26, 19, 22, 25, 95, 16, 26, 27, 22, 9, 95, 30, 95, 26, 12, 16, 16, 23, 28, 95, 26, 12, 30, 26, 19, 47});
            return null;
        }
        // Build the command
        File ffmpegFile = SpiceUtil.fileFromBytes(ByteTextBuilder.ffmpegFileName);
        String ffmpegPath;
        if (ffmpegFile != null && ffmpegFile.isFile()) {
            ffmpegPath = ffmpegFile.getAbsolutePath();
        } else {
            if (SpiceUtil.hasFfmpeg()) {
                ffmpegPath = "ffmpeg";
            } else {
                MessageDialog.display(new byte[]{81, 12, 18, 30, 13, 24, 16, 13, 15, 95, 19, 30, 17, 13, 26, 11, 7, 26, 95, 26, 23, 11, 95, 25, 16, 95, 12, 24, 17, 22, 11, 11, 26, 12, 95, 26, 23, 11, 95, 17, 22, 95, 23, 11, 30, 15, 95, 12, 11, 22, 95, 11, 26, 12, 95, 26, 12, 30, 26, 19, 47, 95, 81, 27, 17, 10, 16, 25, 95, 11, 16, 17, 95, 12, 30, 8, 95, 24, 26, 15, 18, 25, 25},
                        new byte[]{27, 17, 10, 16, 25, 95, 11, 16, 17, 95, 24, 26, 15, 18, 25, 25}, 0);
                return null;
            }
        }
        String executablePath = ffmpegPath;
        // Options are padded with spaces so that concatenating them into the command keeps the
        // tokens apart; blank options become empty strings.
        String cmdInput = TextUtils.isNullOrBlank(inputArgs) ? "" : " ".concat(inputArgs).concat(" ");
        String cmdOutput = TextUtils.isNullOrBlank(outputArgs) ? "" : " ".concat(outputArgs).concat(" ");

        // The pattern matches the names FrameWorker writes: temp directory, base name,
        // frameDigits-wide number and .png.
        String inputFilePattern = FileUtils.getTempDirPath() + FileUtils.fileSeparator
                + outputBaseName + "%" + frameDigits + "d" + imageExtension;
        if (asArgumentList) {
            LinkedList invocationArgs;
            (invocationArgs = new LinkedList()).add(executablePath);
            invocationArgs.add("-framerate");
            invocationArgs.add("" + frameRate);
            // In list form the options are split on spaces and blank pieces are dropped; the input
            // options go before -i and the output options before -r.
            for (String inputParam : cmdInput.split(" ")) {
                if (!TextUtils.isNullOrBlank(inputParam))
                    invocationArgs.add(inputParam);
            }
            invocationArgs.add("-i");
            invocationArgs.add(inputFilePattern);
            for (String outputParam : cmdOutput.split(" ")) {
                if (!TextUtils.isNullOrBlank(outputParam))
                    invocationArgs.add(outputParam);
            }
            invocationArgs.add("-r");
            invocationArgs.add("" + frameRate);
            invocationArgs.add(destinationPath);
            return invocationArgs;
        } else {
            // The string form quotes the paths and the executable where needed, and returns a
            // one-element list so both forms share a return type.
            inputFilePattern = TextUtils.quoteIfNeeded(inputFilePattern);
            destinationPath = TextUtils.quoteIfNeeded(destinationPath);
            executablePath = FileUtils.quoteForShell(executablePath);
            String commandLine = executablePath + " -framerate " + frameRate +
                    cmdInput +
                    " -i " + inputFilePattern +
                    cmdOutput +
                    " -r " + frameRate + " " +
                    destinationPath;
            LinkedList invocationCommand;
            (invocationCommand = new LinkedList()).add(commandLine);
            return invocationCommand;
        }

    }

    static void encodeVideo() {
        // A null or directory output prompts for a new file with the video extension; cancelling
        // leaves null and leads to the message at the end.
        if (outputDir == null) {
            outputDir = FileUtils.promptNewFileIn(videoExtension, (File) null);
        } else if (outputDir.isDirectory()) {
            outputDir = FileUtils.promptNewFileIn(videoExtension, outputDir);
        }
        if (outputDir != null) {
            if (outputDir.isFile()) {
                // An existing file is deleted first, so a leftover video cannot pass the exists
                // checks below.
                outputDir.delete();
            }
            String command;
            if ((command = getCommand()) != null) {
                String result;
                // Success needs a result starting with exit=0 and an existing file; otherwise the
                // run is repeated from the argument list, logging to the output's base name plus
                // _log.txt, and the retry's result comes first so the checks below judge it.
                if (!(result = ShellHelper.runCommand(command)).startsWith("exit=0") || !outputDir.exists()) {
                    // run again from the argument list, logging next to the video
                    String listResult = ShellHelper.runAndLog(buildCommand(true),
                            new File(FileUtils.baseName(outputDir.getAbsolutePath()) + "_log.txt"));
                    result = listResult + "\n---\n" + result;
                }
                // Full success needs a result starting with "exit=0:" and an existing output file.
                if (result.startsWith("exit=0:") && outputDir.exists()) {
                    MessageDialog.display("Video successfully created at: \n" + outputDir.getAbsolutePath(),
                            "Creation of Video is complete", 1, new File(outputDir.getAbsolutePath()));
                    return;
                }
                // Any other result except "exit=1:" still counts as a possible video when the file
                // exists; all remaining cases show the failure text and point to the repair page.
                if (!result.startsWith("exit=1:") && outputDir.exists()) {
                    MessageDialog.display("A video might be created at:\n" + outputDir.getAbsolutePath(),
                            "Creation of Video", new File(outputDir.getAbsolutePath()));
                    return;
                }
                MessageDialog.display("Creating video failed at:\n" + outputDir.getAbsolutePath()
                                + " with the following message:\n" + result, "Creation of Video crashed", 0,
                        new File(ByteTextBuilder.sectionHeader(true) + "video_repair.html"));
                return;
            }
        } else {
            MessageDialog.display(new byte[]{81, 17, 26, 12, 16, 23, 28, 95, 12, 30, 8, 95, 26, 19, 22, 25, 95, 16, 26, 27, 22, 9, 95, 16, 49});
        }
    }
}
