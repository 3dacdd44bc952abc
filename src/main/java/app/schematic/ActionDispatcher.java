/*
 * Routes action events from the main frame's menus and buttons to frame components, dialogs and
 * controller calls. actionPerformed takes the action command and, for Swing components, the
 * tooltip. dispatchCommand then runs its tests in a fixed order and returns at the first match, so
 * an earlier test shadows a later one with the same text, and text that matches nothing ends in a
 * message. Wizard buttons are recognised by identity, panel and timeline controls by command or
 * tooltip, and menu items by localized text. Command texts are stored as byte arrays that
 * decodeText turns into strings at each comparison.
 */
package app.schematic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JComponent;

import app.ui.CsvExportDialog;
import app.ui.DifferentialDialog;
import app.ui.DrawingParamsDialog;
import app.ui.ExportWindow;
import app.ui.HelpWindow;
import app.ui.MessageDialog;
import app.ui.QrImageFrame;
import app.ui.RegistrationDialog;
import app.ui.SchematicDialog;
import app.ui.SearchWindow;
import app.ui.SetupDialog;
import app.ui.SpiceUtil;
import app.ui.TemplateWindow;
import app.ui.PathSettingsDialog;
import app.ui.ZoomDialog;

// Dispatches menu and button actions of the main frame by their command or tooltip text.
public final class ActionDispatcher implements ActionListener {

    // --- Fields ---
    private MainFrame frame = null;

    // --- Construction ---
    ActionDispatcher(MainFrame frame) {
        // The frame supplies the wizard navigation, playback slider and side panels that
        // dispatchCommand drives; this is the only assignment of the private field, so it stays
        // the same for the dispatcher's lifetime.
        this.frame = frame;
    }

    // --- Event Handling ---
    @Override
    public final void actionPerformed(ActionEvent evt) {
        // The command is the main key for menu items, while the tooltip is gathered as a second
        // key because several button tests accept either text.
        final String command = evt.getActionCommand();
        final Object source = evt.getSource();
        String tooltip = null;

        try {
            // The cast fails for sources that are not Swing components; the catch then leaves
            // tooltip null, and matchesText treats a null tooltip as no match against any non-null
            // reference text.
            final JComponent component = (JComponent) source;
            tooltip = component.getToolTipText();
        } catch (final ClassCastException e) {
            // Sources that are not Swing components have no tooltip.
        }

        // The raw source is passed on so that wizard buttons can be recognised by reference rather
        // than by their text.
        dispatchCommand(command, tooltip, source);
    }

