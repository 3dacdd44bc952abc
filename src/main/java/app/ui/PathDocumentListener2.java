/*
 * Keeps VideoCreator's output file in step with the path field as the user edits it. Each run
 * turns the trimmed field text into a File, passes it to updateFileState and ignores any exception
 * that call throws.
 */
package app.ui;

import java.io.File;

import app.schematic.DocumentAction;

final class PathDocumentListener2 extends DocumentAction {

	private VideoCreator frame;

	PathDocumentListener2(VideoCreator master) {
		frame = master;
	}

	@Override
	public final void run() {
		File f = new File(frame.pathField.getText().trim());
		try {
			// A relative name such as "clip.mp4" has no parent file, so updateFileState throws
			// after it has already stored videoFile, and the throw is swallowed here.
			frame.updateFileState(f);
		} catch (Exception e) {
			// catch all for the user intended changes
		}
	}

}
