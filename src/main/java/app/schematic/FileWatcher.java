/*
 * Polls one file's modification time on its own thread and calls subclass hooks on changes. The
 * onStart hook runs first, then the loop runs while isRunning() is true, and onStop runs last. A
 * missing file counts as time -1, so a deletion is only recorded. If the file appears again later,
 * onCreated fires.
 */
package app.schematic;

import java.io.File;

public abstract class FileWatcher extends Thread
{
	private final File file;
	private final byte mode;
	/**
	 * Sleep between polls in milliseconds: 10 at first and 200 after slowDown.
	 */
	private int pollDelay = 10;

	public final void slowDown()
	{
		this.pollDelay = 200;
	}


	public FileWatcher(final File file)
	{
		this.file = file;
		this.mode = (byte) 1;
	}

	@Override
	public void run()
	{
		onStart();
		System.currentTimeMillis();
		long lastSave = this.file.isFile()?this.file.lastModified():-1;
		while(this.isRunning())
		{
			{
				final long actualSave = this.file.isFile()?this.file.lastModified():-1;

				// Only a changed timestamp triggers a hook, and it is stored afterwards so each
				// change is reported once.
				if(actualSave != lastSave)
				{
					if((lastSave >= 0)&&(actualSave >= 0))
					{
						this.onChanged(this.file);
					}
					else if((lastSave < 0)&&(actualSave >= 0))
					{
						this.onCreated(this.file);
					}
					else if((lastSave >= 0)&&(actualSave < 0))
					{
						// deleted: nothing to do
					}
					else
					{
						System.err.println("weird values, should not happen: lastSaved=" + lastSave + " ,  actualSaved=" + actualSave);
					}
					
					lastSave = actualSave;
				}
			}
			try
			{
				Thread.sleep(this.pollDelay);		// poll file (modified time)
			}
			catch(final InterruptedException e1)
			{
				// An interrupt is printed, and the loop then goes on until isRunning() returns
				// false.
				e1.printStackTrace();
			}
		}
		onStop();
	}

	protected void onStart()
	{
	}
	protected abstract boolean isRunning();
	protected abstract void onCreated(final File file);
	protected abstract void onChanged(final File file);
	protected void onStop()
	{
	}

}
