package app.schematic;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;
import java.util.LinkedList;

import app.ui.QrCaptureDialog;
import app.ui.SchematicDialog;
import app.ui.SpiceUtil;

/**
 * handles key events to perform accelerator actions such as ctrl-+.
 */
public final class KeyShortcutDispatcher implements KeyEventDispatcher {

	private MainFrame window = null;

	public KeyShortcutDispatcher(MainFrame w) {
		window = w;
	}

	@Override
	public final boolean dispatchKeyEvent(final KeyEvent e) {
		if (window.isActive() && e.getID() == KeyEvent.KEY_TYPED) {
			char kc = e.getKeyChar();
			if (kc >= 'A' && kc <= 'Z') {
				kc = (char) ('a' + kc - 'A');
			}
			if ('d' == kc) {
				ProjectController.openResultFile();
			} else if ('i' == kc) {
				if (e.isShiftDown()) {
					ImageSaver.saveNumbered();
				} else {
					ImageSaver.saveImageInteractively();
				}
			} else if ('m' == kc) {
				ProjectController.openAnalysisDialog();
			} else if ('o' == kc) {
				ProjectController.openProject(null);
			} else if ('p' == kc && AppState.getCurrentProject() != null
					&& AppState.getCurrentDocument() != null) {
				try {
					AppState.mainWindow.playbackSlider.togglePlayPause();
				} catch (Exception npe) {
					npe.printStackTrace();
				}
			} else if ('q' == kc) {
				new QrCaptureDialog().setVisible(true);
			} else if ('r' == kc && AppState.getCurrentProject() != null) {
				ProjectController.restoreLastProject();
			} else if ('s' == kc) {
				if (AppState.getCurrentProject() != null) {
					if (e.isControlDown() || e.isShiftDown() || e.isAltDown()) {
						final LinkedList<Schematic> sheets = AppState.getCurrentProject().collectSheets(true);
						for (final Schematic s : sheets) {
							new SettingsFile(s).save(null);
						}
					} else {
						new SchematicDialog().setVisible(true);
					}
				}
			} else if ('t' == kc) {
				SpiceUtil.exportCsv();
			} else if ('v' == kc) {
				ProjectController.openVideoCreator();
			} else if ('x' == kc) { //toggle the side panels
				if (AppState.mainWindow != null && AppState.mainWindow.propertiesPanel != null
						&& AppState.mainWindow.sidePanel != null) {
					//close the left panel if open, else the right one:
					if (AppState.mainWindow.propertiesPanel.getPreferredSize().width > 20) {
						AppState.mainWindow.propertiesPanel.populate(false, -1);
					} else if (AppState.mainWindow.sidePanel.getPreferredSize().width > 20) {
						AppState.mainWindow.sidePanel.setExpanded(false, -1);
					} else {
						//else: open both which are possible:
						AppState.mainWindow.sidePanel.setExpanded(true, -1);
						final Object item = AppState.mainWindow.propertiesPanel.item;
						if (item != null) {
							AppState.mainWindow.propertiesPanel.populate(true, -1);
						}
					}
				}
			} else if ((('+' == kc && e.isControlDown()) || ('*' == kc && e.isShiftDown()))
					&& AppState.getCurrentProject() != null) {
				ScaleSettings.chooseScale(true);
			} else if ((('-' == kc && e.isControlDown()) || ('_' == kc && e.isShiftDown()))
					&& AppState.getCurrentProject() != null) {
				ScaleSettings.chooseScale(false);
			} else if ('\u0003' == kc) {
				new ClipboardHelper().putImage(ImageSaver.getCurrentImage(), 'n');
			} else {
				final int t = e.getKeyCode();
				String s = "'" + kc + "'";
				if (e.isControlDown()) {
					s += " & ctrl";
				}
				if (e.isAltDown()) {
					s += " & alt";
				}
				if (e.isAltGraphDown()) {
					s += " & altGr";
				}
				if (e.isShiftDown()) {
					s += " & shift";
				}
			}
		}
		return false;
	}

}
