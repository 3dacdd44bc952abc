/*
 * Static helpers for the application's file-system work: opening files, directories and URLs,
 * choosing input and output files in a dialog, listing and copying directory trees, writing text
 * and images, making file names that do not collide, and reading or rewriting KiCad configuration
 * files. Opening and browsing try java.awt.Desktop first and then fall back to shell commands run
 * through ShellHelper, where an answer starting with "exit=0:" counts as success. A temporary
 * directory for one run is kept in the static tempDir field; getTempDir and tempFile create it on
 * first use, and clearTempDir deletes it. Many methods report problems to the user through
 * MessageDialog and return false or null instead of throwing.
 */
package app.schematic;

import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.LinkedList;

import javax.imageio.ImageIO;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileSystemView;

import app.ui.DirectoryLocator;
import app.ui.ExtensionFileFilter;
import app.ui.FileChooser;
import app.ui.MessageDialog;
import app.ui.OptionDialogs;

public abstract class FileUtils {

	/**
	 * Used to join path segments throughout; it is "\" on Windows and "/" on Unix-like systems.
	 */
	public static final String fileSeparator = System.getProperty("file.separator");
	/**
	 * Read once when the class loads, so a later change to the user.dir property does not affect
	 * this field, unlike getWorkingDir.
	 */
	public static final String userDir = System.getProperty("user.dir");
	/** the folder that holds the data folders (path_files, libraries, example_circuits) */
	public static final String dataDirPath = userDir;

	/**
	 * Stays null until initTempDir runs; getTempDirPath reports the text "null" rather than
	 * creating it.
	 */
	private static File tempDir = null;

	public static final String[] NO_EXTENSION = new String[] {""};
	/**
	 * Kept in lower case because hasExtension lowercases only the file name before comparing.
	 */
	public static final String[] IMAGE_EXTENSIONS = new String[] { ".png", ".jpg", ".jpeg" };
	public static final String[] EMPTY_NAMES = new String[] { "", "", "", ""};
	public static final String[] ALIB_EXTENSIONS = new String[] { ".alib"};

	/**
	 * Delegates with the absolute path, so relative files resolve against the working directory.
	 */
	public static boolean openFile(File file) {
		String path = file.getAbsolutePath();
		return openPath(path);
	}

	/**
	 * Returns true as soon as one opener succeeds, in this order: existence check, Desktop.open,
	 * then commands for the detected operating system. A missing path that looks like a URL
	 * returns false without a dialog, so browseTo can go on to its other launchers quietly.
	 */
	public static boolean openPath(String path) {
		String errMsg;
		File file = new File(path);
		if (file.exists() == false) {
			if(TextUtils.looksLikeUrl(path)) {
				return false;
			}
			else {
				errMsg = "can not open file or directory";
				MessageDialog.display(
						"the the following path does not exist:\n" + path, errMsg);
			}
			return false; // could not open!
		}

		if(Desktop.isDesktopSupported()){
			Desktop desktop = Desktop.getDesktop();
			// Any exception from Desktop.open is swallowed on purpose so that the shell fallbacks
			// below still run.
			try {
				desktop.open(file);
				return true; // worked!
			} catch (Exception e) {
			}
		}
		if(ShellHelper.isWindows()) {
			if(file.isFile()) {
				// Regular files are opened with "run" and directories with "explorer"; only a zero
				// exit status counts as success.
				String command = "run " + file.getAbsolutePath();
				String answer = ShellHelper.runCommand(command);
				if(answer.startsWith("exit=0:")) {
					return true;
				}
			}
			else if(file.isDirectory()) {
				String command = "explorer " + file.getAbsolutePath();
				String answer = ShellHelper.runCommand(command);
				if(answer.startsWith("exit=0:")) {
					return true;
				}
			}
			// Reached on Windows when the command failed or the path is neither a regular file nor
			// a directory.
			MessageDialog.display("can not open following path:\n" + path, "", file);
			return false;
		}
		else if(ShellHelper.isUnix()) {
			// Three common desktop openers are tried in turn, and the first one to exit with
			// status zero ends the search.
			String command = "xdg-open " + file.getAbsolutePath();
			String answer = ShellHelper.runCommand(command);
			if(answer.startsWith("exit=0:")) {
				return true;
			}
			command = "gnome-open " + file.getAbsolutePath();
			answer = ShellHelper.runCommand(command);
			if(answer.startsWith("exit=0:")) {
				return true;
			}
			command = "kde-open " + file.getAbsolutePath();
			answer = ShellHelper.runCommand(command);
			if(answer.startsWith("exit=0:")) {
				return true;
			}
			MessageDialog.display(new byte[] {// No program to open files was found (xdg-open, gnome-open, kde-open).
					81, 86, 17, 26, 15, 16, 82, 26, 27, 20, 95, 83, 17, 26, 15, 16, 82, 26, 18, 16, 17, 24, 95, 83, 17, 26, 15, 16, 82, 24, 27, 7, 87, 95, 27, 17, 10, 16, 25, 95, 12, 30, 8, 95, 12, 26, 19, 22, 25, 95, 17, 26, 15, 16, 95, 16, 11, 95, 18, 30, 13, 24, 16, 13, 15, 95, 16, 49});
			MessageDialog.display("can not open following path:\n" + path, "", file);
			return false;
		}
		else {
			// On any other system nothing is launched; the user only gets the path to open
			// manually, and the method falls through to return false.
			errMsg = "opening files automatically is not supported for this operating system.\n"
					+ "Therefor you might want to open the file at the "
					+ "following path manually:\n" + path;
			MessageDialog.display(errMsg);
		}
		return false;
	}

	/**
	 * A directory is opened itself and a file opens its parent. A path that is neither, such as a
	 * missing one, leaves dir null and produces a dialog instead.
	 */
	public static boolean openParentDirectory(String path) {
		String errMsg;
		File file = new File(path);
		File dir=null;
		if(file.isDirectory()) {
			dir = file;
		}
		else if(file.isFile()) {
			dir = file.getParentFile();
		}
		if(dir == null) {
			errMsg = "can not open the following directory automatically:\n"
					+ path;
			String errMsg2 = "You might try to open it manually, if it " +
					"even exists.";
			MessageDialog.display(errMsg, errMsg2, file);
			return false;
		}
		else {
			String dirPath = dir.getAbsolutePath();
			return openPath(dirPath);
		}
	}

	/**
	 * Passes the file name as the single filter extension, so the chooser filters on that name; 2
	 * and 4 are forwarded unchanged as mode and usage.
	 */
	public static File locateFile(String filename, File startDir) {
		byte filesOnly = 2;
		String[] extensions = new String[]{filename};
		byte usage = 4;
		return locateFileIn(extensions, startDir, filesOnly, usage);
	}

