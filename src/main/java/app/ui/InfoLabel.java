package app.ui;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A help label: it shows its title (or "(i)") and opens its text in a message dialog when clicked.
 */
public final class InfoLabel extends HoverLabel {
	private final String text;
	private final String title;
	private final byte iconType;

	/**
	 * @param text the help text shown on a click
	 * @param title the caption of the label and title of the message
	 * @param iconType the icon of the message (JOptionPane constants)
	 */
	public InfoLabel(final String text, final String title, final byte iconType) {
		super(title == null ? "(i)" : title);
		this.text = text;
		this.title = title == null ? "information" : title;
		this.iconType = iconType;
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				MessageDialog.display(InfoLabel.this.text, InfoLabel.this.title, InfoLabel.this.iconType);
			}
		});
	}

	/** a "(i)" label showing the given text on a click */
	public InfoLabel(final String text, final byte iconType) {
		this(text, null, iconType);
	}
}
