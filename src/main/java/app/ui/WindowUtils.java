package app.ui;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;

import app.schematic.AppState;
import app.schematic.ByteDecoder;
import app.schematic.FileUtils;
import app.schematic.MainFrame;
import app.schematic.SetupWizard;
import app.schematic.SystemReport;
import app.schematic.TextBuilder;

/**
 * Helper methods for initializing and positioning windows.
 */
public abstract class WindowUtils {
	// === static ======================================================================================================
	/** The icon representing this project. */
	public static final ImageIcon icon = new ImageIcon(FileUtils.getWorkingDir()+
	        FileUtils.fileSeparator+"documentation"+
	        FileUtils.fileSeparator+"logos"+
	        FileUtils.fileSeparator+"icon.png");
	
	/**
	 * Set the project icon as the icon of the specified frame.
	 * @param frame
	 */
	public static void setFrameIcon(final JFrame frame) {
		frame.setIconImage(icon.getImage());
	}

	/**
	 * Add an icon to the dialog window.
	 * Simply call <code>setIconImage</code> on the specified dialog.
	 * @param dialog
	 */
	public static void setDialogIcon(final JDialog dialog) {
		dialog.setIconImage(icon.getImage());
	}

	/**
	 * Center the specified window on the application's main window.
	 * @param frame  The centered frame
	 */
	public static void centerOnParent(final Window frame) {
		centerOn(frame, AppState.mainWindow);
	}
	
	/**
	 * Center the specified window on the specified parent.
	 * <br>If the window is less than 100 pixels wide and high, it is placed 100 pixels right of and below the parent's
	 *  location instead. The window is never placed above the parent's top edge.
	 * @param window  can be NULL, in which case nothing happens
	 * @param parent  can be NULL, in which case nothing happens
	 */
	public static void centerOn(final Window window, final Component parent) {
		if (parent != null && window != null) {
			int centerX = window.getWidth();
			int centerY = window.getHeight();
			final Point parentLocation = parent.getLocation();
			if (centerX < 100 && centerY < 100) {
				centerX = parentLocation.x + 100;
				centerY = parentLocation.y + 100;
			} else {
				centerX = parentLocation.x + (parent.getWidth() - centerX) / 2;
				centerY = parentLocation.y + (parent.getHeight() - centerY) / 2;
			}
			if (centerY < parentLocation.y) {
				centerY = parentLocation.y;
			}
			window.setLocation(new Point(centerX, centerY));
		}
	}

	/**
	 * Create and set the title of the main window and register it as the application's main window.
	 * @param mainWindow
	 * @return the title, or an empty string if no valid store is available
	 */
	public static String setupTitle(final MainFrame mainWindow) {
		if(!AppState.hasValidStore()) {
			// let the user set up a valid store first
			(new SetupWizard()).setVisible(true);
		}
		if (AppState.hasValidStore()) {
			// compile the frame's title ...
			final TextBuilder titleBuilder = new TextBuilder(SystemReport.getEmptyText());
			titleBuilder.appendSpace();
			titleBuilder.append(AppState.projectStore.getName(false));
			titleBuilder.appendDecoded(new byte[]{86, 86});
			final String original = ByteDecoder.decode(new byte[] {22, 111, 112, 106, 116, 115, 102});
			// reverse the decoded text, shifting each character down by one
			final StringBuilder shifted = new StringBuilder();
			for (final char c : original.toCharArray()) {
				shifted.insert(0, (char) (c - 1));
			}
			titleBuilder.append(shifted.toString());
			titleBuilder.appendSpace();
			titleBuilder.append(versionString());

			final String title = titleBuilder.buffer.toString();
			// set the title of the frame
			AppState.mainWindow = mainWindow;
			mainWindow.setTitle(title);
			return title;
		}
		AppState.mainWindow = null;
		return "";
	}
	
	/**
	 * Compile a string representing the actual program version.
	 * @return
	 */
	private static String versionString() {
		final byte[] versionParts = {1, 0, 0};
		final StringBuilder sb = new StringBuilder();
		sb.append(new StringBuilder(String.valueOf(versionParts[0])).toString());
		for (int index = 1; index < 3; index++) {
			sb.append(".");
			sb.append(new StringBuilder(String.valueOf(versionParts[index])).toString());
		}
		return sb.toString();
	}

}