	/**
	 * A null or empty extensions array means no filter. A null startDir falls back to the
	 * directory that DirectoryLocator.resolveDir returns for code 2.
	 */
	public static File locateFileIn(String[] extensions, File startDir,
			byte fileMode, byte usage) {
		ExtensionFileFilter filter = null;
		if(extensions != null && extensions.length > 0) {
			filter = new ExtensionFileFilter(extensions);
		}
		String startDirPath = startDir != null? startDir.getAbsolutePath() : DirectoryLocator.resolveDir((byte) 2);
		return FileChooser.showDialog(startDirPath, filter, fileMode, usage);

	}

	/**
	 * Same as promptNewFileIn but lets the chooser pick its own start directory; overwrite
	 * confirmation is on.
	 */
	public static File promptNewFile(String extension) {
		boolean confirm = true;
		File currDir = null;
		return selectOutputFile(extension, confirm, currDir);
	}

	public static File promptNewFileIn(String extension, File startDir) {
		boolean confirm = true;
		File currDir = startDir;
		return selectOutputFile(extension, confirm, currDir);
	}

	/**
	 * The extension is forced onto the chosen name. With extension "png", "diagram" becomes
	 * "diagram.png" without a message, while "diagram.jpg" first shows the correction dialog and
	 * then becomes "diagram.jpg.png". The check lowercases only the file name, so "Plan.PNG" is
	 * kept as it is when the extension is given in lower case. Returns null when the chooser is
	 * cancelled or when the user declines to overwrite. The extension must not be null.
	 */
	public static File selectOutputFile(String extension, boolean confirm,
			File currDir) {
		ExtensionFileFilter filter = new ExtensionFileFilter(extension);
		File file = FileChooser.showDialog(
				currDir==null? null : currDir.getAbsolutePath(),
						filter,
						(byte) 2, (byte) 1);
		if(file != null) {
			// A bare extension such as "png" gets its dot, so endsWith compares the whole suffix
			// and "mapng" does not count as a match.
			if(!extension.startsWith(".")) {
				extension = "." + extension;
			}
			if(!file.getName().toLowerCase().endsWith(extension)) {
				if(file.getName().contains(".")) {
					String errMsg = "Used Datatype is " + extension + "\n"
							+ SystemReport.getEmptyText() + " will append this "
							+ "extension to filename.";
					MessageDialog.display(errMsg, "Datatype corrected automatically",
							-1);
				}
				file = new File(file.getAbsolutePath() + extension);
			}
			// The overwrite check runs after the extension was appended, so it tests the name that
			// will really be written.
			if(confirm && file.isFile()) {
				String errMsg = "This file already exists. Do you really want" +
						" to overwrite it?";
				int result = OptionDialogs.ask(errMsg, "File already exists");
				// Only answer 0 keeps the file; any other answer, including closing the dialog,
				// makes the method return null.
				if(result != 0) {
					file = null;
				}
			}
		}
		return file;
	}

	/**
	 * Reads the property again on every call, unlike the userDir field.
	 */
	public static String getWorkingDir() {
		return System.getProperty("user.dir");
	}

	/**
	 * The fallback order depends on the system. Windows tries Desktop.browse, then the shell
	 * "browse" command, then openPath. Other systems try Desktop.browse, then openPath, then
	 * BrowserLauncher. One failure dialog is shown only after every attempt has failed.
	 */
	public static boolean browseTo(String path) {
		String errMsg;
		boolean isSuccess;
		System.out.println("browse " + path);

		// 1. open in system browser
		if(ShellHelper.isWindows()) {
			isSuccess = browseDesktop(path);
			if(!isSuccess) {
				isSuccess = browseShell(path);
			}
			if(!isSuccess) {
				isSuccess = openPath(path);
			}
		}
		else {
			isSuccess = browseDesktop(path);
			if(!isSuccess) {
				isSuccess = openPath(path);
			}
			if(!isSuccess) {
				isSuccess = BrowserLauncher.launchBrowser(path);
			}
		}

		// 2. report failure
		if(!isSuccess) {
			errMsg = "Trying to browse to following path:\n" + path;
			File currDir = new File(path);
			MessageDialog.display2(errMsg, "", currDir);
		}
		return isSuccess;
	}

	/** browse to url with java apis.
	 *
	 * @param url
	 * @return
	 */
	private static boolean browseDesktop(String url) {
		// A string that is not a valid URI, for example a Windows path with backslashes or spaces,
		// raises URISyntaxException and returns false, so the caller moves on to its next
		// fallback.
		Desktop desktop = null;
		if (Desktop.isDesktopSupported()) {
			desktop = Desktop.getDesktop();
		}
		if(desktop == null) {
			return false;
		}
		try {
			URI uri = new URI(url);
			uri = uri.normalize();
			desktop.browse(uri);
		}
		catch (NullPointerException e) {
			return false;
		}
		catch (UnsupportedOperationException e) {
			return false;
		}
		catch (URISyntaxException e) {
			return false;
		}
		catch (IOException e) {
			return false;
		}
		return true;
	}

