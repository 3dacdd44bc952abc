package app.ui;

import java.io.File;
import java.util.LinkedList;

import app.schematic.AppState;
import app.schematic.ImageSaver;
import app.schematic.RecentFilesFrame;
import app.schematic.Settings;
import app.schematic.SettingKey2;
import app.schematic.TextUtils;

public final class DirectoryLocator extends FileChooser {

	/**
	 * directories per dialog type, indexed by the dialog type minus 2
	 */
	private static final String[] dirCache = new String[4];

	/**
	 * Opens the chooser in the default directory and focuses the path given in
	 * its path field.
	 */
	public DirectoryLocator() {
		super(resolveDir((byte) 2), null, (byte) 2, (byte) 5);
		// read path in TF if exists.
		String p = pathField.getText();
		if (p != null) {
			File f = new File(p);
			if (f.isFile()) {
				select(f);
			} else {
				if (f.isDirectory()) {
					changeDirectory(f);
				} else {
					changeDirectory(new File(System.getProperty("user.dir")));
				}
			}
		}
	}

	public static String resolveDir(byte dialogType) {
		String dir = null;
		dir = prepareDir(dialogType);
		if (dialogType == 0) {
			dir = null;
		} else {
			if (dialogType == 1) {
				dir = System.getProperty("user.home");
			} else {
				int i = dialogType - 2;
				if (dirCache[i] != null) {
					/*
					 * cached directory
					 */
					dir = dirCache[i];
				} else {
					if (dialogType == 2) {
						String tmp = Settings.getTextSetting(SettingKey2.DEFAULT_DIR);
						tmp = TextUtils.replaceSystemProperties(tmp, false);
						dir = tmp;
					} else {
						if (dialogType == 3) {
							String candidate = findDefaultDir();
							if (candidate != null) {
								dir = candidate;
							} else {
								String circuitDir = Settings.getTextSetting(SettingKey2.CIRCUIT_DIR);
								circuitDir = TextUtils.replaceSystemProperties(circuitDir, false);
								dir = circuitDir;
							}
						} else {
							if (dialogType == 4) {
								String tmp = Settings.getTextSetting(SettingKey2.VIDEO_DIR);
								tmp = TextUtils.replaceSystemProperties(tmp, false);
								dir = tmp;
							} else {
								if (dialogType == 5) {
									String tmp = Settings.getTextSetting(SettingKey2.IMAGE_DIR);
									tmp = TextUtils.replaceSystemProperties(tmp, false);
									dir = tmp;
								} else {
									throw new IllegalArgumentException("not allowed dt=" + dialogType);
								}
							}
						}
					}
				}
			}
		}
		return dir;
	}

	/**
	 * looks up the directory candidates for the given dialog type; the result
	 * is not used
	 * 
	 * @param dt
	 *            dialog type
	 * @return always null
	 */
	private static String prepareDir(byte dt) {
		String r = null;
		if (dt == 3) {
			/*
			 * the directory of the loaded project
			 */
			r = findDefaultDir();
		} else {
			if (dt == 5) {
				/*
				 * the last directory of the images
				 */
				r = lastUsedDir();
			} else {
				if (dt == 4) {
					/*
					 * the directory of the latest video
					 */
					r = lastCreatedDir();
				}
			}
		}
		if (r == null && dt != 3) {
			findDefaultDir();
		}
		return null;
	}

	private static String lastUsedDir() {
		String tmp = ImageSaver.getLastDirectory();
		if (tmp != null) {
			File f = new File(tmp);
			if (f.isDirectory()) {
				return tmp;
			} else {
				if (f.isFile()) {
					return f.getParentFile().getAbsolutePath();
				}
			}
		}
		return null;
	}

	private static String lastCreatedDir() {
		String videoPath = VideoCreator.getLastVideoPath();
		if (videoPath != null) {
			File f = new File(videoPath);
			if (f.isDirectory()) {
				return videoPath;
			} else {
				if (f.isFile()) {
					return f.getParentFile().getAbsolutePath();
				}
			}
		}
		return null;
	}

	private static String findDefaultDir() {
		String ret = null;
		try {
			// from the current project
			File f = AppState.getLoadedProject().file;
			if (f.exists()) {
				if (f.isFile()) {
					ret = f.getParentFile().getAbsolutePath();
				} else {
					ret = f.getAbsolutePath();
				}
			}
		} catch (NullPointerException ne) {
			ne.printStackTrace();
		}
		if (ret == null) { // from all recent files
			LinkedList<String> recentFiles = RecentFilesFrame.getRecentFiles();
			if (recentFiles != null) {
				for (String path : recentFiles) {
					File ff = new File(path);
					if (ff.exists()) {
						if (ff.isFile()) {
							ret = ff.getParentFile().getAbsolutePath();
						} else {
							ret = ff.getAbsolutePath();
						}
					}
				}
			}
			return ret;
		}
		return ret;
	}
}
