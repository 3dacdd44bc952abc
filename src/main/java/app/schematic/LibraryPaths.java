/*
 * Collects the paths of component library files (names ending in .alib, any case) and checks
 * whether a given file would be found that way. listLibraryFiles first scans the library folder,
 * then reads libraries.txt line by line, scanning each listed folder or adding each listed file.
 * Every candidate path is dropped if it contains any string from the excludes list. isInLibraries
 * repeats the folder and list lookup for one file and warns when it fails. addOnlyVariantPaths
 * builds "<format>_only" folder paths for the formats other than the current one.
 */
package app.schematic;

import app.ui.MessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 *  Finds the component library files (*.alib) in the folder "libraries"
 *  of the working directory and in the paths listed in libraries.txt
 */
public abstract class LibraryPaths {

	/**
	 * Fixed at class load from the working directory; the list file and the default folder are
	 * built from it.
	 */
	public static final String LIBRARIES_DIR = System.getProperty("user.dir") + FileUtils.fileSeparator + "libraries" ;
	public static final String LIBRARIES_LIST_FILE =   LIBRARIES_DIR + FileUtils.fileSeparator + "libraries.txt"; 
	public static final String DEFAULT_LIBRARY_DIR = LIBRARIES_DIR + FileUtils.fileSeparator + "default";
	private static final String[] EXTENSIONS = {".alib"};
	/**
	 * Holds the result of the confirm dialog, so the missing-list dialog in isInLibraries keeps
	 * appearing until the user confirms it once.
	 */
	private static boolean warnedMissingList = false;

	/**
	 * Returns absolute path strings. A libraryFolder that is not a directory shows a dialog and
	 * throws IllegalArgumentException. A null excludes list filters out nothing.
	 */
	public static LinkedList listLibraryFiles(final String libraryFolder, final List excludes) {
		final LinkedList files = new LinkedList();
		File libFolderFile;
		if (!(libFolderFile = new File(libraryFolder)).isDirectory()) {

			final String msgText = "There should be a folder, "
					+ "which contains the descriptions of each electric component." + "That"
					+ "folder is the component library." + " That folder should be a the following path:"
					+ "\n" + libraryFolder + "\n"
					+ "But this folder is missing!";
			MessageDialog.display(msgText, "Error: Missing component library folder", JOptionPane.ERROR_MESSAGE);
			throw new IllegalArgumentException("missing component library at: " + libraryFolder);
		} else
			collectFiles(files, libFolderFile, excludes);

		LinkedList list;
		try {
			// If libraries.txt is missing, a dialog reports it and the result holds only the files
			// found in libraryFolder.
			list = TextUtils.readPathLines(LIBRARIES_LIST_FILE);
		} catch (final FileNotFoundException e) {
			list = new LinkedList();
			MessageDialog.display("The list of libraries is missing. "
					+ "This should be the file at:" + "\n"
					+ LIBRARIES_LIST_FILE, "Missing libraries list file ", JOptionPane.ERROR_MESSAGE,
					new File(LIBRARIES_LIST_FILE));
		}
		boolean alreadyAdded;
		String filePath;
		for (final Iterator it = list.iterator(); it.hasNext();) {

			// Excludes are matched against the untrimmed line, and the trimmed line becomes the
			// path.
			if (!containsAnyOf((filePath = (String) it.next()), excludes))
				try {

					final File libraryFile = new File(filePath.trim());

					// Listed directories go through collectFiles without the duplicate check
					// below; only single listed files are compared against what was already
					// collected.
					if (libraryFile.isDirectory()) {
						collectFiles(files, libraryFile, excludes);
						continue;
					}
					if (libraryFile.isFile()) {
						alreadyAdded = false;
						// The duplicate test compares absolute paths ignoring case, so
						// "C:\Lib\a.alib" and "c:\lib\A.ALIB" count as one file. A listed single
						// file is added even without a library extension.
						for (final Iterator i = files.iterator(); i.hasNext();)
							if (((String) i.next()).equalsIgnoreCase(libraryFile.getAbsolutePath())) {
								alreadyAdded = true;
								break;
							}
						if (alreadyAdded)
							System.out.println("there is no need to add file" + filePath + " to list"
									+ LIBRARIES_LIST_FILE + "\n" + " because that file is "
									+ "already added (by position in " + libraryFolder + "\n"
									+ " or by being already added to that list)");
						else
							files.add(libraryFile.getAbsolutePath());
					}
				} catch (final Exception ex) {

					System.err.println("can not add file from libraries.txt which is "
							+ "called: " + filePath + "\n"
							+ "because of Exception:" + "\n" + ex.getMessage());

				}
		}
		return files;
	}

