/*
 * Drives the project life cycle and the view actions as static methods over AppState. openProject
 * closes any open project, builds a Schematic from the chosen file and runs its connection and
 * naming passes in a fixed order. It then checks the store and the session cache, and only after
 * both pass may it load saved settings for each sheet. closeProject saves sheets when asked and
 * resets the global state. The remaining methods build canvases: newDefaultCanvas for the static
 * view, and createFrame for one sample of the simulation result, which the preview and the frame
 * workers use.
 */
package app.schematic;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;

import app.ui.AnalysisChooser;
import app.ui.AnalysisDialog;
import app.ui.ExtensionFileFilter;
import app.ui.FileChooser;
import app.ui.FileChooser2;
import app.ui.MessageDialog;
import app.ui.VideoCreator;

public abstract class ProjectController {
    // Closes the current project, saving it first if requested and auto-save is on
    public static void closeProject(boolean forSaving) {

        // Save the project before closing, if desired
        if (forSaving && AppState.getCurrentProject() != null && Settings.getBooleanSetting(
                SettingKey.AUTO_SAVE_MODE)) {
            // Each sheet collected by collectSheets(true) is saved through its own SettingsFile.
            Iterator traversal = AppState.getCurrentProject().collectSheets(true)
                    .iterator();
            while (traversal.hasNext()) {
                Schematic subsheet = (Schematic) traversal.next();
                new SettingsFile(subsheet).save(null);
            }
        }

        // Reset schematic data
        FixedCurve.registry = null;
        AppState.setCurrentDocument(null);
        AppState.setCurrentProject(null);
        AppState.setLoadedProject(null);
        Schematic.resetCounters();
    }

    // Reopens the current schematic
    public static void restoreLastProject() {
        // Passing the current file skips the chooser, unless that file is null; with no current
        // project this throws NullPointerException.
        openProject(AppState.getCurrentProject().file);
        AnalysisChooser dialog;
        // The analysis dialog's result is reattached only when its project and the reopened
        // project resolve to the same absolute path.
        if ((dialog = AnalysisChooser.getInstance()) != null &&
                dialog.project.file != null && AppState.getCurrentProject() != null &&
                AppState.getCurrentProject().file != null &&
                dialog.project.file.getAbsolutePath().contentEquals(AppState.getCurrentProject().file.getAbsolutePath()))
            AppState.setCurrentDocument(new SpiceResult(dialog));
    }

    // Loads the given schematic file
    public static void openProject(File target) {
        // With a null target the user picks a .sch or .kicad_sch file; if the chooser also returns
        // null, nothing changes.
        if (target == null) {
            target = FileChooser.showDialog((byte) 3,
                    new ExtensionFileFilter(new String[]{".sch", ".kicad_sch"}),
                    (byte) 2, (byte) 3);
        }
        if (target == null)
            return;

        // Load the given schematic file
        closeProject(true);
        if (FixedCurve.registry == null)
            FixedCurve.registry = new LinkedList();

        Schematic loaded;
        // The passes below run in this order on the new schematic: labels are connected before
        // duplicate numbering and model linking, and nodes are merged before they are named and
        // assigned.
        AppState.setCurrentProject(loaded = new Schematic(target, null));
        loaded.connectLabels();
        if (Settings.getBooleanSetting(SettingKey.UNIQUE_SUFFIX))
            loaded.numberDuplicateNames();
        loaded.linkComponentModels();

        loaded.resolveDistantConnections();
        loaded.mergeNodes();
        loaded.processFlags();
        loaded.nameNodesFromLabels();
        Schematic.nameNodes();
        loaded.assignNodes();

        // The scale is refreshed before setLoadedProject builds a new canvas.
        ScaleSettings.updateScaleFromSettings();
        AppState.setLoadedProject(loaded);
        AppState.setCurrentDocument(null);
        // Removes unconnected parts against the analysis component list and counts skipped ones;
        // buildMessage below receives both counts.
        loaded.removeUnconnected(AnalysisDialog.loadAnalysisComponents());
        loaded.countSkipped();

        // A missing or unnamed store disposes the main window, but the method continues.
        if (!AppState.hasValidStore()) {
            AppState.mainWindow.dispose();
        }

        String errorMessage;
        // A non-blank message from the store, computed from the node and skipped counts, is shown
        // and the project is unloaded; a null or blank message keeps the project.
        if (!TextUtils.isNullOrBlank(errorMessage =
                AppState.projectStore.buildMessage(Schematic.getNodeCount(), Schematic.getSkippedCount()))) {
            MessageDialog.displayWithEditor(errorMessage);
            AppState.setCurrentProject((Schematic) null);
            AppState.setLoadedProject((Schematic) null);
        } else { //load schematic
            AppState.setCurrentProject(loaded);
            AppState.setLoadedProject(loaded);
        }

        // Clearing the document again rebuilds the canvas for the project state that was finally
        // kept.
        AppState.setCurrentDocument(null);

        //save recently used file shortcut
        (new RecentFilesFrame()).addRecentFile(target);

        //check expired
        if (AppState.getCurrentProject() != null)
            AppState.getCurrentProject().clearCache();
        // A failed check closes the project without saving and skips auto-load.
        if (!AppState.getSessionCache().checkTrial()) {
            closeProject(false);
            return;
        }

        // Saved settings are loaded per sheet only for a project that survived both checks.
        if (Settings.getBooleanSetting(SettingKey.AUTO_LOAD_MODE)
                && AppState.getCurrentProject() != null) {
            Iterator it = AppState.getCurrentProject().collectSheets(true).iterator();
            while (it.hasNext()) {
                new SettingsFile((Schematic) it.next()).load();
            }
        }
    }