    // --- Helpers ---
    final void dispatchCommand(String command, String tooltip, Object source) {
        // --- Wizard navigation ---
        if (frame.wizardNav != null && source == frame.wizardNav.nextButton) {
            // Wizard buttons are tested by reference first, and only while a wizard navigator
            // exists; with wizardNav null none of these three tests can match, and dispatch moves
            // on to the text checks.
            frame.wizardNav.next();
            return;
        }
        if (frame.wizardNav != null && source == frame.wizardNav.backButton) {
            frame.wizardNav.back();
            return;
        }
        if (frame.wizardNav != null && source == frame.wizardNav.skipButton) {
            frame.wizardNav.skip();
            return;
        }

        // Timeline, animation and refresh controls accept either the command or the tooltip text,
        // so a button whose text is set only as its tooltip still matches; the order of the two
        // checks inside one test does not change the result.
        if (matchesText(command, EncodedStrings.timelineStartCommand) ||
                matchesText(tooltip, EncodedStrings.timelineStartCommand)) {
            // The start and end commands differ only in the boolean passed to setPosition, true
            // here and false in the end test below, with -1 passed unchanged in both.
            frame.playbackSlider.setPosition(true, -1);
            return;
        }
        if (matchesText(tooltip, EncodedStrings.timelineEndCommand) ||
                matchesText(command, EncodedStrings.timelineEndCommand)) {
            frame.playbackSlider.setPosition(false, -1);
            return;
        }

        if (matchesText(tooltip, EncodedStrings.timelineResetCommand) ||
                matchesText(command, EncodedStrings.timelineResetCommand)) {
            frame.playbackSlider.stop();
            return;
        }

        if (matchesText(command, EncodedStrings.animationsOnCommand) ||
                matchesText(tooltip, EncodedStrings.animationsOnCommand)) {
            frame.setDrawAnimations(true);
            return;
        }

        if (matchesText(tooltip, EncodedStrings.animationsOffCommand) ||
                matchesText(command, EncodedStrings.animationsOffCommand)) {
            frame.setDrawAnimations(false);
            return;
        }

        if (matchesText(tooltip, EncodedStrings.refreshToolboxCommand) ||
                matchesText(command, EncodedStrings.refreshToolboxCommand)) {
            this.frame.refresh();
            return;
        }

        // --- the arrows of the side panels: hide, show or widen them ---
        if (matchesText(command, EncodedStrings.hidePropertiesCommand) || matchesText(tooltip, EncodedStrings.hidePropertiesCommand)) {
            // Hide and show make the same call with the boolean flipped, and widen calls expand
            // instead; the options side panel below follows the same three-way pattern.
            frame.propertiesPanel.populate(false, -1);
            return;
        }
        if (matchesText(command, EncodedStrings.showPropertiesCommand) || matchesText(tooltip, EncodedStrings.showPropertiesCommand)) {
            frame.propertiesPanel.populate(true, -1);
            return;
        }
        if (matchesText(command, EncodedStrings.widenPropertiesCommand) || matchesText(tooltip, EncodedStrings.widenPropertiesCommand)) {
            frame.propertiesPanel.expand();
            return;
        }
        if (matchesText(command, EncodedStrings.hideOptionsCommand) || matchesText(tooltip, EncodedStrings.hideOptionsCommand)) {
            frame.sidePanel.setExpanded(false, -1);
            return;
        }
        if (matchesText(command, EncodedStrings.showOptionsCommand) || matchesText(tooltip, EncodedStrings.showOptionsCommand)) {
            frame.sidePanel.setExpanded(true, -1);
            return;
        }
        if (matchesText(command, EncodedStrings.widenOptionsCommand) || matchesText(tooltip, EncodedStrings.widenOptionsCommand)) {
            frame.sidePanel.expand();
            return;
        }

        // From here on, menu items are matched with matchesLocalized, which accepts the item text
        // in the current language or any other entry of its language table.
        if (matchesLocalized(command, EncodedStrings.differentialMenu)) {
            // The differential dialog needs an open document; without one a message is shown and
            // no dialog is created.
            if (AppState.getCurrentDocument() == null) {
                MessageDialog.display(new byte[]{81, 27, 26, 27, 30, 16, 19, 95, 12, 22, 95, 11, 19, 10, 12, 26, 13, 95, 17, 16, 22, 11, 30, 19, 10, 18, 22, 12, 95, 16, 49}, new byte[]{11, 19, 10, 12, 26, 13, 95, 16, 17});
                return;
            }
            // open differential dialog
            new DifferentialDialog().setVisible(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.drawingParamsMenu)) {
            // Drawing parameters need a current project, and the close-project and template
            // entries use the same check and message pattern.
            if (AppState.getCurrentProject() == null) {
                MessageDialog.display(new byte[]{81, 17, 26, 15, 16, 95, 12, 22, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 49}, new byte[]{28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 17});
                return;
            }
            // open drawing dialog
            new DrawingParamsDialog().setVisible(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.zoomMenu)) {
            // open scaling dialog
            new ZoomDialog().setVisible(true);
            return;
        }
        if (matchesLocalized(command, EncodedStrings.settingsMenu)) {
            new HelpWindow().setVisible(true);
            return;
        }
        if (matchesLocalized(command, EncodedStrings.updateCheckMenu)) {
            Updater.checkForUpdates();
            return;
        }
        if (matchesLocalized(command, EncodedStrings.searchMenu)) {
            // open search dialog
            new SearchWindow().setVisible(true);
            return;
        }
        if (matchesLocalized(command, EncodedStrings.librarySetupMenu)) {
            // open export dialog
            new ExportWindow().setVisible(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.externalProgramsMenu)) {
            // open settings dialog
            new SetupDialog().setVisible(true);
            return;
        }
        if (matchesLocalized(command, EncodedStrings.pathSettingsMenu)) {
            // open path settings dialog
            new PathSettingsDialog().setVisible(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.openProjectMenu)) {
            // A null file is passed, which leaves the choice of project to openProject.
            ProjectController.openProject((File) null);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.restoreProjectMenu)) {
            // Restoring only proceeds when a project is current; otherwise control falls through
            // to the message below.
            if (AppState.getCurrentProject() != null) {
                ProjectController.restoreLastProject();
                return;
            }
            MessageDialog.display(new byte[]{81, 17, 26, 15, 16, 26, 13, 95, 16, 11, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 17, 95, 12, 22, 95, 26, 13, 26, 23, 43}, new byte[]{28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 17});
            return;
        }

