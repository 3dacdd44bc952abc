/*
 * Shows modal message dialogs with an optional icon, size and file link. The static display
 * overloads differ only in how their arguments arrive: byte arrays become text through
 * bytesToString, and byte paths are located by resolveFile. All of them end in the constructor,
 * whose modal setVisible blocks until the dialog closes. The confirm variants add an ignore
 * checkbox and return its state afterwards, while one DialogButtonListener reads the file field to
 * open the file or its folder.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.UIManager;

import app.schematic.ActionDispatcher;
import app.schematic.ByteTable;
import app.schematic.ByteTextBuilder;
import app.schematic.FileUtils;
import app.schematic.LanguageKey;
import app.schematic.LocalizedTexts;
import app.schematic.Settings;
import app.schematic.TextUtils;

/*
 * show a simple dialog with a message-text and a ok-button
 */
public final class MessageDialog extends JDialog {

	private final BorderLayout borderLayout = new BorderLayout();
	private final JButton okButton;
	/**
	 * One listener serves the ok, folder, file and extra buttons, telling them apart by their
	 * text.
	 */
	private final DialogButtonListener buttonListener;
	private final Container buttonPanel;
	private final SpringLayout buttonLayout;
	/**
	 * Target of the folder and file buttons; may be null, in which case no such buttons exist.
	 */
	final File file;

	public static void display(final byte[] message) {
		// With iconNr -1 and a null title, the full display overload shows no icon and the title
		// Message.
		display(MessageDialog.bytesToString(message), (String) null, -1, (File) null);
	}

	public static void display(final String message) {
		display(message, (String) null, -1, (File) null);
	}

	public static void display(final byte[] message, final byte[] title) {
		// display2 skips the icon logic, so no icon is shown and a null title leaves the window
		// untitled.
		display2(MessageDialog.bytesToString(message), MessageDialog.bytesToString(title), null);
	}

	public static void display(final byte[] message, final String title) {
		display2(MessageDialog.bytesToString(message), title, null);
	}
	public static void display(final String message, final byte[] title) {
		display2(message, MessageDialog.bytesToString(title), null);
	}
	public static void display(final String message, final String title) {
		display2(message, title, null);
	}
	public static void displayWithSize(final String message, final byte[] title) {
		// Same as display2 but with a fixed size of 480 by 260.
		showDialog(message, MessageDialog.bytesToString(title), null, null, 480, 260);
	}
	public static void display(final String message, final String title, final File file) {
		display2(message, title, file);
	}
	public static void display(final byte[] message, final byte[] title, final int iconNr) {
		display(MessageDialog.bytesToString(message), MessageDialog.bytesToString(title), iconNr, null);
	}
	public static void display(final byte[] message, final String title, final int iconNr) {
		display(MessageDialog.bytesToString(message), title, iconNr, null);
	}
	public static void display(final String message, final byte[] title, final int iconNr, final File file) {
		display(message, MessageDialog.bytesToString(title), iconNr, file);
	}

	public static void display(final String message, final byte[] title, final int iconNr) {
		display(message, MessageDialog.bytesToString(title), iconNr, null);
	}

	public static void display(final String message, final String title, final int iconNr) {
		display(message, title, iconNr, null);
	}