    public static SchematicCanvas newDefaultCanvas() {
        // The canvas is painted before it is returned, so callers only need to repaint the view.
        int[] bounds = SchematicCanvas.computeBounds();
        SchematicCanvas schematicCanvas;
        (schematicCanvas = new SchematicCanvas(bounds)).paint();
        return schematicCanvas;
    }

    public static void openAnalysisDialog() {
        if (AppState.getCurrentProject() == null) {
            // Both dialog openers show the same pair of byte-encoded texts when no project is
            // open.
            MessageDialog.display(new byte[]{ 11, 12, 13, 22, 25, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 30, 95, 17, 26, 15, 16, 95, 26, 12, 30, 26, 19, 47 },
                    new byte[]{ 17, 26, 15, 16, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 49 });
            return;
        }
        new AnalysisDialog().setVisible(true);
    }

    public static void openResultFile() {
        if (AppState.getCurrentProject() == null) {
            MessageDialog.display(new byte[]{ 11, 12, 13, 22, 25, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 30, 95, 17, 26, 15, 16, 95, 26, 12, 30, 26, 19, 47 },
                    new byte[]{ 17, 26, 15, 16, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 49 });
            return;
        }
        new FileChooser2().setVisible(true);
    }

    /**
     * AppState.canvas is replaced on every call. Without a result, only the static view is
     * repainted; with one, a preview frame is drawn unless a playback thread is alive.
     */
    public static void renderPreview(Color outlineColor) {
        // Regenerate the schematic image
        try {
            AppState.canvas = newDefaultCanvas();
            if (AppState.getCurrentDocument() == null) {
                AppState.canvas.repaintView();
                return;
            }
            boolean playerRunning = false;
            PlaybackSlider playerPanel;
            Thread activeThread;
            if ((playerPanel = AppState.mainWindow.playbackSlider) != null &&
                    (activeThread = playerPanel.playbackThread) != null
                    && activeThread.isAlive()) {
                playerRunning = true;
            }
            if (playerRunning)
                return;
            createPreviewFrame(outlineColor).repaintView();
        } catch (IllegalArgumentException invalidSize) {
        }
    }

    /**
     * A null scaledSize keeps AppState.canvas's size, otherwise the frame is scaled; returns null
     * after showing a message when no result is loaded.
     */
    public static SchematicCanvas createFrame(int frameIndex, Dimension scaledSize, Color outlineColor) {
        if (AppState.getCurrentDocument() == null) {
            MessageDialog.display(new byte[]{81, 27, 26, 27, 30, 16, 19, 95, 12, 22, 95, 11, 19, 10, 12, 26, 13, 95, 17, 16, 22, 11, 30, 19, 10, 18, 22, 12, 95, 16, 49}); // No simulation result is loaded.
            return null;
        }
        SchematicCanvas canvas;
        if (scaledSize == null)
            canvas = new SchematicCanvas(AppState.canvas, outlineColor);
        else
            canvas = new SchematicCanvas(AppState.canvas, scaledSize, outlineColor);
        canvas.paintSample(frameIndex);
        return canvas;
    }

    /**
     * Creates the frame for the playback slider's current position.
     */
    public static SchematicCanvas createPreviewFrame(Color outlineColor) {
        // The slider's value is used directly as the sample index.
        return ProjectController.createFrame(AppState.mainWindow.playbackSlider.frameSlider.getValue(), null, outlineColor);
    }

    public static void openVideoCreator() {
        // The video dialog opens only while a simulation result is loaded.
        if (AppState.getCurrentDocument() != null) {
            (new VideoCreator()).setVisible(true);
        } else {
            MessageDialog.display(new byte[]{81, 27, 26, 27, 30, 16, 19, 95, 12, 22, 95, 11, 19, 10, 12, 26, 13, 95, 17, 16, 22, 11, 30, 19, 10, 18, 22, 12, 95, 16, 49}); // No simulation result is loaded.
        }
    }
}