        if (matchesLocalized(command, EncodedStrings.closeProjectMenu)) {
            if (AppState.getCurrentProject() == null) {
                MessageDialog.display(new byte[]{81, 17, 26, 15, 16, 95, 12, 22, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 49}, new byte[]{28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 17});
                return;
            }
            ProjectController.closeProject(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.csvExportDialogMenu)) {
            // open csv export dialog
            new CsvExportDialog().setVisible(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.runSimulationMenu)) {
            // open settings
            ProjectController.openAnalysisDialog();
            return;
        }

        if (matchesLocalized(command, EncodedStrings.loadResultMenu)) {
            // open the help
            ProjectController.openResultFile();
            return;
        }

        if (matchesLocalized(command, EncodedStrings.videoCreatorMenu)) {
            // open the video creator
            ProjectController.openVideoCreator();
            return;
        }

        if (matchesLocalized(command, EncodedStrings.exportCsvMenu)) {
            SpiceUtil.exportCsv();
            return;
        }

        if (matchesLocalized(command, EncodedStrings.saveImageMenu)) {
            // These three image entries delegate to ImageSaver for an interactive save, a numbered
            // save and the choice of directory.
            ImageSaver.saveImageInteractively();
            return;
        }

        if (matchesLocalized(command, EncodedStrings.saveNumberedImageMenu)) {
            ImageSaver.saveNumbered();
            return;
        }

        if (matchesLocalized(command, EncodedStrings.imageDirectoryMenu)) {
            ImageSaver.chooseDirectory();
            return;
        }

        if (matchesLocalized(command, EncodedStrings.copyToClipboardMenu)) {
            // The current image from ImageSaver is handed to a new ClipboardHelper, with the
            // character argument passed as is.
            new ClipboardHelper().putImage(ImageSaver.getCurrentImage(), 'X');
            return;
        }

        if (matchesLocalized(command, EncodedStrings.qrImageMenu)) {
            // The QR frame is only created when a project is current; otherwise a message is shown
            // and the action still returns here.
            if (AppState.getCurrentProject() != null) {
                new QrImageFrame().setVisible(true);
            } else {
                MessageDialog.display(new byte[]{81, 11, 12, 13, 22, 25, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 30, 95, 17, 26, 15, 48});
            }
            return;
        }

