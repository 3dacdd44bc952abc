/*
 * Guards the setup wizard window: closing it asks for confirmation, and on yes may create a
 * desktop launcher before disposing the wizard and exiting the JVM. Once the wizard is closed, the
 * main window is disposed too.
 */
package app.schematic;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import app.ui.OptionDialogs;

/**
 * constructs a window listener for the setup wizard
 */
final class SetupWindowListener implements WindowListener {

	private SetupWizard setupFrame;

	/** Creates a new instance of SetupWindowListener.
	 * @param s setup frame to close
	 */
	SetupWindowListener(final SetupWizard s) {
		setupFrame = s;
	}

	@Override
	public final void windowActivated(WindowEvent e) {

	}

	@Override
	public final void windowClosed(WindowEvent e) {
		if (AppState.mainWindow != null) {
			AppState.mainWindow.dispose();
		}
	}

	@Override
	public final void windowClosing(WindowEvent e) {
		final int select = OptionDialogs.ask("do you really want to abort the setup process?", "Are you sure?");

		// Only an answer of zero aborts; any other answer leaves the wizard open.
		if (select == 0) {
			// The checkbox may not exist, so a launcher is made only when it exists and is ticked.
			if (setupFrame.cleanupCheckBox != null && setupFrame.cleanupCheckBox.isSelected()) {
				FileUtils.createDesktopLauncher();
			}
			setupFrame.dispose();
			System.exit(0);
		}
	}

	@Override
	public final void windowDeactivated(WindowEvent e) {

	}

	@Override
	public final void windowDeiconified(WindowEvent e) {

	}

	@Override
	public final void windowIconified(WindowEvent e) {

	}

	@Override
	public final void windowOpened(WindowEvent e) {

	}

}
