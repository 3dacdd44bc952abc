/*
 * Assembles the main window in start(): the scrollable schematic image sits in the centre, and the
 * side, properties and playback panels sit on the other edges. A row of toolbar buttons goes on
 * top and six menus go in the menu bar. Every menu item and toolbar button forwards its action to
 * the one shared ActionDispatcher, and key presses reach a KeyShortcutDispatcher registered with
 * the global focus manager. The panel fields and the menu bar are only assigned in start(), so the
 * other methods expect start() to have built the window first. Menu titles are held as encoded
 * byte arrays, two per title, one per language.
 */
package app.schematic;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;

import app.ui.WindowUtils;

/**
 * The main window: the schematic image in the centre, the side panels left and right,
 * the playback bar at the bottom and the menus on top.
 */
public final class MainFrame extends JFrame {

	/**
	 * Shared by every menu item and toolbar button, so all commands of this window arrive at one
	 * listener.
	 */
	final ActionDispatcher dispatcher = new ActionDispatcher(this);
	final MouseListener labelListener = new TextClickListener();
	public final Container contentPane = getContentPane();
	public JScrollPane imageScroll;
	ImagePanel schematicPanel;
	PropertiesPanel propertiesPanel;
	SidePanel sidePanel;
	PlaybackSlider playbackSlider;
	/**
	 * Holds the project menu returned by addMenu; it is the only menu kept in a field.
	 */
	JMenu recentMenu;
	/**
	 * The order in which start() adds the buttons matters: the first three components are the ones
	 * setDocumentActive switches.
	 */
	private final JToolBar tools = new JToolBar();
	// the setup wizard runs as its own modal dialog, not inside the main window
	final SetupWizard wizardNav = null;

	// menu titles, encoded as ActionDispatcher.decodeText reads them: English, German
	private static final byte[][] projectTitle = { { 81, 113, 112, 105, 102, 98, 117 }, { 81, 113, 112, 105, 102, 106, 117 } };
	private static final byte[][] simulationTitle = { { 84, 104, 110, 116, 109, 96, 117, 104, 112, 109 }, { 84, 104, 110, 116, 109, 96, 117, 104, 112, 109 } };
	private static final byte[][] viewTitle = { { 87, 104, 102, 118 }, { 66, 109, 116, 104, 100, 103, 117 } };
	private static final byte[][] imagesTitle = { { 74, 108, 98, 102, 102, 114 }, { 67, 104, 109, 99, 102, 113 } };
	private static final byte[][] settingsTitle = { { 80, 111, 117, 104, 112, 109, 116 }, { 80, 111, 117, 104, 112, 109, 102, 109 } }; // Options: not "Settings", which findButton must find as the item
	private static final byte[][] helpTitle = { { 73, 100, 109, 111 }, { 73, 104, 109, 101, 102 } };

	/**
	 * Builds and shows the main window, unless no valid store can be set up.
	 */
	public final void start() {
		// An empty result ends start at once: the frame is disposed and none of the panels, menus
		// or listeners are created.
		if (WindowUtils.setupTitle(this).isEmpty()) {
			dispose();
			return;
		}
		schematicPanel = new ImagePanel();
		imageScroll = new JScrollPane(schematicPanel);
		contentPane.add(imageScroll, BorderLayout.CENTER);
		sidePanel = new SidePanel(this);
		contentPane.add(sidePanel, BorderLayout.WEST);
		propertiesPanel = new PropertiesPanel(this);
		contentPane.add(propertiesPanel, BorderLayout.EAST);
		playbackSlider = new PlaybackSlider(this);
		contentPane.add(playbackSlider, BorderLayout.SOUTH);

		final JMenuBar bar = new JMenuBar();
		// addMenu returns the menu it built, so the project menu can be stored while the other
		// menus are only added to the bar.
		recentMenu = addMenu(bar, projectTitle, new byte[][][] { EncodedStrings.openProjectMenu,
			EncodedStrings.restoreProjectMenu, EncodedStrings.closeProjectMenu, EncodedStrings.openInEditorMenu,
			EncodedStrings.templateMenu, EncodedStrings.saveSheetSettingsMenu, EncodedStrings.saveAllSheetSettingsMenu,
			EncodedStrings.flushStoreMenu, EncodedStrings.newInstanceMenu });
		addMenu(bar, simulationTitle, new byte[][][] { EncodedStrings.runSimulationMenu, EncodedStrings.loadResultMenu,
			EncodedStrings.differentialMenu, EncodedStrings.exportCsvMenu, EncodedStrings.csvExportDialogMenu,
			EncodedStrings.videoCreatorMenu });
		addMenu(bar, viewTitle, new byte[][][] { EncodedStrings.drawingParamsMenu, EncodedStrings.zoomMenu,
			EncodedStrings.zoomInMenu, EncodedStrings.zoomOutMenu, EncodedStrings.refreshScaleMenu });
		addMenu(bar, imagesTitle, new byte[][][] { EncodedStrings.saveImageMenu, EncodedStrings.saveNumberedImageMenu,
			EncodedStrings.imageDirectoryMenu, EncodedStrings.copyToClipboardMenu, EncodedStrings.qrImageMenu });
		addMenu(bar, settingsTitle, new byte[][][] { EncodedStrings.settingsMenu, EncodedStrings.externalProgramsMenu,
			EncodedStrings.pathSettingsMenu, EncodedStrings.searchMenu, EncodedStrings.librarySetupMenu,
			EncodedStrings.setupWizardMenu });
		addMenu(bar, helpTitle, new byte[][][] { EncodedStrings.overviewMenu, EncodedStrings.aboutMenu,
			EncodedStrings.systemReportMenu, EncodedStrings.updateCheckMenu, EncodedStrings.registrationMenu });
		setJMenuBar(bar);

		// buttons found by their tooltip
		tools.setFloatable(false);
		// Loop order fixes the toolbar indices: timeline start, end and reset become components 0
		// to 2.
		for (final byte[] command : new byte[][] { EncodedStrings.timelineStartCommand, EncodedStrings.timelineEndCommand,
				EncodedStrings.timelineResetCommand, EncodedStrings.animationsOnCommand,
				EncodedStrings.animationsOffCommand, EncodedStrings.refreshToolboxCommand }) {
			// The decoded command text serves as both the button label and its tooltip.
			final JButton button = new JButton(ActionDispatcher.decodeText(command));
			button.setToolTipText(button.getText());
			button.addActionListener(dispatcher);
			// The count is read before the button is added: the first three buttons see 0, 1 and 2
			// and start disabled; the fourth sees 3, so it and the last two start enabled.
			button.setEnabled(tools.getComponentCount() >= 3); // the timeline buttons need a result
			tools.add(button);
		}
		contentPane.add(tools, BorderLayout.NORTH);

		// Registered on the global focus manager, the dispatcher sees key events before the
		// focused component does.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyShortcutDispatcher(this));
		WindowUtils.setFrameIcon(this);
		setSize(Settings.defaultWidth, Settings.defaultHeight);
		// Closing this window ends the whole program.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setVisible(true);
		sidePanel.setExpanded(true, -1);
		propertiesPanel.populate(false, -1);
	}

