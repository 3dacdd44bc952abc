package app.ui;

import javax.swing.SwingConstants;

/**
 * A hover label showing its icon after its text, centred in the label.
 */
final class ImageButton extends HoverLabel {

	ImageButton(final String text) {
		super(text);
		setHorizontalTextPosition(SwingConstants.LEADING);
		setHorizontalAlignment(SwingConstants.CENTER);
	}
}