	private static boolean browseShell(String path) {
		try {
			String cmd = "browse " + path;
			String answer = ShellHelper.runCommand(cmd).trim();
			// Success is judged only by whether the trimmed answer starts with the prefix that
			// ShellHelper.getPrefix reports.
			if(!answer.startsWith(ShellHelper.getPrefix())) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}


	/** deletes a directory with all its content.
	 *
	 * @param dir
	 * @return
	 */
	private static boolean deleteRecursively(File dir) {
		// Depth first: contents are removed before their directory, because File.delete removes
		// only empty directories. It stops at the first failure and leaves the remaining entries
		// in place.
		for (File file : dir.listFiles()) {
			if (file == null || !file.exists()) {
				continue;
			}
			if (file.isDirectory()) {
				if(!deleteRecursively(file)) {
					return false;
				}
			}
			else if(file.isFile()) {
				if(!file.delete()) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Unlike getTempDir, this never creates the directory, so it can be used just to report the
	 * current state.
	 */
	public static String getTempDirPath() {
		if(tempDir == null) {
			return "null";
		}
		return tempDir.getAbsolutePath();
	}

	/**
	 * Creates the directory on first use; later calls return the same File.
	 */
	public static File getTempDir() {
		if(tempDir == null) {
			initTempDir();
		}
		return tempDir;
	}

	/**
	 * The name bytes are decoded with the platform default charset and appended with exactly one
	 * separator. The returned File may not exist yet; null means no parameter directory could be
	 * found or created.
	 */
	public static File getParamFile(byte[] paramName) {
		String filename = new String(paramName);
		File paramsDir = findParamsDir();
		if(paramsDir == null) return null;
		String paramsPath = paramsDir.getAbsolutePath();
		if(paramsPath.endsWith(fileSeparator)) {
			paramsPath = paramsPath + filename;
		}
		else {
			paramsPath = paramsPath + fileSeparator + filename;
		}
		return new File(paramsPath);
	}

	/**
	 * Candidates are tried in order, and each one is reused if it exists or created with mkdir, so
	 * the first success wins. The first candidate is "params" inside the parent of java.io.tmpdir;
	 * with a tmpdir of "/tmp" that is "/params/". The later candidates depend on the operating
	 * system.
	 */
	private static File findParamsDir() {
		String paramsDirName = "params";
		try {
			File tmpFile = new File(System.getProperty("java.io.tmpdir"));
			File parentDir = tmpFile.getParentFile();
			File paramsDir = new File(
					parentDir.getAbsolutePath() + fileSeparator + paramsDirName
					+ fileSeparator
					);
			if(paramsDir.isDirectory()) {
				return paramsDir;
			}
			else {
				boolean isCreated = paramsDir.mkdir();
				if(isCreated) {
					return paramsDir;
				}
			}
			// throws, so the fallback directories below are tried
			paramsDirName.substring(-1);
			return null;
		}
		catch (Exception e1) {
			;
		}
		// Unix-like systems use a hidden ".params" under ~/Documents and then ~/Downloads. Other
		// non-Windows systems use the name without a dot. A missing home subdirectory is skipped.
		boolean isWindows = ShellHelper.isWindows();
		if(!isWindows) {
			if(ShellHelper.isUnix() && !paramsDirName.startsWith(".")) {
				paramsDirName = "." + paramsDirName;
			}
			String homeDir = System.getProperty("user.home");
			if(!homeDir.endsWith(fileSeparator)) {
				homeDir = homeDir + fileSeparator;
			}
			String[] subDirs = new String[] { "Documents", "Downloads"};
			for(String dirname : subDirs) {
				try {
					String subPath = homeDir + dirname;
					if(!subPath.endsWith(fileSeparator)) {
						subPath = subPath + fileSeparator;
					}
					File parentDir = new File(subPath);
					if(parentDir.isDirectory()) {
						File paramsDir = new File(
								subPath + paramsDirName
								);
						if(paramsDir.isDirectory()) {
							return paramsDir;
						}
						else {
							boolean isCreated = paramsDir.mkdir();
							if(isCreated) {
								return paramsDir;
							}
						}
					}
				}
				catch(Exception e) {
					;
				}
			}
			return null;
		}
		else {
			// for windows
			File[] roots;
			roots = File.listRoots();
			if(roots == null || roots.length <= 0) {
				return null;
			}
			for(File root : roots) {
				String rootPath = root.toString();
				// On Windows, File.listRoots normally gives names such as "C:\", so the suffix is
				// added only for a root that lacks it.
				if(!rootPath.endsWith(":\\")) {
					rootPath = rootPath + ":\\";
				}
				String[] subDirNames = new String[] { "Program Files",
					"Program Files(x86)"};
				// For each drive, "Program Files" is tried before "Program Files(x86)"; an
				// exception on one candidate only skips that candidate.
				for(String subDirName : subDirNames) {
					String parentDirPath = rootPath + subDirName;
					if(!parentDirPath.endsWith(fileSeparator)) {
						parentDirPath = parentDirPath + fileSeparator;
					}
					File parentDir = new File(parentDirPath);
					if(parentDir.isDirectory()) {
						try {
							File paramsDir = new File(
									parentDirPath + paramsDirName
									);
							if(paramsDir.isDirectory()) {
								return paramsDir;
							}
							else {
								boolean isCreated = paramsDir.mkdir();
								if(isCreated) {
									return paramsDir;
								}
							}
						}
						catch(Exception e) {
							;
						}
					}
				}
			}
			return null;
		}
	}

	/**
	 * On Windows "C:\a\b" becomes "C:/a/b"; where the separator is already "/" the text is
	 * returned unchanged. The concatenation with an empty string turns a null path into the text
	 * "null" instead of throwing.
	 */
	public static String toSlashes(String path) {
		String pathSlashes = path + "";
		String matcher = fileSeparator;
		String replacer = "/";
		if(!matcher.contentEquals(replacer)) {
			pathSlashes = pathSlashes.replace(matcher, replacer);
		}
		return pathSlashes;
	}

	/**
	 * Cuts at the first dot, so "lib.v2.alib" gives "lib". A null or blank name returns the
	 * literal text "null".
	 */
	public static String baseName(String name) {
		// disadvantage of this method-name is that there will often no
		// file-extension found. so we might missinterpret "some.thing" as
		// name-"some" and NOT as file "some" with extension ".thing"
		if(name == null || TextUtils.isBlank(name)) {
			return "null";
		}
		int idx = name.indexOf('.');
		if(idx < 0) return name;
		return name.substring(0, idx);
	}


	/**
	 * Cuts at the last dot, so "lib.v2.alib" gives ".alib", "README" gives an empty result, and
	 * ".bashrc" gives ".bashrc". A null filename throws NullPointerException.
	 */
	public static String extensionOf(String filename) {
		// return extension of filename including leading dot "."
		int idx = filename.lastIndexOf('.');
		if(idx < 0) return "";
		return filename.substring(idx);
	}

	/**
	 * Only the last path element is used, so dots in directory names are ignored:
	 * "/a/b.c/x.tar.gz" gives "x".
	 */
	public static String nameWithoutExtension(String filepath) {
		File file = new File(filepath);
		return baseName(file.getName());
	}

	/**
	 * sorting is a set of bit flags. Bit 1 adds subdirectories themselves to the result, and bit 2
	 * descends into them. So 1 lists the files and direct subdirectories of one level, and 2 lists
	 * every file in the tree without any directories.
	 */
	public static LinkedList listFiles(byte sorting, File directory) {
		FileFilter fileFilter = null;
		return collectFiles(sorting, directory, null, fileFilter);
	}

	/**
	 * Results are appended to files, which is created when null, so recursive calls fill one
	 * shared list. A non-directory argument shows a dialog and then throws
	 * IllegalArgumentException.
	 */
	public static LinkedList collectFiles(byte sorting, File directory,
			LinkedList files, FileFilter fileFilter) {
		if(directory.isDirectory() == false) {
			MessageDialog.display("given argument for directory "
					+ directory.getAbsolutePath()
					+ " is not a directory!", "missing directory", 0);
			throw new IllegalArgumentException();
		}
		if(files == null) {
			files = new LinkedList<File>();
		}
		LinkedList<File> directories = new LinkedList<File>(); // use this
		// list only local in this method
		File[] dirFiles = directory.listFiles();
		if(dirFiles != null) {
			for(File file : dirFiles) {
				if(file.isFile()) {
					if(fileFilter == null || fileFilter.accept(file)) {
						files.add(file);
					}
				}
				else if(file.isDirectory()) {
					// The filter decides only whether a directory is added as an entry; a
					// directory it rejects is still descended into when bit 2 is set.
					boolean collectDirs = (sorting & 1) == 1;
					if(collectDirs && (fileFilter == null || fileFilter.accept(file))) {
						files.add(file);
					}
					if((sorting & 2) == 2) {
						directories.add(file);
					}
				}
			}
		}
		// Recursion happens after the current level is scanned, so each directory's own entries
		// come before the contents of its subdirectories.
		for(File dir : directories) {
			collectFiles(sorting, dir, files, fileFilter);
		}
		return files;
	}

	/**
	 * The counter goes after the whole name: if "out.txt" exists, "out.txt_2" is tried, then
	 * "out.txt_3", and so on without limit until an unused name is found.
	 */
	public static File uniqueFileInDir(String dirPath, String filename) {
		int NUM_TRIES = 1;
		if(!dirPath.endsWith(fileSeparator)) {
			dirPath = dirPath + fileSeparator;
		}
		String PATH_BASE = dirPath + filename;
		File file = new File(PATH_BASE);
		do {
			if(file.exists()) {
				String PATH_SUFFIX = "_" + (NUM_TRIES+1);
				file = new File(PATH_BASE + PATH_SUFFIX);
				NUM_TRIES++;
			}
			else {
				break;
			}
		} while(true);
		return file;
	}

	/**
	 * The counter goes before the extension, so "out.txt" leads to "out_2.txt". baseName cuts at
	 * the first dot and extensionOf at the last, so "a.b.txt" leads to "a_2.txt". A name without
	 * an extension throws IllegalArgumentException.
	 */
	public static File uniqueFileWithExtension(String dirPath, String filename) {
		int NUM_TRIES = 1;
		String filenameExt = extensionOf(filename);
		String filenameBase = baseName(filename);
		if(TextUtils.isNullOrBlank(filenameExt)) {
			throw new IllegalArgumentException(dirPath +" ; "+ filename);
		}
		if(!dirPath.endsWith(fileSeparator)) {
			dirPath = dirPath + fileSeparator;
		}
		String PATH_BASE = dirPath + filename;
		File file = new File(PATH_BASE);
		do {
			if(file.exists()) {
				String PATH_SUFFIX = "_"
						+ (NUM_TRIES+1)
						+ filenameExt;
				file = new File(dirPath + filenameBase + PATH_SUFFIX);
				NUM_TRIES++;
			}
			else {
				break;
			}
		} while(true);
		return file;
	}

	/** write a text to a file immediately
	 *
	 * @param text
	 * @param file
	 * @return
	 */
	public static boolean writeText(
			String text,
			File file
			) {
		boolean append = false; // default: overwrite
		// 'a' matches none of the special codes in writeTextFile, so a success dialog and, on
		// failure, an error dialog are shown.
		char action = 'a'; // default
		return writeTextFile(text, file, append, action);
	}

	public static boolean writeTextMode(
			String text,
			File file,
			char mode) {
		boolean append = false; // default: overwrite
		return writeTextFile(text, file,append, mode);
	}

	public static boolean writeTextSilently(String text, String filepath) {
		File file = new File(filepath);
		boolean append = false; // default: overwrite
		// 'n' suppresses only the success dialog; an IOException still shows the error dialog,
		// because the catch block has no case for 'n'.
		char action = 'n'; // n := show none
		return writeTextFile(text, file,append, action);
	}

	/**
	 * action picks the feedback. 'c' is silent on success and prints errors to standard output.
	 * 't' shows the written text itself. 's' is silent both ways. 'n' is silent on success. 'p' is
	 * silent on error. Any other code shows dialogs. An upper-case code behaves like its
	 * lower-case form but gives the dialogs no parent. Returns true only when the write finished
	 * without an IOException; the text replaces the file unless append is set.
	 */
	public static boolean writeTextFile(
			String text, File file, boolean append, char action) {
		File dlgParent = file;
		if(action >= 'A' && action <= 'Z') {
			// Maps an upper-case letter to lower case: for 'T', 'T' - 'A' is 19, and 19 + 'a' is
			// 't'.
			action = (char) ((action - 'A') + 'a');
			dlgParent = null;
		}
		FileWriter fwriter = null;
		BufferedWriter bwriter = null;
		boolean isWritten = false;
		try {
			fwriter = new FileWriter(file, append);
			bwriter = new BufferedWriter(fwriter);
			bwriter.write(text);
			if(action == 'c') ; // command-line-mode
			else if('t' == action) { // t := like toast
				MessageDialog.display(text, new byte[] {
				}, 1, dlgParent);
			}
			else if('s' == action // s := show silent errors only
					|| 'n' == action) { // n := show none
				;
			}
			else {
				byte[] msg = new byte[] {// The file was written.
						81, 17, 26, 11, 11, 22, 13, 8, 95, 12, 30, 8, 95, 26, 19, 22, 25, 95, 26, 23, 43
				};
				byte[] caption = new byte[] {// File saved
						27, 26, 9, 30, 12, 95, 26, 19, 22, 57
				};
				MessageDialog.display(msg, caption,
						1, dlgParent);
			}
			isWritten = true;
		}
		catch(IOException e) {
			if(action == 'c') {
				System.out.println(e.getMessage());
			}
			else if('s' == action) { // s := show silent errors only
				;
			}
			else if('p' == action) { // p := prefer silent errors
				;
			}
			else { // default: show error-dialog
				byte[] dlgTitle = new byte[] {// Can not write the file
						26, 19, 22, 25, 95, 26, 23, 11, 95, 26, 11, 22, 13, 8, 95, 11, 16, 17, 95, 17, 30, 60
				};
				MessageDialog.display(e.getMessage(), dlgTitle,
						2, dlgParent);
			}
			isWritten = false;
		}
		finally {
			// The buffered writer is closed first so that its buffer is flushed into the
			// FileWriter. Errors while closing only go to standard error and do not change the
			// returned flag.
			try {
				if(bwriter != null) {
					bwriter.close();
				}
			}
			catch(IOException e) {
				System.err.format("IOException: %s%n", e);
			}
			try {
				if(fwriter != null) {
					fwriter.close();
				}
			}
			catch(IOException e) {
				System.err.format("IOException: %s%n", e);
			}
		}
		return isWritten;
	}

	public static void copyDirectory(File sourceLocation, File targetLocation)
			throws IOException {
		copyDirectoryExcluding(sourceLocation, targetLocation, null);
	}

	/**
	 * The source must be an existing directory and the target must not be a regular file; a
	 * missing target is created along with its parents. Exclusions match exact names of files
	 * only, and since the array is passed down, they apply at every depth. Directories are never
	 * excluded.
	 */
	private static void copyDirectoryExcluding(
			File sourceDir,
			File target,
			String[] excludeFiles) throws IOException {

		if (!sourceDir.exists()) {
			throw new IllegalArgumentException(
					"missing dir:" + sourceDir.getAbsolutePath());
		}
		if (!sourceDir.isDirectory()) {
			throw new IllegalArgumentException(
					"is not dir:" + sourceDir.getAbsolutePath());
		}
		if (target.isFile()) {
			throw new IllegalArgumentException(
					"may not be file:" + target.getAbsolutePath());
		}
		if (! target.exists() ) {
			target.mkdirs();
		}

		// list files and direct sub-directories, sub-directories are copied recursively below
		LinkedList<File> files = FileUtils.listFiles((byte) 1, sourceDir);
		for(File file : files ) {
			if (file.isDirectory()) {
				// Recurse
				File newChild = new File(target, file.getName());
				// The result of mkdir is ignored; the recursive call checks the target again and
				// calls mkdirs if it is still missing.
				newChild.mkdir(); // create the directory
				copyDirectoryExcluding(file, newChild, excludeFiles);
			}
			else {
				boolean isExcluded = false;
				if(excludeFiles != null) {
					for(String excluded : excludeFiles) {
						if(excluded.contentEquals(file.getName())) {
							isExcluded = true;
							break;
						}
					}
				}
				if(isExcluded == false) {
					copyFile(file, new File(target, file.getName()));
				}
			}
		}
	}
	/**
	 * The target is created if missing and then truncated by FileOutputStream, so existing content
	 * is replaced. The whole source is copied with one channel transfer, and the channels are
	 * closed before their streams.
	 */
	public static void copyFile(File source , File target) throws IOException {

		if (target.exists() == false) {
			target.createNewFile();
		}
		FileChannel sourceChannel = null;
		FileChannel targetChannel = null;
		FileOutputStream target_os = null;
		FileInputStream source_is = null;

		try {
			source_is = new FileInputStream(source);
			target_os = new FileOutputStream(target);
			sourceChannel = source_is.getChannel();
			targetChannel = target_os.getChannel();
			sourceChannel.transferTo(0, sourceChannel.size(), targetChannel);
		}
		finally {
			if(sourceChannel != null) sourceChannel.close();
			if(targetChannel != null) targetChannel.close();
			if(source_is != null) source_is.close();
			if(target_os != null) target_os.close();
		}
	}

	/**
	 * The pattern comes from the DATE_FORMAT_DAY setting. An invalid pattern falls back to a
	 * formatter built from an empty pattern instead of passing on the exception. A missing file
	 * has lastModified 0, so the epoch instant is formatted.
	 */
	public static String formatModifiedDay(File file) {
		SettingKey2 dateFormat = SettingKey2.DATE_FORMAT_DAY;
		String pattern = Settings.getTextSetting(dateFormat);
		SimpleDateFormat formatter = null;
		try {
			formatter = new SimpleDateFormat(pattern);
		}
		catch (IllegalArgumentException e) {
			formatter = new SimpleDateFormat("");
		}
		Long millis = file.lastModified();
		return formatter.format(millis);
	}

	/**
	 * Same as formatModifiedDay, but with the DATE_FORMAT_TIME setting.
	 */
	public static String formatModifiedTime(File file) {
		SettingKey2 dateFormat = SettingKey2.DATE_FORMAT_TIME;
		String pattern = Settings.getTextSetting(dateFormat);
		SimpleDateFormat formatter = null;
		try {
			formatter = new SimpleDateFormat(pattern);
		}
		catch (IllegalArgumentException e) {
			formatter = new SimpleDateFormat("");
		}
		Long millis = file.lastModified();
		return formatter.format(millis);
	}

	/**
	 * The desktop folder is ~/Desktop on Unix and the FileSystemView home directory on Windows. A
	 * path that is not a directory becomes null, and createLauncher then reports that. When no
	 * launcher results, a message is shown whose text depends on whether the GUI language code is
	 * 1.
	 */
	public static File createDesktopLauncher() {
		File desktopDir = null;
		if (ShellHelper.isUnix()) {
			String userHomePath = System.getProperty("user.home");
			desktopDir = new File(userHomePath, "Desktop");
		}
	    else if (ShellHelper.isWindows()) {
	    	desktopDir = FileSystemView.getFileSystemView().getHomeDirectory();
	    }
	    if(desktopDir.isDirectory() == false) {
	    	desktopDir = null;
	    }
	    File desktopFile = createLauncher(desktopDir, "");
	    if(desktopFile == null) {
	    	byte[] msg = null;
	    	if(Settings.getLanguageCode(LanguageKey.guiLang) == 1) {
	    		msg = new byte[] {
	    		};
	    	}
	    	else {
	    		msg = new byte[] {
	    		};
	    	}
	    	MessageDialog.display(msg);
	    }
	    return desktopFile;
	}

	/** create a shortcut better known as a link
	 *
	 * @param dir
	 * @param fileName
	 * @return
	 */
	private static File createLauncher(File dir, String fileName) {
		// An existing file at the target is returned as it is, with a message. The jar is taken
		// from java.class.path only when that names a single regular file. The method first asks
		// the shell to create a link and checks whether the link file now exists. If it does not,
		// it writes a launcher script from a template. It returns null after showing a dialog
		// whenever no file results.
		if(dir == null || dir.isDirectory() == false) {
			MessageDialog.display("is not a directory: "
					+ (dir == null ? null : dir.getAbsolutePath()));
			return null;
		}
		String desktopPath = dir + fileSeparator + fileName;
		File desktopFile = new File(desktopPath);
		if(desktopFile.isFile()) {
			String msg = "file already exists: " + dir.getAbsolutePath();
			MessageDialog.display(msg);
			return desktopFile;
		}

		String classPath = System.getProperty("java.class.path");

		if(new File(classPath).isFile() == false) {
			classPath = userDir + fileSeparator + "";
		}

		File jarFile = new File(classPath.toString());
		File appFile = desktopFile;
		if(jarFile.isFile()) {
			String cmd = null;
			if(ShellHelper.isWindows()) {
				cmd = "mklink \"" + appFile.getAbsolutePath() + "\" \""
						+ jarFile.getAbsolutePath() + "\"";
				ShellHelper.runCommand(cmd);
			}
			else if(ShellHelper.isUnix()) {
				cmd = "" + jarFile.getAbsolutePath() + "\" \""
						+ appFile.getAbsolutePath() + "\"";
				ShellHelper.runCommand(cmd);
			}
			if(desktopFile.isFile()) {
				String msg = "created shortcut: " + appFile.getAbsolutePath();
				MessageDialog.display(msg);
				return desktopFile;
			}
			else {
				// if the shortcut-file could not be created, then write a
				// launcher-script file instead, only for windows and unix.
				try {
					File srcFile;
					if(ShellHelper.isWindows()) {
						srcFile = new File(userDir, "");
					}
					else if(ShellHelper.isUnix()) {
						srcFile = new File(userDir, "");
					}
					else {
						throw new FileNotFoundException();
					}
					File jarFile2 = new File(userDir, "");
					String jarPath = jarFile2.getAbsolutePath();
					String strWork = TextUtils.readFileText(srcFile);
					// The Windows template resolves its folder relative to the script through
					// %~dp0. These lines are replaced with the absolute working directory and jar
					// path, so the copy placed in another folder still finds the jar.
					if(ShellHelper.isWindows()) {
						strWork = strWork.replace("set DIR=%~dp0",
								"set DIR="+(userDir.endsWith(fileSeparator)?
										userDir : (userDir + fileSeparator)));
						strWork = strWork.replace("set JAR_PATH=%DIR%%JAR_NAME%",
								"set JAR_PATH=" + jarPath);
					}
					else if(ShellHelper.isUnix()) {
						// The Unix template derives its folder from the script's own location
						// through readlink. Both assignments are replaced with fixed quoted paths
						// for the same reason.
						String DIRNAME_ASSIGN = "readonly DIRNAME="
								+ "$(dirname $(readlink -f \"$0\"))";
						String FILE_ABSPATH_ASSIGN =
								"readonly FILE_ABSPATH=$DIRNAME" + "\"/\"" + "$FILENAME";
						String DIRNAME = userDir;
						if(DIRNAME.endsWith(fileSeparator)) {
							// The trailing separator is dropped so the quoted directory has the
							// form the script expects.
							DIRNAME = DIRNAME.substring(0, DIRNAME.length() - 1);
						}
						strWork = strWork.replace(
								DIRNAME_ASSIGN,
								"readonly DIRNAME=\"" + DIRNAME + "\""
								);
						strWork = strWork.replace(
								FILE_ABSPATH_ASSIGN,
								"readonly FILE_ABSPATH=\"" + jarPath + "\""
								);
					}
					else {
						throw new FileNotFoundException();
					}
					File desktopScriptFile = new File(dir, srcFile.getName());
					// Action 'a' makes writeTextFile show its own save or error dialog in addition
					// to the launcher message below.
					boolean isCreated = writeTextFile(strWork, desktopScriptFile, false, 'a');
					if(isCreated) {
						;
					}
					else {
						// Throwing FileNotFoundException here jumps to the shared failure branch,
						// the same path used for an unsupported operating system.
						throw new FileNotFoundException();
					}
					String msg = "created launcher: " + desktopScriptFile.getAbsolutePath();
					MessageDialog.display(msg);
					return desktopScriptFile;
				} catch (FileNotFoundException e) {
					System.err.println(e.getMessage());
					String errMsg = "failed to create shortcut: " + desktopFile.getAbsolutePath();
					MessageDialog.display(errMsg);
					return null;
				}
			}
		}
		else { // if(jarFile.isFile() == false)
			String errMsg = "target file does not exist: "
					+ jarFile.getAbsolutePath();
			MessageDialog.display(errMsg);
			return null;
		}
	}

	/**
	 * The path built from the prefix is tried first. Otherwise every file under the other
	 * directory is searched recursively, and a file is opened only if it is the single one whose
	 * absolute path contains the suffix, ignoring case. For example, the suffix "manual.pdf"
	 * matching both "a/manual.pdf" and "b/user-manual.pdf" counts 2 and shows the error dialog
	 * instead.
	 */
	public static void openDocument(String filePathSuffix) {
		String filePath = ByteTextBuilder.sectionHeader(true) + filePathSuffix;
		File file = new File(filePath);
		if(file.isFile()) {
			browseTo(filePath);
			return;
		}
		File libDocDir = new File(ByteTextBuilder.sectionHeader(false));
		LinkedList<File> files = listFiles(
				(byte) 2, libDocDir);
		File match = null;
		String fileSuffix = filePathSuffix.toLowerCase().trim(); 
		int matchCount = 0;
		for(File file2 : files) {
			if(file2.getAbsolutePath().toLowerCase().contains(fileSuffix)) {
				matchCount++;
				match = file2;
			}
		}
		if(matchCount == 1) {
			browseTo(match.getAbsolutePath());
			return;
		}
		String errMsg = "Can not open find document at:\n"
				+ filePath;
		MessageDialog.display(errMsg, "", file);
	}



	/**
	 * Only the file name is lowercased and trimmed, so the given extensions must already be in
	 * lower case. Directories and missing paths return false.
	 */
	public static boolean hasExtension(File file, String[] extensions) {
		// extension-test
		boolean hasAllowedExtension = false;
		if(file.isFile() == false) {
			return false;
		}
		String filename = file.getName().toLowerCase()
				.trim();
		for(String extension : extensions) {
			if(filename.endsWith(extension)) {
				hasAllowedExtension = true;
				break;
			}
		}
		return hasAllowedExtension;
	}

	/**
	 * The test is a plain substring test on the lowercased working directory and class path, so a
	 * folder such as "my.zipper" also returns true.
	 */
	public static boolean isRunningFromZip() {
		String userDir = System.getProperty("user.dir");
		String classPath = System.getProperty("java.class.path");
		if(userDir != null) {
			userDir = userDir.toLowerCase();
			if(userDir.contains(".zip")) {
				return true;
			}
		}
		if(classPath != null) {
			classPath = classPath.toLowerCase();
			if(classPath.contains(".zip")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * On Windows a space is appended after the possibly quoted path. Any other system throws
	 * IllegalArgumentException.
	 */
	public static String quoteForShell(String path) {
		if(ShellHelper.isWindows()) {
			String quoted = TextUtils.quoteIfNeeded(path.trim());
			return quoted + " ";
		}
		else if(ShellHelper.isUnix()) {
			return TextUtils.quoteIfNeeded(path.trim());
		}
		throw new IllegalArgumentException();
	}


	/**
	 * Returns a two-slot array. Slot 0 holds "kicad_common" directly in the KiCad folder. Slot 1
	 * holds the first "kicad_common.json" found anywhere below it, in listing order. Either slot
	 * may be null. Returns null when the folder is missing or when neither file exists.
	 */
	public static File[] findKicadConfigFiles() {
		File object = null;
		if(ShellHelper.isWindows()) {
			String cmd = "echo %APPDATA%";
			String shellAns = ShellHelper.runCommand(cmd);
			// Takes the text after a newline in the shell answer, so the status line before the
			// echoed value is not part of the path.
			String userAppDir = TextUtils.substringAfter("\n", shellAns, false).trim();
			object = new File(userAppDir);
			if(object.isDirectory() == false) {
				object = null;
			}
			if(object != null) {
				object = new File(object, "kicad");
				if(object.isDirectory() == false) {
					object = null;
				}
			}
		}
		else if(ShellHelper.isUnix()) {
			String cmd = "" ;
			String path = TextUtils.substringAfter("\n", ShellHelper.runCommand(cmd), false).trim();
			File file = new File(path);
			if(file.isDirectory() == false) {
				file = null;
			}
			if(file != null) {
				file = new File(file, ".config");
				if(file.isDirectory() == false) {
					file = null;
				}
			}
			if(file != null) {
				file = new File(file, "kicad");
				if(file.isDirectory() == false) {
					file = null;
				}
			}
			object = file;
		}
		else {
			throw new IllegalArgumentException();
		}
		File file = object;
		if(file == null || file.isDirectory() == false) {
			return null;
		}
		LinkedList<File> configFiles = listFiles(
				(byte) 2, file);
		File[] results = new File[2];
		object = new File(file, "kicad_common");
		if(object.isFile()) {
			results[0] = object;
		}
		for(File config : configFiles) {
			String filename = config.getName().toLowerCase().trim();
			if(filename.contentEquals("kicad_common.json")) {
				results[1] = config;
				break;
			}
		}
		boolean isNoneExists = true;
		for(int idx=0; idx<2; idx++) {
			if(results[idx] != null) {
				isNoneExists = false;
				break;
			}
		}
		if(isNoneExists) {
			return null;
		}
		return results;
	}


	/** reads values from the kicad configuration files.
	 *
	 * @param linePrefix key part of list-line, e.g. "KICAD6_SYMBOL_DIR="
	 * @return null if no configuration file was found, else
	 *   [0] as string-value of key-value-pair in text-file, or null if not found
	 *   [1] as string-value of "KICAD6_SYMBOL_DIR" in JSON-file, or null if not found
	 */
	public static String[] readKicadSetting(String linePrefix) {
		String linePrefixEq = linePrefix;
		if(!linePrefixEq.endsWith("=")) {
			linePrefixEq = linePrefixEq + "=";
		}
		String key = null;
		if(linePrefix.endsWith("=")) {
			// strip '='
			key = TextUtils.substringBefore("=", linePrefix, false);
		}
		String value;
		File[] files = findKicadConfigFiles();
		if(files == null) return null;
		String[] result = new String[2];
		File configFile = files[0];
		if(configFile != null) {
			try {
				for(String line : TextUtils.readFileLinesArray(configFile)) {
					if(line.contains(linePrefixEq)) {
						value = TextUtils.substringAfter(linePrefixEq, line, false);
						result[0] = value;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		configFile = files[1];
		if(configFile != null) {
			TextBuilder kicadJsonBuilder = new TextBuilder();
			int count = 0;
			String key2 = "KICAD6_SYMBOL_DIR";
			value = null;
			try {
				for(String line : TextUtils.readFileLinesArray(configFile)) {
					if(line.contains(key2)) {
						value = TextUtils.substringAfter(key2, line, false).trim();
						if(value.startsWith(":")) {
							value = value.substring(1);
						}
						value = TextUtils.stripQuotesAndBrackets(value.trim());
						result[1] = value;
						count++;
					}
					else {
						;
					}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/** writes the given directory as kicad symbol directory into the
	 * kicad configuration files.
	 *
	 * @param dirValue
	 * @return [0] isUpdated as success flag for updated value at key in text-file,
	 *         [1] isUpdated as success flag for updated value at key in JSON-file
	 */
	public static boolean[] writeKicadSymbolDir(String dirValue) {
		boolean[] isUpdated = new boolean[2];
		String linePrefix = "KICAD_SYMBOL_DIR";
		File[] files = findKicadConfigFiles();
		if(files == null) return isUpdated;

		// double every backslash, but allow no more than two in a row
		final String BACKSLASH6 = "\\\\\\";
		final String BACKSLASH4 = "\\\\";
		// Each backslash is doubled, and runs of three are collapsed to two until none remain. So
		// "C:\lib" and "C:\\lib" both end up as "C:\\lib": the second first grows to four
		// backslashes, then three, then two.
		String dirValue2 = dirValue.replace(
				"\\", BACKSLASH4);
		while(dirValue2.contains(BACKSLASH6)) {
			// do every time until no more replaceable backslashes
			// are found in string.
			dirValue2 = dirValue2.replace(
					BACKSLASH6, BACKSLASH4);
		}
		dirValue = dirValue2;

		TextBuilder textBuilder = new TextBuilder();
		int count = 0;
		File configFile = files[0];
		if(configFile == null) {
			isUpdated[0] = false;
		}
		else {
			String oldValue = "(undefined value)";
			try {
				LinkedList<String> lines = TextUtils.readFileLines(configFile);
				if(!linePrefix.endsWith("=")) {
					linePrefix = linePrefix + "=";
				}
				// Every line is written back trimmed, so leading whitespace in the text file is
				// lost. Only trimmed lines starting with "KICAD_SYMBOL_DIR=" get the new value.
				for(String line : lines) {
					line = line.trim();
					if(line.startsWith(linePrefix)) {
						oldValue = TextUtils.substringAfter("=", line, false);
						textBuilder.appendLine(linePrefix + dirValue);
						++count;
					}
					else {
						textBuilder.appendLine(line);
					}
				}
				String newLines = textBuilder.buffer.toString();
				boolean isWritten = writeTextFile(newLines, configFile, false, 'a');
				isUpdated[0] = isWritten;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				isUpdated[0] = false;
			}
			if(count == 1) {
				// print replaced-value-message
				TextBuilder msgBuilder = new TextBuilder();
				msgBuilder.appendLineLocalized(new byte[][] {
				});
				msgBuilder.appendLine(oldValue);
				msgBuilder.appendLineLocalized(new byte[][] {
				});
				msgBuilder.appendLine(dirValue);
				String message = msgBuilder.buffer.toString();
				MessageDialog.display(message);
			}
		}
		configFile = files[1];
		if(configFile == null) {
			isUpdated[1] = false;
		}
		else {
			// replace the value at key "KICAD6_SYMBOL_DIR" in the JSON-file
			textBuilder = new TextBuilder();
			count = 0;
			String oldValue = null;
			try {
				for(String line : TextUtils.readFileLinesArray(configFile)) {
					if(line.contains("KICAD6_SYMBOL_DIR")) {
						String key = "KICAD6_SYMBOL_DIR";
						String prefix = TextUtils.substringBefore(key, line, false);
						oldValue = TextUtils.substringAfter("KICAD6_SYMBOL_DIR", line, false);
						// The line is rebuilt from the text before the key, the key, and the new
						// quoted value. A trailing comma is kept only if the original line had
						// one, so the JSON list keeps its separators.
						textBuilder.appendLine(prefix + key + "\": \"" + dirValue + "\""
								+ (line.trim().endsWith(",") ? "," : ""));
						++count;
					}
					else {
						textBuilder.appendLine(line);
					}
				}
				String newLines = textBuilder.buffer.toString();
				boolean isWritten = writeTextFile(newLines, configFile, false, 'a');
				isUpdated[1] = isWritten;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				isUpdated[1] = false;
			}
			if(count == 1) {
				// print replaced-value-message
				TextBuilder msgBuilder = new TextBuilder();
				msgBuilder.appendLineLocalized(new byte[][] {
				});
				msgBuilder.appendLine(oldValue);
				msgBuilder.appendLineLocalized(new byte[][] {
				});
				msgBuilder.appendLine(dirValue);
				String message = msgBuilder.buffer.toString();
				MessageDialog.display(message);
			}
		}
		return isUpdated;
	}

	/**
	 * Each line is trimmed, its separators are turned into slashes, and it is tried first as it is
	 * and then with system properties expanded. The first regular file found wins. Any exception
	 * ends the search and gives null.
	 */
	private static File firstExistingFile(String[] pathsTextLines) {
		try {
			for(String path : pathsTextLines) {
				path = path.trim();
				path = toSlashes(path);
				File file = new File(path);
				if(file.isFile()) {
					return file;
				}
				String path2 = TextUtils.expandSystemProperties(path);
				file = new File(path2);
				if(file.isFile()) {
					return file;
				}
			}
		}
		catch(Exception e) {
			// in error-case return null
		}
		return null;
	}

	/**
	 * The given file is read as a list of candidate paths, one per line; a missing list file gives
	 * null.
	 */
	public static File findExistingFile(File file) {
		try {
			String[] pathsTextLines = TextUtils.readFileLinesArray(file);
			return firstExistingFile(pathsTextLines);
		} catch (FileNotFoundException e) {
			return null;
		}
	}

	/**
	 * A blank name returns the base file itself, and a name that already points at an existing
	 * file is used as it is. Otherwise each leading "../" or "..\" removes three characters and
	 * climbs one directory from the base file's parent. For example, "/p/q/main.sch" with
	 * "../lib/x.sch" gives "/p/lib/x.sch". The result is not checked for existence.
	 */
	public static File resolveRelative(File file, String filename) {
		if(TextUtils.isNullOrBlank(filename)) return file;
		File targetFile = new File(filename);
		if(targetFile.isFile()) {
			return targetFile;
		}
		File parentDir = file.getParentFile();
		while(filename.startsWith("../")
				|| filename.startsWith("..\\")){
			filename = filename.substring(3);
			parentDir = parentDir.getParentFile();
		}
		return new File(parentDir, filename);
	}

	public static boolean isSchematicFile(String filename) {
		final String[] EXTENSIONS = new String[] {
				".sch",
				".kicad_sch"
		};
		// The extension is taken from the last dot after TextUtils.stripChars and is compared
		// exactly once lowercased. So "A.SCH" matches, but "x.kicad_sch.bak" does not, because its
		// extension is ".bak".
		String extension = FileUtils.extensionOf(
				TextUtils.stripChars(filename, true, 'a').toLowerCase()
				);
		boolean isMatching = false;
		for(String extension2 : EXTENSIONS) {
			if(extension.contentEquals(extension2)) {
				isMatching = true;
				break;
			}
		}
		return isMatching;
	}

	/** save image to file
	 *
	 * @param image
	 * @param file
	 * @param formatName such as "png"
	 * @return
	 */
	public static boolean saveImage(Image image, File file, String formatName) {
		return writeImage(image, file, formatName);
	}

	/**
	 * An image that is not a BufferedImage is drawn onto a new ARGB buffer of the same size. It
	 * must be fully loaded, because getWidth(null) and getHeight(null) return -1 otherwise and
	 * BufferedImage rejects sizes that are not positive. Returns false when ImageIO has no writer
	 * for formatName or when writing throws IOException.
	 */
	private static boolean writeImage(Image image, File file, String formatName) {
		boolean isWritten = false;
		BufferedImage bufferedImage = null;
		if(image instanceof BufferedImage) {
			bufferedImage = (BufferedImage) image;
		}
		else {
			// create a new BufferedImage object to convert the image to
			bufferedImage = new BufferedImage(
					image.getWidth(null),
					image.getHeight(null),
					BufferedImage.TYPE_INT_ARGB
					);

			// draw the source image onto the new BufferedImage object
			Graphics2D g = bufferedImage.createGraphics();
			g.drawImage(image, 0, 0, null);
			g.dispose();
		}

		try {
			isWritten = ImageIO.write(bufferedImage, formatName, file);
		} catch (IOException e) {
			isWritten = false;
		}

		return isWritten;
	}

	/**
	 * Creates the temporary directory on first use; the returned path is only named, not created.
	 */
	public static File tempFile(String filename) {
		if(tempDir == null) {
			initTempDir();
		}
		String path = tempDir + fileSeparator + filename;
		return new File(path);
	}

	/**
	 * Returns true when the directory was never created or no longer exists. The field keeps its
	 * value after deletion.
	 */
	public static boolean clearTempDir() {
		if(tempDir != null && tempDir.exists()) {
			return deleteRecursively(tempDir);
		}
		return true; // nothing to delete
	}

	/**
	 * uniqueFileInDir picks a name under java.io.tmpdir that is not taken yet, adding "_2", "_3"
	 * and so on, so an earlier run's leftover directory is not reused.
	 */
	private static void initTempDir() {
		String systemTmpDir = System.getProperty("java.io.tmpdir");
		String filename = "";
		File file = FileUtils.uniqueFileInDir(
				systemTmpDir, filename);
		file.mkdir();
		tempDir = file;
	}
}
