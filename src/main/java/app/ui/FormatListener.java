/*
 * Reacts to action events from VideoCreator's format box and autoscale checkbox. A new format
 * changes the window's extension and renames its current file to match, and every event ends by
 * reapplying the autoscale rule.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.schematic.FileUtils;

final class FormatListener implements ActionListener {

	FormatListener(VideoCreator vc) {
		window = vc;
	}

	private VideoCreator window;

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == window.formatBox) {
			// The previous extension is held here, so a change can be detected after
			// window.extension is overwritten.
			String preExt = window.extension + "";
			int f = window.formatBox.getSelectedIndex();
			// The selected index maps straight into formats, because the box was built from that
			// same array.
			String newExtension = VideoCreator.formats[f];
			window.extension = newExtension;
			if (!window.extension.contentEquals(preExt)) {
				// preserve file name, modify extension
				if (window.videoFile != null) {
					String basename = FileUtils.baseName(window.videoFile.getAbsolutePath());
					// The new path is baseName of the old absolute path plus the new extension.
					// updateFileState then recolours the path field for it.
					window.updateFileState(new File(basename + newExtension));
				}
			}
		} else if (e.getSource() != window.autoscaleBox) {
			MessageDialog.display(new byte[] {81, 17, 16, 22, 11, 28, 30, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown action.
		}
		// This runs for autoscale toggles too, so choosing .mpg keeps the box forced on.
		window.updateAutoscale();
	}

}