        // Both sheet-settings items share one project check, and the inner test then chooses
        // between the single-sheet dialog and saving every sheet.
        if (matchesLocalized(command, EncodedStrings.saveSheetSettingsMenu) ||
                matchesLocalized(command, EncodedStrings.saveAllSheetSettingsMenu)) {
            if (AppState.getCurrentProject() != null) {
                if (matchesLocalized(command, EncodedStrings.saveSheetSettingsMenu)) {
                    new SchematicDialog().setVisible(true);
                } else {
                    // The collected sheets are used as a LinkedList and saved one by one, each
                    // through its own SettingsFile with null passed to save.
                    final LinkedList<Schematic> pages = (LinkedList<Schematic>) AppState.getCurrentProject().collectSheets(true);
                    final Iterator<Schematic> iterator = pages.iterator();
                    while (iterator.hasNext()) {
                        final Schematic sheet = iterator.next();
                        new SettingsFile(sheet).save(null);
                    }
                }
            } else {
                MessageDialog.display(new byte[]{81, 11, 12, 13, 22, 25, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 30, 95, 17, 26, 15, 48}); // no project was opened
            }
            return;
        }

        if (matchesLocalized(command, EncodedStrings.flushStoreMenu)) {
            // Flushing needs both a current document and a current project; any exception from
            // flush is printed, so the action still returns normally.
            if (AppState.getCurrentDocument() != null && AppState.getCurrentProject() != null) {
                try {
                    AppState.mainWindow.flush();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                MessageDialog.display(new byte[]{81, 27, 26, 27, 30, 16, 19, 95, 12, 22, 95, 11, 19, 10, 12, 26, 13, 95, 30, 95, 23, 11, 22, 8, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 49}, new byte[]{23, 12, 10, 19, 25, 95, 16, 11, 95, 24, 17, 22, 23, 11, 16, 17});
            }
            return;
        }

        if (matchesLocalized(command, EncodedStrings.templateMenu)) {
            if (AppState.getCurrentProject() == null) {
                MessageDialog.display(new byte[]{81, 17, 26, 15, 16, 95, 12, 22, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 49}, new byte[]{28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 17});
                return;
            }
            new TemplateWindow().setVisible(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.zoomInMenu)) {
            ScaleSettings.chooseScale(true); // choose reading scale
            return;
        }

        if (matchesLocalized(command, EncodedStrings.zoomOutMenu)) {
            ScaleSettings.chooseScale(false); // choose drawing scale
            return;
        }
        if (matchesLocalized(command, EncodedStrings.refreshScaleMenu)) {
            ScaleSettings.refreshScale();
            return;
        }
        if (matchesLocalized(command, EncodedStrings.openInEditorMenu)) {
            // This entry checks the loaded project rather than the current project used by the
            // other entries, and it hands the editor the schematic type name together with the
            // project's absolute path, quoted by TextUtils when needed.
            if (AppState.getLoadedProject() == null) {
                MessageDialog.display(new byte[]{81, 27, 26, 27, 30, 16, 19, 95, 12, 22, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 49}, new byte[]{28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 17});
                return;
            }
            // open the loaded project in its editor, off the event thread since the editor runs until it is closed
            new Thread(new DescriptionLoader(Schematic.getType().name(), TextUtils.quoteIfNeeded(AppState.getLoadedProject().file.getAbsolutePath()))::openInEditor).start();
            return;
        }

        if (matchesLocalized(command, EncodedStrings.aboutMenu)) {
            MessageDialog.display(new byte[]{81, 26, 28, 22, 15, 12, 24, 17, 95, 23, 11, 22, 8, 95, 18, 26, 23, 11, 95, 12, 26, 11, 30, 19, 10, 18, 22, 12, 95, 27, 17, 30, 95, 12, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 44, 60, 42, 46, 95, 27, 17, 30, 95, 27, 30, 60, 22, 52, 95, 83, 26, 19, 24, 30, 58, 95, 12, 17, 26, 15, 48, 95, 81, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 27, 26, 11, 30, 19, 10, 18, 22, 12, 95, 30, 95, 25, 16, 95, 12, 11, 17, 26, 13, 13, 10, 28, 95, 27, 17, 30, 95, 12, 26, 24, 30, 11, 19, 16, 9, 95, 26, 23, 11, 95, 12, 26, 11, 30, 18, 22, 17, 62});
            return;
        }

        if (matchesLocalized(command, EncodedStrings.overviewMenu)) {
            FileUtils.openDocument("overview.html"); // open the overview
            return;
        }

        if (matchesLocalized(command, EncodedStrings.systemReportMenu)) {
            // display the system report
            final byte[] caption = {11, 13, 16, 15, 26, 13, 95, 18, 26, 11, 12, 6, 44};
            // The report text is built anew on each request, so it reflects the state at the
            // moment the menu item is chosen.
            MessageDialog.displayWithSize2(SystemReport.buildReport(), caption);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.registrationMenu)) {
            new RegistrationDialog().setVisible(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.setupWizardMenu)) {
            // open setup wizard
            new SetupWizard().setVisible(true);
            return;
        }