	/**
	 * The match is by substring: an entry "kicad_only" excludes every path that contains it.
	 */
	private static boolean containsAnyOf(final String string, final List list) {
		if (list == null)
			return false;
		for (final Iterator i = list.iterator(); i.hasNext();)
			if (string.contains((String) (i.next())))
				return true;
		return false;
	}

	/**
	 * Adds the files from FileUtils.listFiles that pass the excludes filter, exist, are regular
	 * files and have a library extension. A listed entry that does not exist produces a warning
	 * dialog instead.
	 */
	private static void collectFiles(final LinkedList files, final File folder, final List excludes) {
		File file;
		for (final Iterator i = FileUtils.listFiles((byte) 2, folder).iterator(); i.hasNext();)
			if (!containsAnyOf((file = (File) (i.next())).getAbsolutePath(), excludes))
				if (!file.exists())
					MessageDialog.display("the following file does not exist:"
							+ "\n" + file,
							"Please correct the libraries document in " + "\n" + ":"
									+ folder.getAbsolutePath(), JOptionPane.WARNING_MESSAGE);
				else if (file.isFile()) {
					if (hasLibraryExtension(file.getAbsolutePath()))
						files.add(file.getAbsolutePath());
				}
	}

	private static boolean hasLibraryExtension(final String path) {
		boolean okay = false;
		final String lowerPath = path.toLowerCase();
		for (final String element : EXTENSIONS) {
			okay = (okay || lowerPath.endsWith(element));
		}
		return okay;
	}

	/**
	 * Returns true when the path starts with LIBRARIES_DIR, equals a path listed in libraries.txt,
	 * or lies under a listed directory. Otherwise it shows a warning and returns false.
	 */
	public static boolean isInLibraries(final File file) {
		final String filePath;
		if (((filePath = file.getAbsolutePath()).startsWith(LIBRARIES_DIR)))
			return true;
		else {
			try {
				// check if the file is in libraries.txt
				for (final Iterator it = TextUtils.readPathLines(LIBRARIES_LIST_FILE).iterator(); it.hasNext();) {
					final File listed = new File(((String) it.next()).trim());
					// A separator is appended to the listed directory before the prefix test, so
					// "/a/lib" matches "/a/lib/x.alib" but not "/a/libx/y.alib".
					if (filePath.contentEquals(listed.getAbsolutePath())
							|| listed.isDirectory() && filePath.startsWith(listed.getAbsolutePath() + FileUtils.fileSeparator)) {
						return true;
					}
				}
				// the file is outside the library
				// and not mentioned in the list

			} catch (final FileNotFoundException s) {
				// After this dialog the method still shows the "will not be found" warning and
				// returns false.
				if (warnedMissingList == false) {
					warnedMissingList = MessageDialog.confirm("the file at the following "
							+ "path does not exist: " + "\n"
							+ file.getAbsolutePath(), "Please check your libraries", JOptionPane.ERROR_MESSAGE,
							file);
				}
			}
		}
		MessageDialog.display("Warning: the file at " + filePath
				+ "\n" + "       is not under the "
				+ "libraries path at " + LIBRARIES_DIR + "\n"
				+ "       and is also not mentioned in the list at " + LIBRARIES_LIST_FILE
				+ "\n" + " -> so that file will not be found by this " + "program",
				"File will not be found", JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * The current format is mapped to a folder name first. EESCHEMA_5 and EESCHEMA_6 both map to
	 * "eeschema", so neither one adds the other's folder.
	 */
	public static void addOnlyVariantPaths(final List list) {

		// only add paths from other schematic types
		final String mySchematicTypeAsFolderName = app.schematic.Schematic.getType() == SchematicFormat.EESCHEMA_5 || app.schematic.Schematic.getType() == SchematicFormat.EESCHEMA_6
		        ? "eeschema" : app.schematic.Schematic.getType().toString().toLowerCase();
		String otherSchematicTypeAsFolderName;

		for (final SchematicFormat element : app.schematic.SchematicFormat.values()) {
			if (!(otherSchematicTypeAsFolderName = element == SchematicFormat.EESCHEMA_5 || element == SchematicFormat.EESCHEMA_6
					? "eeschema" : element.toString().toLowerCase())
					.contentEquals(mySchematicTypeAsFolderName)) {
				list.add(LIBRARIES_DIR + FileUtils.fileSeparator + otherSchematicTypeAsFolderName + "_only");
			}
		}
	}

}
