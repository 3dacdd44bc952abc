/*
 * A modal dialog that shows one label per task above a shared progress bar, plus a button for the
 * image folder when that folder exists. Each ProgressThread gets this window as its owner and
 * reports through updateProgress, which shows the lowest progress among all threads. When that
 * reaches 100, the window closes and video encoding starts.
 */
package app.schematic;

import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JProgressBar;
import javax.swing.SpringLayout;

import app.ui.LinkButton;
import app.ui.PathTextField;
import app.ui.SpiceUtil;
import app.ui.WindowUtils;

public class LoadingWindow extends JDialog
{
	private final SpringLayout layout = new SpringLayout();
	private final Container contentPane;
	private final PathTextField labels[];
	private ProgressThread[] workers;

	public LoadingWindow(String title, String[] labels, ProgressThread[] threads, File imageDir)
	{
		this.workers = threads;
		// Null entries are skipped here and in updateProgress, but the workers array itself must
		// not be null.
		for(ProgressThread t : workers) if(t != null) t.setOwner(this);
		this.setTitle((title == null) ? "Loading Window" : title);
		this.setSize(360, 120);
		this.setModal(true);
		this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		WindowUtils.setDialogIcon(this);
		WindowUtils.centerOnParent(this);
		this.contentPane = this.getContentPane();
		this.contentPane.setLayout(layout);
		//add content components
		if(labels != null)
		{
			this.labels = new PathTextField[labels.length];
			for(int i = 0; i < labels.length; i++)this.labels[i] = new PathTextField(labels[i]);
		}
		else
		{
			this.labels = new PathTextField[1];
			this.labels[0] = new PathTextField("Threads");
		}
		// The first label is pinned top-left and each later one below the one before it. The bar
		// is then attached below the last label, so it sits under all of them.
		for(int i = 0; i < this.labels.length; i++)
		{
				 if(i == 0)SpiceUtil.pinTopLeftDefault(this.labels[i], this.contentPane, layout);
			else SpiceUtil.attachBelow(this.labels[i],  this.labels[i-1],this.contentPane, layout);
		}
		if(imageDir != null && imageDir.exists())
		{
			final JButton link = new JButton("images");
			LinkButton.setDirIcon(link);
			link.addMouseListener(new OpenFileListener(imageDir));
			SpiceUtil.pinTopRight(link, this.contentPane, layout);
		}
		this.progressBar = new JProgressBar(0, 100);//maximum 100%
		progressBar.setStringPainted(true);
		SpiceUtil.attachBelow(this.progressBar, this.labels[this.labels.length-1], this.contentPane, layout);
		SpiceUtil.pinRightEdge(this.progressBar, this.contentPane, layout, 2);
		//we're done
	}

	public final JProgressBar progressBar;

	/**
	 * Only a thread listed in workers may report; any other thread gets an
	 * IllegalArgumentException. Example: threads at 40, 100 and 75 show 40%.
	 */
	public final void updateProgress(Thread source)
	{
		//find source in table of threads
		int selection = -1;
		for(int i = 0; i < workers.length; i++)
		{
			if(workers[i] == source)
			{
				selection = i;
				break;
			}
		}
		if(selection >= 0)
		{
			byte minimum = 100;
			for(ProgressThread t : workers) if(t != null)
			{
				byte tp = t.getProgress();
				if(tp < minimum) minimum = tp;
			}//lowest progress of all threads
			progressBar.setValue(minimum);
			// The bar follows the slowest thread, so completion waits until every non-null thread
			// reports 100 or more.
			if(minimum >= 100) onComplete();//finish
		}
		else throw new IllegalArgumentException("can not set Progress of thread " + source.getName() + " in loading window, because that loading window does not represent that thread.");
	}
	
	/** all images are made: encode the video */
	protected void onComplete() {
		// on the event thread: the modal window may not be shown yet
		javax.swing.SwingUtilities.invokeLater(this::dispose);
		VideoCreator.encodeVideo();
	}
	
	/**
	 * i must index a label made in the constructor. Calling revalidate and repaint shows the new
	 * text at once.
	 */
	public final void setLabelText(int i, String text)
	{
		labels[i].setText(text);
		labels[i].revalidate();
		labels[i].repaint();
	}
}
