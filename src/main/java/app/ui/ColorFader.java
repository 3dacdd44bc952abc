package app.ui;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * An independent thread which morphs the color of the specified component to the specified target color and back.
 */
public final class ColorFader
extends Thread {
	// === members =====================================================================================================
	/** The color the component's color is faded towards. */
	private Color targetColor;
	/** The component whose color will be varied by this process. */
	private JComponent component;
	/** Indicator for mode of fading: the background=1, foreground=2. */
	private int mode;
	/** The duration of the fading in milliseconds; negative means unlimited. */
	public int durationMillis;
	/** The time interval between two changes of color. */
	private int stepDelayMillis;
	/** The number of steps by which color of the component is changed from its original value to the resulting color. */
	private int steps;

	/**
	 * Create a new thread that changes the color of the specified component to the specified target color.
	 * The mode and duration arguments are ignored; the background is faded without time limit.
	 * @param aComponent
	 * @param mode
	 * @param aColor
	 * @param aDuration
	 */
	private ColorFader(final JComponent aComponent, final int mode, final Color aColor, final int aDuration) {
		super();
		this.component = aComponent;
		this.targetColor = aColor;
		this.mode = 1;
		this.durationMillis = -1;
		this.stepDelayMillis = 100;
		this.steps = 20;
	}

	/**
	 * Create a new thread that changes the background color of the specified component toward the specified target
	 * color.
	 * @param aComponent
	 * @param aColor
	 */
	public ColorFader(final JComponent aComponent, final Color aColor) {
		this(aComponent, 1, aColor, -1);
	}

	@Override
	public final void run() {
		final Color original;
		if (this.mode == 1) {
			original = this.component.getBackground();
		} else if (this.mode == 2) {
			original = this.component.getForeground();
		} else {
			throw new IllegalArgumentException();
		}

		final boolean oldOpaque = this.component.isOpaque();
		if (!oldOpaque) {
			this.component.setOpaque(true);
		}

		// keep fading in and out until the duration has passed (forever if it is negative)
		boolean sparkling = true;
		final long start = System.currentTimeMillis();
		long now = start;
		while (this.durationMillis < 0 || this.durationMillis > now - start ) {
			// move from the original to the target color or the other way around
			for (int step = sparkling ? 0 : this.steps;
					 step >= 0 && step <= this.steps;
					 step = sparkling ? step + 1 : step - 1) {

				final int inverseStep = this.steps - step;
				final int red   = (this.targetColor.getRed()   *      step + original.getRed()   * inverseStep) / this.steps;
				final int green = (this.targetColor.getGreen() *      step + original.getGreen() * inverseStep) / this.steps;
				final int blue  = (this.targetColor.getBlue()  *      step + original.getBlue()  * inverseStep) / this.steps;
				final int alpha = (this.targetColor.getAlpha() *      step + original.getAlpha() * inverseStep) / this.steps;
				final Color newColor = new Color(red, green, blue, alpha);
				this.applyColor(newColor);

				// pause before the next step
				try { this.sleep(this.stepDelayMillis); } catch (final InterruptedException e) { this.durationMillis = 0; }
			}

			// switch the direction of fading
			sparkling = !sparkling;
			now = System.currentTimeMillis();
		}

		// undo temporary manipulations
		this.applyColor(original);
		this.component.setOpaque(oldOpaque);
	}

	/*
	 * Set the color of the specified component depending of the mode set to a single color.
	 * @param aColor
	 */
	private void applyColor(final Color aColor) {
		if (this.mode == 1) {
			this.component.setBackground(aColor);
		} else if (this.mode == 2) {
			this.component.setForeground(aColor);
		} else {
			throw new IllegalArgumentException();
		}
	}

}
