package app.schematic;

import java.awt.event.MouseEvent;
import java.io.File;

/**
 *  opens the file in the OS
 */
final class OpenFileListener extends HoverHighlighter {
	
	private File file;

	public OpenFileListener(final File file) {
		this.file = file;
	}

	
	/**
	 *  open the file by OS
	 */
	@Override
	public final void mouseClicked(final MouseEvent e) {
		FileUtils.openFile(file);
	}
}
