/*
 * A hover label that opens its address when clicked, with the address also shown as its tooltip.
 * Static helpers load PNG icons from the imgs folder under the working directory. Every named
 * setter passes a fixed icon name to one of the two applyIcon overloads. That overload sets the
 * icon only when the file exists and reports whether it did, so callers can fall back to text.
 */
package app.ui;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import app.schematic.FileUtils;

/**
 * A label linking to an address, which it opens in the browser when clicked.
 * <br>Holds also the icons of the buttons: each setter loads <code>imgs/&lt;name&gt;.png</code>
 * from the working directory and returns whether it found it; without the file the button keeps
 * its text.
 */
public final class LinkButton extends HoverLabel {
	/** the folder of the icons */
	private static final String IMAGE_DIR = FileUtils.userDir + FileUtils.fileSeparator + "imgs" + FileUtils.fileSeparator;

	/** the address to open */
	private final String url;

	/**
	 * The label shows the caption, not the address; the address appears only in the tooltip.
	 */
	public LinkButton(final String url, final String label) {
		super(label);
		this.url = url;
		setToolTipText(url);
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(final MouseEvent e) {
				// The listener reads the final field, so the address of a link cannot change after
				// it is built.
				FileUtils.browseTo(LinkButton.this.url);
			}
		});
	}

	/** a link showing the icon <code>imgs/&lt;name&gt;.png</code> if it exists */
	public LinkButton(final String url, final String label, final String name) {
		this(url, label);
		// The icon name is also stored as the component name, so the label can be found by the
		// name of its icon.
		setName(name);
		// With no file the icon is null and the label shows only its caption.
		setIcon(loadIconFile(name));
	}

	/** @return the icon imgs/&lt;name&gt;.png, or null if there is no such file */
	public static ImageIcon loadIconFile(final String name) {
		// For example, the name cart gives the path of the working directory followed by
		// imgs/cart.png.
		final File file = new File(IMAGE_DIR + name + ".png");
		// The isFile test makes a missing file or a folder give null, which callers can test for.
		return file.isFile() ? new ImageIcon(file.getAbsolutePath()) : null;
	}

	/** @return the image imgs/&lt;name&gt;.png, or null if there is no such file */
	public static Image loadImage(final String name) {
		final ImageIcon icon = loadIconFile(name);
		// A missing file gives null here too, not an empty image.
		return icon == null ? null : icon.getImage();
	}

	/**
	 * There are two overloads because AbstractButton and JLabel each declare their own setIcon
	 * with no shared type; when the file is missing, any icon already set is left as it is.
	 */
	private static boolean applyIcon(final AbstractButton button, final String name) {
		final ImageIcon icon = loadIconFile(name);
		if (icon != null) button.setIcon(icon);
		return icon != null;
	}

	private static boolean applyIcon(final JLabel label, final String name) {
		final ImageIcon icon = loadIconFile(name);
		if (icon != null) label.setIcon(icon);
		return icon != null;
	}

	/**
	 * Each setter returns false when its file is missing, and the caller then keeps the text of
	 * the button; for example, setDirIcon looks for imgs/dir.png.
	 */
	public static boolean setArrowLeftIcon(final AbstractButton b) { return applyIcon(b, "arrow_left"); }
	public static boolean setArrowLeftIcon(final JLabel l) { return applyIcon(l, "arrow_left"); }
	public static boolean setArrowRightIcon(final JLabel l) { return applyIcon(l, "arrow_right"); }
	public static boolean setCartIcon(final JLabel l) { return applyIcon(l, "cart"); }
	public static boolean setCircuitIcon(final AbstractButton b) { return applyIcon(b, "circuit"); }
	public static boolean setCircuitIcon(final JLabel l) { return applyIcon(l, "circuit"); }
	public static boolean setCloseIcon(final AbstractButton b) { return applyIcon(b, "close"); }
	public static boolean setCloseIcon(final JLabel l) { return applyIcon(l, "close"); }
	public static boolean setColorsIcon(final JLabel l) { return applyIcon(l, "colors"); }
	public static boolean setCopyIcon(final AbstractButton b) { return applyIcon(b, "copy"); }
	public static boolean setCurveIcon(final JLabel l) { return applyIcon(l, "curve"); }
	public static boolean setCutIcon(final AbstractButton b) { return applyIcon(b, "cut"); }
	public static boolean setDirIcon(final AbstractButton b) { return applyIcon(b, "dir"); }
	public static boolean setDirIcon(final JLabel l) { return applyIcon(l, "dir"); }
	public static boolean setDocIcon(final AbstractButton b) { return applyIcon(b, "doc"); }
	public static boolean setDocIcon(final JLabel l) { return applyIcon(l, "doc"); }
	public static boolean setDrawingIcon(final JLabel l) { return applyIcon(l, "drawing"); }
	public static boolean setFileIcon(final AbstractButton b) { return applyIcon(b, "file"); }
	public static boolean setHomeIcon(final AbstractButton b) { return applyIcon(b, "home"); }
	/**
	 * The file name here is lib, not library, so the icon must be stored as imgs/lib.png.
	 */
	public static boolean setLibraryIcon(final AbstractButton b) { return applyIcon(b, "lib"); }
	public static boolean setMvIcon(final AbstractButton b) { return applyIcon(b, "mv"); }
	public static boolean setOkayIcon(final AbstractButton b) { return applyIcon(b, "okay"); }
	public static boolean setPasteIcon(final AbstractButton b) { return applyIcon(b, "paste"); }
	public static boolean setPasteIcon(final JLabel l) { return applyIcon(l, "paste"); }
	public static boolean setQrIcon(final JLabel l) { return applyIcon(l, "qr"); }
	public static boolean setRecordIcon(final JLabel l) { return applyIcon(l, "record"); }
	public static boolean setSaveIcon(final AbstractButton b) { return applyIcon(b, "save"); }
	public static boolean setSaveIcon(final JLabel l) { return applyIcon(l, "save"); }
	public static boolean setTimeIcon(final AbstractButton b) { return applyIcon(b, "time"); }
	public static boolean setUpIcon(final AbstractButton b) { return applyIcon(b, "up"); }
	public static boolean setVideoIcon(final AbstractButton b) { return applyIcon(b, "video"); }
	public static boolean setWarnIcon(final AbstractButton b) { return applyIcon(b, "warn"); }
	public static boolean setWwwIcon(final AbstractButton b) { return applyIcon(b, "www"); }
	public static boolean setZoomIcon(final AbstractButton b) { return applyIcon(b, "zoom"); }
	/**
	 * Where a setter exists for both button and label types, both overloads load the same file.
	 */
	public static boolean setZoomIcon(final JLabel l) { return applyIcon(l, "zoom"); }
}
