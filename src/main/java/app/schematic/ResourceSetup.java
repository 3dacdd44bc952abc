/*
 * Prepares the program's resource folders. findRootDir walks up from a working directory to find
 * the install directory. isPathFilesValid compares a store file with its copy under path_files,
 * and copySelectedFolders copies the checked folders into the data directory. Copying path_files
 * also starts a LoaderThread, but only once any running update thread has ended, or it gives up
 * after about two minutes. Each checkbox's colour reports its copy: green for done, yellow for
 * copied while the loader did not start, red for failed.
 */
package app.schematic;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import app.ui.OptionDialogs;

public final class ResourceSetup {
    /**
     * Parallel to requiredFolderFlags: a true flag marks a folder that findRootDir requires, so
     * only path_files and libraries are checked.
     */
    private static final String[] requiredFolders = new String[]{
            "path_files", "libraries",
            "example_circuits", "documentation",
            "example_videos", "external_programs",
            "imgs"
    };
    private static final boolean[] requiredFolderFlags = new boolean[]{
            true, true, false,
            false, false, false,
            false};

    final File installDir;

    /**
     * May be null, in which case startWhenIdle starts the loader at once.
     */
    private final LoaderThread updateThread;

    /**
     * These must be assigned before copySelectedFolders runs, since it reads and colours them.
     */
    JCheckBox pathFilesBox;
    JCheckBox librariesBox;
    JCheckBox examplesBox;
    JButton copyButton;

    public ResourceSetup(File rootDir, LoaderThread updater) {
        super();
        installDir = rootDir;
        updateThread = updater;
    }

    /**
     * Returns -1 when the file is missing, otherwise the number of lines that are not null or
     * blank.
     */
    static int countNonBlankLines(File pathFile) {
        String[] pathLines;
        try {
            pathLines = TextUtils.readFileLinesArray(pathFile);
        } catch (FileNotFoundException e) {
            return -1;
        }
        int nonBlankCount = 0;
        for (String line : pathLines) {
            if (!TextUtils.isNullOrBlank(line))
                nonBlankCount++;
        }
        return nonBlankCount;
    }

    final boolean isPathFilesValid() {
        String testFilePath = ByteTextBuilder.bytesToString(ByteTextBuilder.blankF);
        int nonBlankLines = countNonBlankLines(new File(testFilePath));
        // Two or fewer non-blank lines, including -1 for a missing file, count as valid without
        // asking.
        if (nonBlankLines <= 2)
            return true;

        String testFile;
        try {
            testFile = TextUtils.readFileText(new File(testFilePath));
            File pathFilesDir;
            {
                // The files are equal when their full texts match the copy found through pathFor
                // inside the install's path_files; an exception reading either file falls through
                // to the question.
                pathFilesDir = new File(installDir, "path_files");
                String url = ByteTextBuilder.pathFor(ByteTextBuilder.blankF, pathFilesDir);
                String resourceFile = TextUtils.readFileText(new File(url));
                if (testFile.contentEquals(resourceFile)) return true;
            }
        } catch (Exception e) {
        }

        TextBuilder messageBuilder;
        (messageBuilder = new TextBuilder()).appendLocalized(
                new byte[][]{{ 22, 84, 104, 101, 32, 115, 116, 111, 114, 101, 32, 105, 110, 32, 112, 97, 116, 104, 95, 102, 105, 108, 101, 115, 32, 100, 105, 102, 102, 101, 114, 115, 32, 102, 114, 111, 109, 32, 116, 104, 101, 32, 111, 110, 101, 32, 111, 102, 32, 116, 104, 101, 32, 112, 114, 111, 103, 114, 97, 109, 32, 102, 111, 108, 100, 101, 114, 32, 97, 110, 100, 32, 109, 97, 121, 32, 104, 111, 108, 100, 32, 121, 111, 117, 114, 32, 114, 101, 103, 105, 115, 116, 114, 97, 116, 105, 111, 110, 46, 32, 79, 118, 101, 114, 119, 114, 105, 116, 101, 32, 105, 116, 32, 119, 105, 116, 104, 32, 116, 104, 101, 32, 99, 111, 112, 121, 63 },
                        { 112, 68, 101, 114, 32, 83, 112, 101, 105, 99, 104, 101, 114, 32, 105, 110, 32, 112, 97, 116, 104, 95, 102, 105, 108, 101, 115, 32, 119, 101, 105, 99, 104, 116, 32, 118, 111, 110, 32, 100, 101, 109, 32, 100, 101, 115, 32, 80, 114, 111, 103, 114, 97, 109, 109, 111, 114, 100, 110, 101, 114, 115, 32, 97, 98, 32, 117, 110, 100, 32, 107, 97, 110, 110, 32, 73, 104, 114, 101, 32, 82, 101, 103, 105, 115, 116, 114, 105, 101, 114, 117, 110, 103, 32, 101, 110, 116, 104, 97, 108, 116, 101, 110, 46, 32, 77, 105, 116, 32, 100, 101, 114, 32, 75, 111, 112, 105, 101, 32, 117, 101, 98, 101, 114, 115, 99, 104, 114, 101, 105, 98, 101, 110, 63 }});
        return OptionDialogs.ask(messageBuilder.buffer.toString(), null) == 0;
    }

