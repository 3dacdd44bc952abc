/*
 * Holds the application's global state in static fields: the project being edited, the project
 * whose view is loaded, the open simulation result, the main window and the drawing canvas.
 * Setters reset each other in a chain: setting the current project clears SpiceUtil.wires, the
 * current document and the preferences, and setting the document rebuilds the canvas. Because of
 * this chain, mainWindow must be assigned before any of these setters runs. getSessionCache and
 * getPreferences create their objects on first use.
 */
package app.schematic;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import app.ui.SpiceUtil;

public abstract class AppState {
    private static Schematic currentProject;
    private static Schematic loadedProject;
    private static TrialExpiry cacheInstance = null;
    public static MainFrame mainWindow;
    private static ValueReaders valueReaders = null;
    public static LicenseFile projectStore;
    public static ArrayList recentProjects = new ArrayList();
    private static SpiceResult currentDocument;
    public static SchematicCanvas canvas;
    public static boolean hoveringEnabled;
    public static TooltipThread hoverThread;
    /**
     * The initializer reads the setting once, when the class is first initialized.
     */
    public static boolean drawAnimations = Settings.getBooleanSetting(SettingKey.DRAW_COMPONENT_ANIMATIONS); // True to draw animations
    private static ParameterStore preferences;

    public static Schematic getCurrentProject() {
        return currentProject;
    }

    public static Schematic getLoadedProject() {
        return loadedProject;
    }

    public static LinkedList getProjectFiles() {
        // Throws NullPointerException when no current project is set.
        return currentProject.collectSheets(true);
    }

    public static void setCurrentProject(Schematic newProject) {
        // The wire cache, the open result and the preferences are dropped before the swap, so none
        // of them outlive the previous project; setCurrentDocument(null) also rebuilds the canvas.
        SpiceUtil.wires = null;
        setCurrentDocument((SpiceResult) null);
        preferences = null;
        currentProject = newProject;
    }

    public static TrialExpiry getSessionCache() {
        if (cacheInstance == null)
            cacheInstance = new TrialExpiry();
        return cacheInstance;
    }

    public static ValueReaders getValueReaders() {
        return valueReaders;
    }

    public static void resetValueReaders() {
        // A reset installs a fresh instance built with three -1 arguments instead of null, so
        // getValueReaders returns non-null after it.
        valueReaders = new ValueReaders(-1, -1, -1);
    }

    public static void setValueReaders(ValueReaders newReaders) {
        valueReaders = newReaders;
    }

    /**
     * Returns false when no store is loaded and the file named by ByteTextBuilder.blankF does not
     * exist; otherwise the store is created once and is valid only if getName(false) is non-null.
     */
    public static boolean hasValidStore() {
        if (projectStore == null) {
            if (!new File(ByteTextBuilder.bytesToString(ByteTextBuilder.blankF)).exists())
                return false;
            projectStore = new LicenseFile();
        }
        if (projectStore.getName(false) == null)
            return false;
        return true;
    }

    public static void setLoadedProject(Schematic newLoadedProject) {
        // A null project only clears the schematic panel and refreshes the window; loadedProject
        // keeps its previous value.
        if (newLoadedProject == null) {
            mainWindow.schematicPanel.removeAll();
            mainWindow.refresh();
            return;
        }
        loadedProject = newLoadedProject;
        canvas = ProjectController.newDefaultCanvas();
        canvas.repaintView();
        // Clears each net's cachedWire so no net keeps a wire cached from before this load.
        Iterator traversal = Schematic.getNodes().iterator();
        while (traversal.hasNext())
            ((Net) traversal.next()).cachedWire = null;
    }

    public static void setCurrentDocument(SpiceResult newDocument) {
        hoverThread = null;
        currentDocument = newDocument;
        mainWindow.setDocumentActive(currentDocument != null);
        // Any exception while building the canvas is swallowed, so the document is still set and
        // canvas holds either the old canvas or the new, unrepainted one.
        try {
            canvas = ProjectController.newDefaultCanvas();
            canvas.repaintView();
        } catch (Exception viewCreationFailed) {
        }
    }

    public static SpiceResult getCurrentDocument() {
        return currentDocument;
    }

    public static ParameterStore getPreferences() {
        // Created lazily; setCurrentProject nulls it, so each project gets a fresh store on first
        // use.
        if (preferences == null)
            preferences = new ParameterStore();
        return preferences;
    }
}
