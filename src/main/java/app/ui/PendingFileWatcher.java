package app.ui;

import java.io.File;

import app.schematic.FileWatcher;

final class PendingFileWatcher extends FileWatcher {
	private QrCaptureDialog owner;

	public PendingFileWatcher(QrCaptureDialog owner, File fileToWatch) {
		super(fileToWatch);
		this.owner=owner;
		this.slowDown();
	}//end of constructor

	@Override
	public final boolean isRunning() {
		// Runs only while the owner's resultThread is this watcher. Replacing or clearing that
		// field stops it.
		return this.owner.resultThread==this;
	}//end of method isRunning

	@Override
	public final void onCreated(final File whichFile) {
		// Creation and change both reload the paths from the file.
		owner.loadPathsFromFile(whichFile);
	}//end of method onCreated

	@Override
	public final void onChanged(final File whichFile) {
		owner.loadPathsFromFile(whichFile);
	}//end of method onChanged

}//end of subclass PendingFileWatcher
