package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.schematic.FileUtils;

final class FormatListener implements ActionListener {

	FormatListener(VideoCreator vc) {
		finder = vc;
	}

	private VideoCreator finder;

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == finder.formatBox) {
			String preExt = finder.extension + "";
			int f = finder.formatBox.getSelectedIndex();
			String newExtension = VideoCreator.formats[f];
			finder.extension = newExtension;
			if (!finder.extension.contentEquals(preExt)) {
				// preserve file name, modify extension
				if (finder.videoFile != null) {
					String basename = FileUtils.baseName(finder.videoFile.getAbsolutePath());
					finder.updateFileState(new File(basename + newExtension));
				}
			}
		} else if (e.getSource() != finder.autoscaleBox) {
			MessageDialog.display(new byte[] {81, 17, 16, 22, 11, 28, 30, 95, 17, 8, 16, 17, 20, 17, 42}); // Unknown action.
		}
		finder.updateAutoscale();
	}

}