    final boolean startWhenIdle() {
        // The loader is created before the wait but started only after it.
        LoaderThread t = new LoaderThread();
        int waitCount = 0;
        // Polls once a second; after more than 120 polls, or when interrupted, it returns false
        // without starting the loader.
        while (this.updateThread != null && this.updateThread.isAlive()) {
            if (waitCount > 120)
                return false;
            try {
                Thread.sleep(1000);
                waitCount++;
            } catch (InterruptedException e) {
                return false;
            }
        }
        t.start();
        return true;
    }

    public static File findRootDir(String workingDir) {
        File startPoint = new File(workingDir);
        File directory;
        // Walks from workingDir through each existing parent and returns the first directory that
        // holds every required name, or null when the walk runs out.
        for (directory = startPoint; directory != null && directory.exists(); directory = directory.getParentFile()) {
            if (directory.isDirectory()) {
                File[] fileArray = directory.listFiles();
                boolean criteriaMet = true;
                // The bound of 7 matches the length of both folder arrays.
                for (int index = 0; index < 7; index++) {
                    if (requiredFolderFlags[index]) {
                        String requiredName = requiredFolders[index];
                        boolean found = false;
                        for (File candidate : fileArray) {
                            // The comparison is exact and case-sensitive, and a file with the
                            // required name counts as well as a directory.
                            if (candidate.getName().contentEquals(requiredName)) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            criteriaMet = false;
                            break;
                        }
                    }
                }
                if (criteriaMet)
                    return directory;
            }
        }
        return null;
    }

    static void copySelectedFolders(ResourceSetup setup) {
        File targetDir = new File(FileUtils.dataDirPath);
        String[] folderNames = {"path_files", "libraries", "example_circuits"};
        JCheckBox[] boxes = {setup.pathFilesBox, setup.librariesBox, setup.examplesBox};
        // only copying the path files starts the loader thread again
        boolean[] startLoaderAfterCopy = new boolean[3];
        startLoaderAfterCopy[0] = true;
        for (int i = 0; i < 3; i++) {
            JCheckBox box = boxes[i];
            if (boxes[i].isSelected()) {
                String folderName = folderNames[i];
                File source = new File(setup.installDir, folderName);
                File target = new File(targetDir, folderName);
                try {
                    FileUtils.copyDirectory(source, target);
                    boolean started = true;
                    if (startLoaderAfterCopy[i]) {
                        // May block the calling thread for up to about two minutes while it waits
                        // for the update thread.
                        started = setup.startWhenIdle();
                    }
                    if (started) {
                        box.setBackground(Color.green);
                    } else {
                        box.setBackground(Color.yellow);
                    }
                } catch (IOException | IllegalArgumentException e) { // a missing source folder is reported as IllegalArgumentException
                    box.setBackground(Color.red);
                    e.printStackTrace();
                }
            }
        }
    }
}
