/*
 * Watches one file for the capture dialog and passes each creation or change to the dialog's image
 * loader, counting the loads that succeed. Polling stops once the current time passes the deadline
 * given at construction. Starting clears and darkens the status label; stopping shows translated
 * label 12 and removes the label's background and icon.
 */
package app.ui;

import java.awt.Color;
import java.io.File;

import javax.swing.JLabel;

import app.schematic.FileWatcher;

public final class FileWaitWatcher extends FileWatcher {
	private QrCaptureDialog owner;
	private JLabel statusLabel;
	private int loadCount=0,maxAttempts=-1;
	private int timeoutMs=0;
	private long deadlineMillis;

	public FileWaitWatcher(QrCaptureDialog owner, File fileToWatch, 
			int timeoutMs, int pollMs, 
			final long deadline, JLabel statusLabel) {
		super(fileToWatch);
		this.owner=owner;
		this.statusLabel=statusLabel;
		this.maxAttempts=-1;
		// Set to one minute whatever timeoutMs is passed in; any positive value turns on the
		// deadline check in isRunning.
		this.timeoutMs=1*60*1000;
		this.deadlineMillis=deadline;
	}//end of constructor

	@Override
	public final boolean isRunning() {
		if (maxAttempts>0&&loadCount>maxAttempts) {
			return false;
		}
		final long now;
		now=System.currentTimeMillis();
		if (timeoutMs>0) {
			if (deadlineMillis<now) {
				return false;
			}
		}
		return true;
	}//end of method isRunning

	@Override
	public final void onCreated(final File whichFile) {
		retryLoad(whichFile);
	}//end of method onCreated

	@Override
	public final void onChanged(final File whichFile) {
		retryLoad(whichFile);
	}//end of method onChanged

	/**
	 * Waits 10 ms before loading; an interrupt is printed and the load still runs.
	 */
	private void retryLoad(final File whichFile) {
		try {
			Thread.sleep(10);
		}catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (owner.loadImageFile(whichFile)){
			loadCount=loadCount+1;
		}
	}//end of method retryLoad

	@Override
	public final void onStart() {
		statusLabel.setText(null);
		statusLabel.setBackground(Color.BLACK);
	}//end of method onStart

	@Override
	public final void onStop() {
		statusLabel.setText(
			Component2.translateFor((byte)12,owner.labels));
		statusLabel.setBackground(null);
		statusLabel.setIcon(null);
	}//end of method onStop

}//end of class FileWaitWatcher
