/*
 * Frame that shows the required and the running Java version. Its title is the concatenated spice
 * text of every component in a freshly built schematic. The label and close button go into the
 * panels inherited from BaseFrame.
 */
package app.ui;

import java.awt.Container;
import java.util.LinkedList;

import javax.swing.JButton;
import javax.swing.JLabel;

import app.schematic.ByteTable;
import app.schematic.LanguageKey;
import app.schematic.LibraryComponent;
import app.schematic.PropertiesPanel;
import app.schematic.Schematic;
import app.schematic.Settings;
import app.schematic.ShellHelper;
import app.schematic.SidePanel;

public final class VersionDialog extends BaseFrame {

	private PropertiesPanel firstPanel;
	private Container firstContainer;
	private SidePanel secondPanel;
	private Container secondContainer;
	private Schematic schematic;
	private String titleText = "";

	public VersionDialog() {
		final byte language = Settings.getLanguageCode(LanguageKey.guiLang);
		firstPanel = new PropertiesPanel(null);
		firstContainer = new Container();
		firstContainer.add(firstPanel);
		secondPanel = new SidePanel(null);
		secondContainer = new Container();
		secondContainer.add(secondPanel);
		final JLabel versionLabel = new JLabel(versionText(language));
		SpiceUtil.pinTopLeftDefault(versionLabel, mainPanel, mainLayout);
		final JButton buttonClose = new JButton(ByteTable.decode(ByteTable.tableE, language));
		SpiceUtil.pinBottomLeft(buttonClose, buttonPanel, buttonLayout);
		// If building the schematic fails, the exception message becomes the title instead.
		try {
			schematic = new Schematic(null, null);
			for (final LibraryComponent component : (LinkedList<LibraryComponent>) schematic.getComponents()) {
				titleText += component.spiceText;
			}
		} catch (final Exception e) {
			titleText = e.getMessage();
		}
		this.setTitle(titleText);
		// The window listener is added only after the frame is shown.
		this.setVisible(true);
		this.addWindowListener(new Viewport());
	}
	
	private static String versionText(int language) {
		final byte[][] languages = EncodedStrings.requiredVersionTexts;
		 // Only language codes 0 and 1 have texts; higher codes fall back to 0.
		 if (language>1) language = 0;
		final byte[][] prefixes = EncodedStrings.javaVersionTexts;
		 if (language>1) language = 0;
		String version = Component2.unscramble(EncodedStrings.requiredVersionTexts[language]);
		byte[] requiredVersion = ShellHelper.requiredVersion;
		// Each of the first three bytes is followed by a dot, so 2, 5, 7 give 2.5.7. with a
		// trailing dot; the Java version bytes are appended the same way.
		for (int b=0; b<3; b++) {
			version += requiredVersion[b] + ".";
		}
		version += "\n";
		version += Component2.unscramble(EncodedStrings.javaVersionTexts[language]);
		for (byte b: ShellHelper.getJavaVersion())
			version += b + ".";
		return version;
	}
}
