/*
 * Handles the buttons of the VideoCreator window and their hover effect. mouseClicked compares the
 * event's component by identity against each button field and runs that button's action. The
 * window is read and disposed through the fields it exposes, and selecting a file goes back
 * through its updateFileState. Entering and leaving a component toggles HoverHighlighter on it,
 * and press and release do nothing.
 */
package app.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import app.schematic.FileUtils;
import app.schematic.HoverHighlighter;

final class ButtonListener2 implements MouseListener {

	private VideoCreator window;

	public ButtonListener2(VideoCreator window) {
		this.window = window;
	}

	@Override
	public final void mouseClicked(MouseEvent e) {
		// click on a button executes the default action for that button.
		if (e.getComponent() == window.cancelButton) {
			// Cancel
			window.dispose();
		} else {
			if (e.getComponent() == window.createButton) {
				// Create
				window.dispose();
				// The window is disposed first and then handed to createVideo as the source of the
				// settings.
				app.schematic.VideoCreator.createVideo(window);
			} else {
				if (e.getComponent() == window.selectButton) {
					// select
					File f;
					boolean forSaving = true;
					File defaultFile;

					// Dialog type 4 makes resolveDir return its cached entry or the VIDEO_DIR
					// setting with system properties replaced. A null result from selectOutputFile
					// leaves the current file as it is.
					defaultFile = new File(DirectoryLocator.resolveDir((byte) 4));
					if ((f = FileUtils.selectOutputFile(window.extension, forSaving, defaultFile)) != null) {
						window.updateFileState(f);
					}
				} else {
					if (e.getComponent() == window.helpButton) {
						// open the help document
						String htmlName = "video_creating.html";
						FileUtils.openDocument(htmlName);
					} else {
						if (e.getComponent() == window.cmdButton) {
							// loadSettings is called with this window before getCommand reads the
							// command, and a null command shows no dialog.
							app.schematic.VideoCreator.loadSettings(window);
							// read out the command
							String cmd = app.schematic.VideoCreator.getCommand();
							if (cmd != null) {
								// display the command
								TextEditDialog ted = new TextEditDialog(cmd, null, (byte) 0);
								ted.setTextEditable(false);
								WindowUtils.centerOnParent(ted);
								ted.setVisible(true);
							}
						} else {
							// Any component not matched above falls through to this error message.
							MessageDialog.display(new byte[] {81, 17, 16, 11, 11, 10, 29, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown button.
						}
					}
				}
			}
		}
	}

	@Override
	public final void mouseEntered(MouseEvent e) {
		HoverHighlighter.highlight(e.getComponent());
	}

	@Override
	public final void mouseExited(MouseEvent e) {
		HoverHighlighter.unhighlight(e.getComponent());
	}

	@Override
	public final void mousePressed(MouseEvent e) {
	}

	@Override
	public final void mouseReleased(MouseEvent e) {
	}
}