	private JMenu addMenu(final JMenuBar bar, final byte[][] title, final byte[][][] items) {
		final TranslatedMenu menu = new TranslatedMenu(title);
		for (final byte[][] item : items) {
			TranslatedMenu.addItem(menu, item).addActionListener(dispatcher);
		}
		bar.add(menu);
		return menu;
	}

	/** validates and repaints the window after its contents or the scale changed */
	final void refresh() {
		// propertiesPanel is only assigned in start(), so this check lets refresh run before the
		// window is built.
		if (propertiesPanel != null) {
			propertiesPanel.updateSpinnerModels();
		}
		// validate lays out components added or resized since the last layout; repaint then
		// redraws the content pane.
		contentPane.validate();
		contentPane.repaint();
	}

	/** resets the drawing parameters to their defaults for the current result and draws again */
	final void flush() {
		// Every ParameterKey is reset for the current document first, so the preview is drawn once
		// with all defaults in place.
		for (final ParameterKey k : ParameterKey.values()) {
			AppState.getPreferences().resetSetting(k, AppState.getCurrentDocument());
		}
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}

	final void setDocumentActive(final boolean b) {
		playbackSlider.setActive(b);
		// Toggles only toolbar components 0 to 2, the timeline buttons; the animation and refresh
		// buttons keep their state.
		for (int i = 0; i < 3; i++) {
			tools.getComponent(i).setEnabled(b);
		}
		refresh();
	}

	final void setDrawAnimations(final boolean b) {
		// The flag is set before the redraw so the new preview already uses it, and the side panel
		// option is kept in step.
		AppState.drawAnimations = b;
		sidePanel.optionsPanel.setState(b);
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}

	final MouseHandler getMouseHandler() {
		// Returns the first MouseHandler among the scroll pane's own listeners, or null if none is
		// registered there.
		for (final MouseListener l : imageScroll.getMouseListeners()) {
			if (l instanceof MouseHandler) {
				return (MouseHandler) l;
			}
		}
		return null;
	}

	/** finds the menu item or button whose text is one of the given encoded texts */
	final AbstractButton findButton(final byte[][] texts) {
		if (texts == null) {
			return null;
		}
		final JMenuBar bar = getJMenuBar();
		// Menus are searched in bar order, and a menu's own title is checked before its items, so
		// a text shared by a title and an item returns the menu. Only the direct components of
		// each menu are checked, so items inside nested submenus and the toolbar buttons are never
		// returned.
		for (int i = 0; i < bar.getMenuCount(); i++) {
			final JMenu menu = bar.getMenu(i);
			if (ActionDispatcher.matchesLocalized(menu.getText(), texts)) {
				return menu;
			}
			for (final Component c : menu.getMenuComponents()) {
				if (c instanceof JMenuItem && ActionDispatcher.matchesLocalized(((JMenuItem) c).getText(), texts)) {
					return (JMenuItem) c;
				}
			}
		}
		return null;
	}
}
