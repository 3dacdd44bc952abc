package app.schematic;

public abstract class ProgressThread extends Thread
{
	protected LoadingWindow owner;
	protected byte priority;

	public final byte getProgress(){return priority;}

	public final void setOwner(LoadingWindow owner)
	{
		this.owner = owner;
	}

	/**
	 * Allocates a new ProgressThread object.
	 */
	public ProgressThread(String name)
	{
		super(name);
	}
}
