package app.ui;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import app.schematic.DocumentAction;
import app.schematic.TextUtils;

/**
 * A field for a file system path with a browse button; green while the path exists, red otherwise.
 * <br>Subclasses may add a second button that hands the path to {@link #savePath(String)},
 * and switch off the colouring.
 */
public class PathField {
	private static final Color VALID_COLOR = new Color(190, 255, 190);
	private static final Color INVALID_COLOR = new Color(255, 190, 190);

	private final Container container;
	private final SpringLayout layout;
	private final PathTextField textField;
	private final JButton browseButton;
	/** the button calling {@link #savePath(String)}, null without {@link #hasSecondButton()} */
	private final JButton secondButton;

	/**
	 * The constructor calls hasSecondButton and shouldColorPath. Their overrides run before any
	 * subclass field is initialised, so they must not depend on such fields.
	 */
	public PathField(final String path, final Container container, final SpringLayout layout) {
		this.container = container;
		this.layout = layout;
		textField = new PathTextField(path, true);
		textField.setPreferredSize(ModelView.fieldSize);
		// Every edit recolours the field, so typing shows at once whether the path exists.
		textField.getDocument().addDocumentListener(new DocumentAction() {
			@Override
			public void run() {
				colorPath();
			}
		});
		browseButton = new JButton("browse");
		LinkButton.setDirIcon(browseButton);
		browseButton.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// A cancelled or empty choice returns null and leaves the field unchanged.
				final File chosen = FileChooser.showDialog(getPath(), null, (byte) 3, (byte) 5);
				if (chosen != null) setPath(chosen.getAbsolutePath());
			}
		});
		if (hasSecondButton()) {
			secondButton = new JButton("save");
			LinkButton.setSaveIcon(secondButton);
			secondButton.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(final MouseEvent e) {
					savePath(getPath());
				}
			});
		} else {
			secondButton = null;
		}
		// The text was set before the listener existed, so the initial path is coloured here.
		colorPath();
	}

	/** @return whether the field gets a second button calling {@link #savePath(String)} */
	protected boolean hasSecondButton() {
		return false;
	}

	/** @return whether the field is coloured green or red by the existence of its path */
	protected boolean shouldColorPath() {
		return true;
	}

	/** drops the given path: the field is emptied */
	public void savePath(final String path) {
		// By default the path is only dropped; a subclass with a second button overrides this to
		// keep it.
		setPath(null);
	}

	/** shows the given path; null empties the field */
	public final void setPath(final String path) {
		textField.setText(path == null ? "" : path);
		colorPath();
	}

	/** @return the trimmed path in the field */
	public final String getPath() {
		// Trimmed, so surrounding blanks never reach File or the chooser.
		return textField.getText().trim();
	}

	public final PathTextField getTextField() {
		return textField;
	}

	public final JButton getBrowseButton() {
		return browseButton;
	}

	/** adds the field right of the given label, and the button(s) right of the field */
	public final void addToLayout(final JLabel label) {
		SpiceUtil.attachRight(textField, label, container, layout);
		SpiceUtil.attachRight(browseButton, textField, container, layout);
		// The second button exists only when hasSecondButton returned true in the constructor.
		if (secondButton != null) {
			SpiceUtil.attachRight(secondButton, browseButton, container, layout);
		}
	}

	private void colorPath() {
		// With colouring switched off, the background is never touched.
		if (shouldColorPath()) {
			final String path = getPath();
			// A blank path counts as not existing and turns red.
			textField.setBackground(!TextUtils.isNullOrBlank(path) && new File(path).exists()
					? VALID_COLOR : INVALID_COLOR);
		}
	}
}