	public static void display(final byte[] message, final byte[] title, final int iconNr, final File file) {
		display(MessageDialog.bytesToString(message), MessageDialog.bytesToString(title), iconNr, file);
	}
	public static void display(final String message, final byte[] title, final int iconNr, final byte[] path) {
		display(message, MessageDialog.bytesToString(title), iconNr, resolveFile(path));
	}
	public static void display(final String message, final String title, final int iconNr, final File file) {
		// Default size is 480 by 120 pixels.
		display(message, title, iconNr, file, 480, 120);
	}
	public static void display(byte[] message, byte[] title, byte[] path) {
		// Shows a warning icon in a larger 600 by 300 dialog, with the path resolved to an
		// existing file or folder where possible.
		display(bytesToString(message), bytesToString(title), 2, resolveFile(path), 600, 300);
	}
	public static void displayWithSize2(final String message, final byte[] title) {
		display(message, bytesToString(title), -1, null, 480, 480);
	}
	/*
	 *  show dialog with given text, title and icon
	 *  iconNr: -1 = no icon
	 *  0 = error
	 *  1 = information
	 *  2 = warning
	 *  3 = question
	 *  a blank title is replaced by the name of the icon type
	 */
	public static void display(final String message, final String title, final int iconNr, File file, final int width, final int height) {
		// Example: iconNr 0 with a blank title gives the error icon and the title Error, while
		// iconNr -1 with a blank title gives no icon and the title Message.
		final Icon icon = iconFor(iconNr);
		String shownTitle =title;
		if (TextUtils.isNullOrBlank(title)) {
			shownTitle = titleForIcon(iconNr);
		}
		showDialog(message, shownTitle, icon, file, width, height);
	}
	public static void display2(String message, String title, final File file) {
		showDialog(message, title, null, file, 480, 120);
	} 
	private static void showDialog(String message, String title, final Icon icon, final File file, final int width, final int height) {
		new MessageDialog(message, title, icon, file, width, height).setVisible(true);
	}
	/*
	 * show a dialog with a message and an "ignore" checkbox,
	 * wait until it is closed and return whether "ignore" was selected
	 */
	public static boolean confirm(String message, String title) {
		// Defaults to the warning icon and no file.
		return confirm(message, title, 2, null);
	}
	public static boolean confirm(final String message, final String title,final int iconNr, final File file) {
		return confirmWithSize(message, title, iconNr, file, 480, 120);
	}
	public static boolean confirm(final String message, String title, final File file) {
		// This variant shows no icon.
		return showAndWaitIgnore(message, title, null, file, 480, 120);
	}
	public static boolean confirm(final String message, byte[] title, byte[] path) {
		return confirmWithSize(message, MessageDialog.bytesToString(title), 2, resolveFile(path), 480, 200);
	}
	private static boolean confirmWithSize(final String message, final String title,final int iconNr, final File file, final int width, final int height) {
		return showAndWaitIgnore(message, title, iconFor(iconNr), file, 480, height);
	}

