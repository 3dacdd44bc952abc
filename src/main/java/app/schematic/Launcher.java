/*
 * Starts the application: applies the system look and feel, detects the OS and loads settings,
 * then opens the main frame or a version dialog. It shows the recent-files window and finally
 * opens project files named on the command line.
 */
package app.schematic;

import java.awt.Font;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import app.ui.MessageDialog;
import app.ui.VersionDialog;

/**
 * the Main entry point of this Schematic software
 * 
 * 
 */
public class Launcher {

	public static void main(String[] args) {

		try {
			// Any look-and-feel failure is ignored and the default look stays.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			UIManager.put("ScrollPane.border", BorderFactory.createEmptyBorder());
			UIManager.put("TextArea.font", new Font("textareafont", Font.PLAIN, 12));
			UIManager.put("TextField.font", new Font("textfieldfont", Font.PLAIN, 12));
		} catch (ClassNotFoundException | InstantiationException | IllegalAccessException
				| UnsupportedLookAndFeelException e) {
		}

		/*
		 * operating system detection
		 */
		ShellHelper.detectOs();

		/*
		 * load settings and recent files
		 */
		Settings.loadSettings();

		/*
		 * OS properties
		 */
		ShellHelper.getAllProperties();

		/*
		 * check required version
		 */
		if (ShellHelper.isVersionAtLeastRequired()) {
			new MainFrame().start();
		} else {
			new VersionDialog().setVisible(true);
		}

		new RecentFilesFrame().setVisible(true);

		if (args != null) {
			for (int i = 0; i < args.length; i++) {
				final String arg = args[i].toLowerCase().trim();
				try {
					// Matched after lower-casing, so "-O" or any argument starting with "-o" takes
					// the next argument as a path. With no next argument, the index error is
					// caught and printed below.
					if (arg.startsWith("-o")) {// open doc
						File f = new File(args[i + 1]);
						if (f.isFile()) {
							ProjectController.openProject(f);
							i++; // read two args
						} else {
							// The path argument is not skipped here, so the next iteration retries
							// it as a plain argument, where a non-file is ignored.
							MessageDialog.display("not a file:\n" + f.getAbsolutePath());
						}
					} else {
						File f = new File(args[i]);
						if (f.isFile()) {
							ProjectController.openProject(f);
						}
					}

				} catch (Exception e) {
					System.err.println(e.getMessage() + " at arg[" + i + "]");
				}
			}
		}

	}

}