        if (matchesLocalized(command, EncodedStrings.newInstanceMenu)) {
            // new program instance
            new ProgramInstance();
            return;
        }

        // unknown command
        MessageDialog.display(new byte[]{81, 27, 17, 30, 18, 18, 16, 28, 95, 17, 8, 16, 17, 20, 17, 42});
    }

    // --- Text helpers ---

    // decodes an encoded byte array into a String
    public static String decodeText(byte[] data) {
        // decodeText works on a copy, so the caller's array is left unchanged. Each byte is
        // shifted by one, down at even indexes and up at odd ones, and the result is read as
        // UTF-8; for example {5, 7} becomes {4, 8}. Byte arithmetic wraps, so 127 at an odd index
        // becomes -128.
        final byte[] result = new byte[data.length];

        for (int i = 0; i < result.length; i++) {
            result[i] = data[i];

            if ((i & 1) == 0) {
                result[i]--;
            } else {
                result[i]++;
            }
        }

        return new String(result, StandardCharsets.UTF_8);
    }

    public static boolean matchesText(String check, byte[] ref) {
        // Two nulls count as equal and a single null as different, so a missing tooltip never
        // matches a real reference text.
        if (check == null || ref == null) {
            return (check == null && ref == null);
        }

        // The reference is decoded again on every call rather than cached, and the comparison is
        // exact, including case.
        final String name = decodeText(ref);
        return check.contentEquals(name);
    }

    public static boolean matchesLocalized(String cmp, byte[][] ref) {
        // A null text or a null table is treated as no match, unlike matchesText, where two nulls
        // match.
        if (cmp == null || ref == null) {
            return false;
        }

        // A language code past the end of the table falls back to entry 0. For example, with three
        // entries and code 5, entry 0 is tried first and then entries 1 and 2.
        int id = Settings.getLanguageCode(LanguageKey.guiLang); // index of the current GUI language
        if (id >= ref.length) id = 0;

        final String name = decodeText(ref[id]);
        if (cmp.contentEquals(name)) {
            return true;
        }

        // fall back to the other languages
        for (int i = 0; i < ref.length; i++) {
            try {
                // The current-language entry is skipped because it already failed above; the catch
                // ends the search with no match if an index error arises while decoding.
                if (i == id) continue; // already checked above

                final String cache = decodeText(ref[i]);
                if (cmp.contentEquals(cache)) {
                    return true;
                }
            } catch (final IndexOutOfBoundsException e) {
                return false;
            }
        }

        return false;
    }

    // decodes the entry of the current GUI language, falling back to the first entry
    public static String decodeLocalized(byte[][] data) {
        // This uses the same index rule as matchesLocalized but tries no other language, so a code
        // past the end of the table yields entry 0.
        int id = Settings.getLanguageCode(LanguageKey.guiLang); // index of the current GUI language
        if (id >= data.length) id = 0;
        return decodeText(data[id]);
    }
}
