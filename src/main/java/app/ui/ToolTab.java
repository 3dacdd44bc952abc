package app.ui;

import java.awt.Color;
import java.awt.Image;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import app.schematic.ByteTextBuilder;
import app.schematic.FileUtils;
import app.schematic.TextUtils;

/**
 * Base of the windows working with the QR helper program: a line showing the program,
 * a field for a file path and a label for an image.
 * <br>The program is the file named in <code>path_files/qrtool.txt</code>, else
 * <code>external_programs/qrtool</code> in the working directory.
 */
public abstract class ToolTab extends BaseFrame {
	/** the link file naming the helper program, encoded for ByteDecoder: qrtool.txt */
	private static final byte[] QR_LINK = { 57, 113, 114, 116, 111, 111, 108, 46, 116, 120, 116 };
	/** the QR helper program, null if there is none */
	protected final File toolFile = findTool();
	/** the start of every command running the helper program */
	protected final String runCommand;
	/** shows the helper program that runs the commands; the content starts below it */
	protected final PathTextField programField;
	/** the texts of the QR windows */
	final SpiceUtil labels = new EmptyWire();
	/** shows a file path; made by the subclass */
	PathTextField fileField;
	/** shows the image */
	protected final JLabel imageLabel = new JLabel();

	/**
	 * @param width width of the window; it is as high as wide
	 */
	protected ToolTab(final int width) {
		// toolFile gets its value from its initializer after super returns, so it is already set
		// for the test below.
		super(width, width);
		// A linked path that names no file also takes the red notice branch; runCommand then stays
		// null.
		if (toolFile != null && toolFile.isFile()) {
			// The path is quoted when needed, so a path with spaces stays one word at the head of
			// every command.
			runCommand = TextUtils.quoteIfNeeded(toolFile.getAbsolutePath());
			programField = new PathTextField(runCommand);
		} else {
			runCommand = null;
			programField = new PathTextField("QR helper program missing: store its path in "
					+ ByteTextBuilder.bytesToString(QR_LINK));
			programField.setBackground(Color.RED);
		}
		// The program line is pinned top left and the image label hangs below it, so this order of
		// constraints decides the layout.
		SpiceUtil.pinTopLeftDefault(programField, contentPane, layout);
		SpiceUtil.pinRightEdge(programField, contentPane, layout, 2);
		imageLabel.setOpaque(true);
		imageLabel.setHorizontalAlignment(JLabel.CENTER);
		SpiceUtil.attachBelow(imageLabel, programField, contentPane, layout);
		SpiceUtil.pinRightEdge(imageLabel, contentPane, layout, 2);
		// The content pane ends 2 pixels under the image, so the window's height follows the
		// label.
		layout.putConstraint(SpringLayout.SOUTH, contentPane, 2, SpringLayout.SOUTH, imageLabel);
	}

	/** shows the image in {@link #imageLabel} */
	final void showImage(final Image image) {
		// Clearing the text and the background keeps an earlier message or colour from showing
		// beside the icon.
		imageLabel.setText(null);
		imageLabel.setBackground(null);
		imageLabel.setIcon(new ImageIcon(image));
		// Revalidate comes before repaint so the label is laid out at the new icon size before it
		// is drawn.
		contentPane.revalidate();
		contentPane.repaint();
	}

	/**
	 * shows the image in the given file
	 * @return false if the file is not (yet) a readable image
	 */
	final boolean loadImageFile(final File file) {
		try {
			final Image image = ImageIO.read(file);
			// ImageIO.read gives null, not an exception, when no reader knows the content, for
			// example a file still being written.
			if (image == null) return false;
			showImage(image);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** @return the program named in path_files/qrtool.txt, else external_programs/qrtool if it exists */
	private static File findTool() {
		final File linked = SpiceUtil.fileFromBytes(QR_LINK);
		// A linked file is returned even if it does not exist; only the bundled one is checked
		// here.
		if (linked != null) return linked;
		final File bundled = new File(FileUtils.userDir + FileUtils.fileSeparator + "external_programs"
				+ FileUtils.fileSeparator + "qrtool");
		return bundled.isFile() ? bundled : null;
	}
}
