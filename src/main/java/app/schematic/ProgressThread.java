/*
 * Base class for worker threads that store their own progress byte, which the LoadingWindow set as
 * owner reads as a 0–100 percentage.
 */
package app.schematic;

public abstract class ProgressThread extends Thread
{
	protected LoadingWindow owner;
	protected byte progress;

	public final byte getProgress(){return progress;}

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
