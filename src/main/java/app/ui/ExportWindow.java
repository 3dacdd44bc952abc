/*
 * A set-up window that copies the symbol libraries of a KiCad folder into a folder under the
 * libraries directory. The user fills in a source path and a destination path, or uses "auto
 * search" to fill in the source. "transfer" first asks LibraryTransfer.needsTransfer, passing the
 * GUI language code and both path fields. Only if that returns true does it start
 * transferLibraries on a new thread, which reports its progress into the status field. Widgets are
 * chained with SpringLayout helpers, so each one must be created before any widget that attaches
 * to it.
 */
package app.ui;

import java.awt.Dimension;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SpringLayout;

import app.schematic.FileUtils;
import app.schematic.LanguageKey;
import app.schematic.LibraryPaths;
import app.schematic.LibraryTransfer;
import app.schematic.Settings;
import app.schematic.TextUtils;

/**
 * Library set-up: copies the symbols of a KiCad symbol library folder, which the component libraries (.alib) use,
 * into a folder under libraries/ (LibraryTransfer). The source folder can be searched for (AutoSearchDialog).
 */
public final class ExportWindow extends BaseFrame {

	/**
	 * Assigned once in the constructor; the transfer thread reads the paths from these fields only
	 * when it starts, after the click.
	 */
	final PathField sourceField, destField;
	final PathTextField statusField;
	final JButton searchButton, transferButton, listButton, gettingStartedButton, closeButton;

	public ExportWindow() {
		super(720, 260);
		setTitle("library set-up");

		final JLabel sourceLabel = new JLabel("KiCad library:");
		sourceLabel.setPreferredSize(labelSize);
		SpiceUtil.pinTopLeftDefault(sourceLabel, this.contentPane, this.layout);
		this.sourceField = new PathField("", this.contentPane, this.layout);
		this.sourceField.addToLayout(sourceLabel);
		this.searchButton = new JButton("auto search");
		LinkButton.setZoomIcon(this.searchButton);
		// Placed on the source row, right of the browse button that belongs to the source field.
		SpiceUtil.attachRight(this.searchButton, this.sourceField.getBrowseButton(), this.contentPane, this.layout);

		final JLabel destLabel = new JLabel("copy into:");
		destLabel.setPreferredSize(labelSize);
		SpiceUtil.attachBelowOffset(destLabel, sourceLabel, this.contentPane, this.layout, 8);
		// The default destination is a kicad_symbols folder inside LIBRARIES_DIR; on a system
		// using '/' this gives "<LIBRARIES_DIR>/kicad_symbols".
		this.destField = new PathField(LibraryPaths.LIBRARIES_DIR + FileUtils.fileSeparator + "kicad_symbols",
				this.contentPane, this.layout);
		this.destField.addToLayout(destLabel);

		this.transferButton = new JButton("transfer");
		LinkButton.setSaveIcon(this.transferButton);
		SpiceUtil.attachBelowOffset(this.transferButton, destLabel, this.contentPane, this.layout, 8);
		this.listButton = new JButton("list of libraries");
		LinkButton.setDocIcon(this.listButton);
		SpiceUtil.attachRight(this.listButton, this.transferButton, this.contentPane, this.layout);
		this.statusField = new PathTextField("");
		SpiceUtil.attachBelow(this.statusField, this.transferButton, this.contentPane, this.layout);
		// The status field is stretched to the right edge of the content pane with a 2 px margin,
		// so long messages get the full width.
		SpiceUtil.pinRightEdge(this.statusField, this.contentPane, this.layout, 2);
		this.contentPane.setPreferredSize(new Dimension(300, 140));

		this.searchButton.addActionListener(e -> searchSource());
		this.listButton.addActionListener(e -> LibraryTransfer.ensureLibraryListFile());
		// Nothing is started when needsTransfer returns false.
		this.transferButton.addActionListener(e -> {
			if (LibraryTransfer.needsTransfer(Settings.getLanguageCode(LanguageKey.guiLang), this.sourceField, this.destField))
				// the transfer reads every listed library, so it runs beside the window
				new Thread(() -> LibraryTransfer.transferLibraries(this.sourceField.getPath(), this.destField.getPath(),
						false, this.statusField, null)).start();
		});

		// One listener, which is given this window, serves both footer buttons.
		final GettingStartedListener listener = new GettingStartedListener(this);
		this.gettingStartedButton = new JButton("getting started");
		LinkButton.setDocIcon(this.gettingStartedButton);
		this.gettingStartedButton.addMouseListener(listener);
		SpiceUtil.pinTopLeftDefault(this.gettingStartedButton, this.buttonPanel, this.buttonLayout);
		// Footer buttons keep a 2 px margin above the panel's bottom; the close button aligns its
		// bottom to this one.
		this.buttonLayout.putConstraint(SpringLayout.SOUTH, this.gettingStartedButton, -2, SpringLayout.SOUTH, this.buttonPanel);
		this.closeButton = new JButton("close");
		LinkButton.setCloseIcon(this.closeButton);
		this.closeButton.addMouseListener(listener);
		SpiceUtil.attachRight(this.closeButton, this.gettingStartedButton, this.buttonPanel, this.buttonLayout);
		this.buttonLayout.putConstraint(SpringLayout.SOUTH, this.closeButton, 0, SpringLayout.SOUTH, this.gettingStartedButton);
		this.buttonPanel.setPreferredSize(fallbackSize);
	}

	/** finds a KiCad symbol folder (a path containing "kicad" and then "symbols") with the most libraries */
	final void searchSource() {
		final AutoSearchDialog dialog = new AutoSearchDialog(new SubstringFileFilter(new String[] { "kicad", "symbols" }),
				new ExtensionFileFilter(new String[] { ".kicad_sym", ".lib" }));
		// A modal dialog makes setVisible block until the dialog closes, so getEnteredText below
		// reads the user's final choice.
		dialog.setModal(true);
		dialog.setVisible(true);
		final String found = dialog.getEnteredText();
		// A blank result, or a path that is not an existing directory, leaves the field unchanged;
		// a result of " /x/kicad/symbols " is trimmed before it is stored.
		if (!TextUtils.isNullOrBlank(found) && new File(found.trim()).isDirectory()) this.sourceField.setPath(found.trim());
	}
}