	private static boolean showAndWaitIgnore(final String message, final String title, final Icon icon, File file, int width, int height) {
		final MessageDialog dialog = new MessageDialog(message, title, icon, file, width, height);
		// The checkbox goes to the North of the BorderLayout content pane, above the message.
		final JCheckBox ignore = new JCheckBox("ignore");
		dialog.getContentPane().add(ignore, "North");
		// setVisible blocks here because the dialog is modal; the loop then waits in 100 ms steps
		// for as long as the dialog still reports itself visible.
		dialog.setVisible(true);
		while (dialog.isVisible()) {
			try {
				Thread.sleep(100);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		try {
			dialog.dispose();
		} catch (final Exception e) {
			System.out.println(e.getMessage());
		}
		// The checkbox keeps its state after dispose, so it is read last.
		return ignore.isSelected();
	}

	public static void displayWithEditor(String message) {
		final String title = Component2.translate(EncodedStrings.encodedTitle);
		final String fileName = Component2.translate(EncodedStrings.encodedFileName);
		// The file is the section header for true plus the translated, decoded name. The
		// constructor adds folder and file buttons only if that path exists.
		final File file = new File(ByteTextBuilder.sectionHeader(true) + RegistrationDialog.decode(fileName));
		file.isFile();
		final MessageDialog messageDialog = new MessageDialog(message, title, null, file, 500, 150);
		// Extra button placed 2 pixels right of the ok button and sharing the dialog's listener,
		// which opens a RegistrationDialog for this label.
		final JButton extraButton = new JButton(ActionDispatcher.decodeLocalized(LocalizedTexts.registerButton));
		LinkButton.setUpIcon(extraButton);
		extraButton.addMouseListener(messageDialog.buttonListener);
		messageDialog.buttonPanel.add(extraButton);
		messageDialog.buttonLayout.putConstraint("North", extraButton, 0, "North", messageDialog.okButton);
		messageDialog.buttonLayout.putConstraint("South", extraButton, 0, "South", messageDialog.okButton);
		messageDialog.buttonLayout.putConstraint("West", extraButton, 2, "East", messageDialog.okButton);
		messageDialog.setVisible(true);
	}

	public MessageDialog(final String message, final String title, final Icon icon, File file, int width, int height) {
		this.file = file;
		this.setLayout(this.borderLayout);
		// A non-positive width or height falls back to 480 or 120 alone. Width 0 and height 300
		// gives 480 by 300, and both non-positive gives 480 by 120.
		if (width > 0 && height > 0) {
			this.setSize(width, height);
		} else if (width > 0) {
			this.setSize(width, 120);
		} else if (height > 0){
				setSize(480, height);
		} else
			this.setSize(480, 120);
		if (title != null) {
			this.setTitle(title);
		}
		WindowUtils.setDialogIcon(this);
		// Modal, so setVisible(true) blocks the caller until the dialog is disposed or hidden.
		this.setModal(true);
		WindowUtils.centerOnParent(this);
		this.buttonListener = new DialogButtonListener(this);
		// A null message leaves the center empty; otherwise the text wraps and scrolls as needed.
		if (message != null) {
			final WrappedTextArea textArea = new WrappedTextArea(message);
			textArea.setLineWrap(true);
			final JScrollPane scrollPane = new JScrollPane(textArea);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			this.getContentPane().add(scrollPane, "Center");
		}
		if (icon != null) {
			this.getContentPane().add(new JLabel(icon), "West");
		}
		this.buttonPanel = new Container();
		this.buttonLayout = new SpringLayout();
		this.buttonPanel.setLayout(this.buttonLayout);
		Dimension buttonPanelSize = new Dimension(480, 30);
		// The button strip matches the dialog width when one is given and is 30 pixels high.
		if (width>0) buttonPanelSize = new Dimension (width, 30);
		buttonPanel.setSize(buttonPanelSize);
		buttonPanel.setPreferredSize(buttonPanelSize);
		this.getContentPane().add(buttonPanel, "South");

		this.okButton = new JButton("ok");
		LinkButton.setOkayIcon(this.okButton);
		this.okButton.addMouseListener(this.buttonListener);
		this.buttonPanel.add(this.okButton);
		// The ok button fills the strip's height and sits 2 pixels from its left edge; each
		// following button is placed 2 pixels right of its predecessor.
		this.buttonLayout.putConstraint("North", this.okButton, 0, "North", this.buttonPanel);

		this.buttonLayout.putConstraint("South", this.okButton, 0, "South", this.buttonPanel);
		this.buttonLayout.putConstraint("West", this.okButton, 2, "West", this.buttonPanel);
		if (file != null) {
			// A path that exists as neither file nor directory adds no buttons.
			if (file.isFile() || file.isDirectory()) {
				final byte language = Settings.getLanguageCode(LanguageKey.guiLang);
				final JButton dirButton = new JButton(ByteTable.decode(ByteTable.openFolderLabel, language));
				this.buttonPanel.add(dirButton);
				LinkButton.setDirIcon(dirButton);
				this.buttonLayout.putConstraint(SpringLayout.NORTH, dirButton, 0, "North", this.buttonPanel);

				this.buttonLayout.putConstraint(SpringLayout.SOUTH, dirButton, 0, "South", this.buttonPanel);
				this.buttonLayout.putConstraint(SpringLayout.WEST, dirButton, 2, "East", this.okButton);
				dirButton.addMouseListener(this.buttonListener);
				if (file.isFile()) {
					final JButton fileButton;
					// Paths under the section header for false count as documents: they get the
					// open-document label and icon, and the folder button is hidden. Other files
					// get the open-file label, plus a video icon when the path ends with one of
					// VideoCreator's formats.
					if (!file.getAbsolutePath().startsWith(ByteTextBuilder.sectionHeader(false))) {
						fileButton = new JButton(ByteTable.decode(ByteTable.openFileLabel, language));
						for (String format : VideoCreator.getFormats()) {
							if (file.getAbsolutePath().endsWith(format)) {
								LinkButton.setVideoIcon(fileButton);
								break;
							}
						}

					} else {
						fileButton = new JButton(ByteTable.decode(ByteTable.openDocumentLabel, language));
						LinkButton.setDocIcon(fileButton);
						dirButton.setVisible(false);
					}
					this.buttonPanel.add(fileButton);
					this.buttonLayout.putConstraint(SpringLayout.NORTH, fileButton, 0, "North", this.buttonPanel);

					this.buttonLayout.putConstraint(SpringLayout.SOUTH, fileButton, 0, "South", this.buttonPanel);
					this.buttonLayout.putConstraint(SpringLayout.WEST, fileButton, 2, "East", dirButton);
					fileButton.addMouseListener(this.buttonListener);
				}
			}
		}
	}

	/*
	 * revert bytes to string (the bytes are stored in reverse order)
	 */
	private static String bytesToString(final byte[] message) {
		// Reads the array from last to first. Bytes 0 to 127 map to 127 minus the byte, so {30,
		// 62} yields char 65 and then 97, the text Aa. Negative bytes are cast directly, which
		// sign-extends them to chars U+FF80 to U+FFFF. A null array throws NullPointerException.
		final StringBuilder text = new StringBuilder();
		for (int i = message.length - 1; i >= 0; i--) {
			char c;
			if(message[i]>=0 && message[i]<= 127) {
				c = (char) (127 - message[i]);
			} else {
				c = (char) message[i];
			}
			text.append(c);
		}
		return text.toString();
	}

	/*
	 * find the file named by the bytes, else the existing parent directory, else null
	 */
	private static File resolveFile(final byte[] fileBytes) {
		// Candidates are tried in order and the first existing one is returned. When none exists,
		// the parent of the last candidate is returned if it exists, else null.
		File file;
		final String filePath = MessageDialog.bytesToString(fileBytes);
		file = new File(filePath);
		if (file.exists()) {
			return file;
		}
		// A path starting with the separator is appended unchanged to the user directory, then to
		// the section header for false. A relative path gets a separator after the user directory
		// and is then tried under the section header for true.
		if (filePath.startsWith(FileUtils.fileSeparator)) {
			file = new File(FileUtils.userDir + filePath);
			if (file.exists()) {
				return file;
			}
			file = new File(ByteTextBuilder.sectionHeader(false) + filePath);
			if (file.exists()) {
				return file;
			}
			try {
				// getParentFile returns null for a path without a parent; the resulting
				// NullPointerException is caught and gives null.
				final File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					file = null;
				} else {
					file = parentFile;
				}
			} catch (final Exception e) {
				file = null;
			}
		} else {
			file = new File(FileUtils.userDir + FileUtils.fileSeparator + filePath);
			if (file.exists()) {
				return file;
			}
			// Example: a relative a/b.txt found nowhere, whose folder a exists under the section
			// header for true, resolves to that folder.
			file = new File(ByteTextBuilder.sectionHeader(true) + filePath);
			if (file.exists()) {
				return file;
			}
			try {
				final File parentFile = file.getParentFile();
				if (!parentFile.exists()) {
					file = null;
				} else {
					file = parentFile;
				}
			} catch (final Exception e2) {
				file = null;
			}
			return file;
		}
		return file;
	}

	private static Icon iconFor(int iconNr) {
		// A number outside -1 to 3 is reported on standard error and gives no icon, like -1; the
		// icons come from the look and feel's option pane set.
		Icon icon = null;
		try {
			if (iconNr == 1) {
				icon = UIManager.getIcon("OptionPane.informationIcon");
			} else if (iconNr == 3) {
				icon = UIManager.getIcon("OptionPane.questionIcon");
			} else if (iconNr == 0) {
				icon = UIManager.getIcon("OptionPane.errorIcon");
			} else if (iconNr == 2) {
				icon = UIManager.getIcon("OptionPane.warningIcon");
			} else if (iconNr == -1){
				icon = null;
			} else {
				System.err.println("wrong icon_nr= " + iconNr);
				icon = null;
			}

		} catch (final Exception e) {
			e.printStackTrace();
			icon = null;
		}
		return icon;
	}
	
	public static int iconTypeOf(String message) {
		int iconType = -1;
		if (message==null) {
			return iconType;
		}
		// Input is trimmed and lowercased, so " Info " gives 1; null or an unknown word gives -1,
		// matching the numbers iconFor accepts.
		message = message.trim().toLowerCase();
		if (message.contentEquals("info") || message.contentEquals("information")) {
			iconType =  1;
		} else if (message.contentEquals("question")) {
			iconType = 3;
		} else if (message.contentEquals("error")) {
			iconType = 0;
		} else if (message.contentEquals("warning")) {
			iconType = 2;
		}
		return iconType;
	}

	private static String titleForIcon(int iconNr) {
		// Default title for -1 and any unknown number.
		String title = "Message";
		if (iconNr == 1) {
			title = "Information";
		} else if (iconNr == 3) {
			title = "Question";
		} else if (iconNr == 0) {
			title = "Error";
		} else if (iconNr == 2) {
			title = "Warning";
		} 
		return title;
	}

}
