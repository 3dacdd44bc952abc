package app.schematic;

// texts of the main window: menu items (one row per GUI language, 0 = English, 1 = German),
// tooltip commands, side panel labels; each row as ActionDispatcher.decodeText reads it
public abstract class EncodedStrings {

	// ---- menu items, dispatched by ActionDispatcher.matchesLocalized
	public static final byte[][] differentialMenu = {
		{ 69, 104, 103, 101, 102, 113, 102, 109, 117, 104, 98, 107, 33, 98, 118, 113, 119, 100, 116 }, // Differential curves
		{ 69, 104, 103, 101, 102, 113, 102, 109, 123, 106, 118, 113, 119, 100, 111 } }; // Differenzkurven
	/**
	 * The same array object is also published as drawingParamsLink and tutorialDrawingParams, so
	 * changing a row here changes the side panel link and the tutorial too.
	 */
	public static final byte[][] drawingParamsMenu = {
		{ 69, 113, 98, 118, 106, 109, 104, 31, 113, 96, 115, 96, 110, 100, 117, 100, 115, 114 }, // Drawing parameters
		{ 91, 100, 106, 98, 105, 100, 111, 111, 98, 113, 98, 108, 102, 115, 102, 113 } }; // Zeichenparameter
	/**
	 * Also published as zoomLink and tutorialZoom; all three names refer to this one array.
	 */
	public static final byte[][] zoomMenu = {
		{ 91, 110, 112, 108, 33, 114, 102, 115, 117, 104, 111, 102, 116 }, // Zoom settings
		{ 91, 110, 112, 108, 46, 68, 106, 109, 116, 115, 102, 107, 109, 116, 111, 102, 102, 109 } }; // Zoom-Einstellungen
	/**
	 * Rows are indexed by GUI language, so a new language needs a new row in every table here, at
	 * the same index in each.
	 */
	public static final byte[][] settingsMenu = {
		{ 84, 100, 117, 115, 106, 109, 104, 114 }, // Settings
		{ 70, 104, 111, 114, 117, 100, 109, 107, 118, 109, 104, 100, 111 } }; // Einstellungen
	/**
	 * Rows of one table may differ in length; each row is a complete text of its own.
	 */
	public static final byte[][] updateCheckMenu = {
		{ 68, 103, 102, 98, 108, 31, 103, 110, 115, 31, 118, 111, 101, 96, 117, 100, 116 }, // Check for updates
		{ 79, 96, 100, 103, 33, 84, 113, 99, 98, 115, 102, 114, 33, 114, 118, 98, 105, 100, 111 } }; // Nach Updates suchen
	public static final byte[][] searchMenu = {
		{ 84, 100, 98, 113, 100, 103 }, // Search
		{ 84, 116, 100, 103, 102, 109 } }; // Suchen
	public static final byte[][] librarySetupMenu = {
		{ 77, 104, 99, 113, 98, 113, 122, 31, 116, 100, 117, 116, 113 }, // Library setup
		{ 67, 104, 99, 107, 106, 110, 117, 103, 102, 106, 102, 109, 33, 100, 106, 109, 115, 104, 100, 103, 117, 100, 111 } }; // Bibliotheken einrichten
	/**
	 * Its English row holds the same bytes as externalProgramsTitle, but they are separate arrays,
	 * so editing one leaves the other as it is.
	 */
	public static final byte[][] externalProgramsMenu = {
		{ 70, 119, 117, 100, 115, 109, 98, 107, 33, 111, 115, 110, 104, 113, 98, 108, 116 }, // External programs
		{ 70, 119, 117, 100, 115, 109, 102, 31, 81, 113, 112, 102, 115, 96, 110, 108, 102 } }; // Externe Programme
	public static final byte[][] pathSettingsMenu = {
		{ 70, 99, 106, 115, 112, 113, 33, 111, 115, 110, 104, 113, 98, 108, 33, 111, 98, 115, 105, 114 }, // Editor program paths
		{ 81, 101, 98, 99, 102, 31, 101, 100, 115, 31, 70, 99, 106, 115, 112, 113, 46, 79, 115, 110, 104, 113, 98, 108, 110, 100 } }; // Pfade der Editor-Programme
	/**
	 * Also published as tutorialOpenProject; both names share one array.
	 */
	public static final byte[][] openProjectMenu = {
		{ 80, 111, 102, 109, 33, 114, 100, 103, 102, 108, 98, 115, 106, 98 }, // Open schematic
		{ 84, 98, 105, 96, 109, 115, 113, 107, 98, 109, 33, -62, -73, 101, 103, 109, 102, 109 } }; // Schaltplan öffnen
	public static final byte[][] restoreProjectMenu = {
		{ 83, 100, 112, 111, 102, 109, 33, 114, 100, 103, 102, 108, 98, 115, 106, 98 }, // Reopen schematic
		{ 84, 98, 105, 96, 109, 115, 113, 107, 98, 109, 33, 109, 102, 116, 33, 107, 98, 99, 102, 109 } }; // Schaltplan neu laden
	public static final byte[][] closeProjectMenu = {
		{ 68, 107, 112, 114, 102, 31, 116, 98, 105, 100, 110, 96, 117, 104, 100 }, // Close schematic
		{ 84, 98, 105, 96, 109, 115, 113, 107, 98, 109, 33, 114, 100, 103, 109, 104, 102, -62, -96, 100, 111 } }; // Schaltplan schließen
	public static final byte[][] csvExportDialogMenu = {
		{ 68, 82, 87, 31, 102, 119, 113, 110, 115, 115, 33, 114, 102, 115, 117, 104, 111, 102, 116 }, // CSV export settings
		{ 68, 82, 87, 44, 70, 119, 113, 110, 115, 115, 46, 68, 106, 109, 116, 115, 102, 107, 109, 116, 111, 102, 102, 109 } }; // CSV-Export-Einstellungen
	/**
	 * Also published as tutorialRunSimulation; both names share one array.
	 */
	public static final byte[][] runSimulationMenu = {
		{ 83, 116, 111, 31, 116, 104, 110, 116, 109, 96, 117, 104, 112, 109 }, // Run simulation
		{ 84, 104, 110, 116, 109, 96, 117, 104, 112, 109, 33, 114, 117, 96, 115, 115, 102, 109 } }; // Simulation starten
	public static final byte[][] loadResultMenu = {
		{ 77, 110, 98, 99, 33, 113, 102, 114, 118, 107, 117, 31, 103, 104, 109, 100 }, // Load result file
		{ 70, 113, 104, 100, 99, 109, 106, 114, 101, 96, 117, 100, 106, 31, 109, 96, 101, 100, 111 } }; // Ergebnisdatei laden
	/**
	 * Also published as tutorialVideo; both names share one array.
	 */
	public static final byte[][] videoCreatorMenu = {
		{ 68, 113, 102, 96, 117, 100, 33, 117, 106, 99, 102, 110 }, // Create video
		{ 87, 104, 101, 100, 112, 31, 102, 113, 116, 115, 102, 107, 109, 100, 111 } }; // Video erstellen
	public static final byte[][] exportCsvMenu = {
		{ 70, 119, 113, 110, 115, 115, 33, 66, 84, 85 }, // Export CSV
		{ 68, 82, 87, 31, 102, 119, 113, 110, 115, 115, 106, 100, 115, 100, 111 } }; // CSV exportieren
	/**
	 * Also published as tutorialSaveImage; both names share one array.
	 */
	public static final byte[][] saveImageMenu = {
		{ 84, 96, 119, 100, 33, 104, 110, 96, 104, 100 }, // Save image
		{ 67, 104, 109, 99, 33, 114, 113, 100, 106, 98, 105, 100, 115, 109 } }; // Bild speichern
	public static final byte[][] saveNumberedImageMenu = {
		{ 84, 96, 119, 100, 33, 109, 118, 108, 99, 100, 115, 100, 101, 31, 106, 108, 98, 102, 102 }, // Save numbered image
		{ 79, 116, 110, 108, 102, 113, 106, 100, 115, 115, 102, 114, 33, 65, 106, 107, 101, 31, 116, 111, 102, 104, 100, 103, 102, 113, 111 } }; // Nummeriertes Bild speichern
	public static final byte[][] imageDirectoryMenu = {
		{ 74, 108, 98, 102, 102, 31, 103, 110, 109, 99, 102, 113 }, // Image folder
		{ 67, 104, 109, 99, 112, 113, 101, 109, 102, 113 } }; // Bildordner
	public static final byte[][] copyToClipboardMenu = {
		{ 68, 110, 113, 120, 33, 104, 110, 96, 104, 100 }, // Copy image
		{ 67, 104, 109, 99, 33, 106, 112, 111, 106, 100, 115, 100, 111 } }; // Bild kopieren
	public static final byte[][] qrImageMenu = {
		{ 82, 81, 33, 98, 112, 99, 102, 31, 112, 101, 33, 114, 100, 103, 102, 108, 98, 115, 106, 98, 33, 111, 98, 115, 105 }, // QR code of schematic path
		{ 82, 81, 46, 66, 112, 99, 102, 31, 101, 100, 116, 31, 84, 98, 105, 96, 109, 115, 113, 107, 98, 109, 113, 101, 98, 99, 116 } }; // QR-Code des Schaltplanpfads
	public static final byte[][] saveSheetSettingsMenu = {
		{ 84, 96, 119, 100, 33, 114, 105, 100, 102, 115, 33, 114, 102, 115, 117, 104, 111, 102, 116 }, // Save sheet settings
		{ 67, 107, 98, 115, 117, 100, 106, 109, 116, 115, 102, 107, 109, 116, 111, 102, 102, 109, 33, 114, 113, 100, 106, 98, 105, 100, 115, 109 } }; // Blatteinstellungen speichern
	public static final byte[][] saveAllSheetSettingsMenu = {
		{ 84, 96, 119, 100, 33, 114, 102, 115, 117, 104, 111, 102, 116, 31, 112, 101, 33, 96, 109, 107, 33, 114, 105, 100, 102, 115, 116 }, // Save settings of all sheets
		{ 70, 104, 111, 114, 117, 100, 109, 107, 118, 109, 104, 100, 111, 31, 98, 107, 109, 100, 115, 31, 67, 107, -60, -93, 117, 115, 102, 113, 33, 114, 113, 100, 106, 98, 105, 100, 115, 109 } }; // Einstellungen aller Blätter speichern
	public static final byte[][] flushStoreMenu = {
		{ 71, 107, 118, 114, 105, 31, 116, 115, 112, 113, 102 }, // Flush store
		{ 84, 111, 102, 104, 100, 103, 102, 113, 33, 114, 100, 103, 115, 100, 106, 97, 102, 109 } }; // Speicher schreiben
	public static final byte[][] templateMenu = {
		{ 85, 100, 110, 111, 109, 96, 117, 100, 116 }, // Templates
		{ 87, 110, 115, 107, 98, 102, 102, 109 } }; // Vorlagen
	public static final byte[][] zoomInMenu = {
		{ 91, 110, 112, 108, 33, 104, 111 }, // Zoom in
		{ 87, 100, 115, 102, 115, -62, -73, -62, -96, 100, 115, 109 } }; // Vergrößern
	public static final byte[][] zoomOutMenu = {
		{ 91, 110, 112, 108, 33, 110, 118, 115 }, // Zoom out
		{ 87, 100, 115, 106, 109, 100, 106, 109, 102, 113, 111 } }; // Verkleinern
	public static final byte[][] refreshScaleMenu = {
		{ 83, 100, 103, 113, 102, 114, 105, 31, 116, 98, 98, 107, 102 }, // Refresh scale
		{ 78, 96, -60, -98, 116, 115, 98, 97, 33, 96, 118, 101, 103, 113, 106, 114, 100, 103, 102, 109 } }; // Maßstab auffrischen
	public static final byte[][] openInEditorMenu = {
		{ 80, 111, 102, 109, 33, 104, 111, 31, 116, 98, 105, 100, 110, 96, 117, 104, 100, 31, 102, 99, 106, 115, 112, 113 }, // Open in schematic editor
		{ 74, 108, 33, 82, 100, 103, 98, 107, 117, 111, 109, 96, 111, 44, 70, 99, 106, 115, 112, 113, 33, -62, -73, 101, 103, 109, 102, 109 } }; // Im Schaltplan-Editor öffnen
	public static final byte[][] aboutMenu = {
		{ 66, 97, 112, 116, 117 }, // About
		{ -60, -101, 99, 100, 115, 31, 101, 96, 116, 31, 81, 113, 112, 102, 115, 96, 110, 108 } }; // Über das Programm
	public static final byte[][] overviewMenu = {
		{ 80, 117, 102, 113, 119, 104, 102, 118 }, // Overview
		{ -60, -101, 99, 100, 115, 114, 106, 98, 105, 115 } }; // Übersicht
	public static final byte[][] systemReportMenu = {
		{ 84, 120, 116, 115, 102, 108, 33, 113, 102, 111, 112, 113, 117 }, // System report
		{ 84, 120, 116, 115, 102, 108, 99, 100, 115, 104, 100, 103, 117 } }; // Systembericht
	public static final byte[][] registrationMenu = {
		{ 83, 100, 104, 104, 116, 115, 115, 96, 117, 104, 112, 109 }, // Registration
		{ 83, 100, 104, 104, 116, 115, 115, 104, 102, 113, 118, 109, 104 } }; // Registrierung
	public static final byte[][] setupWizardMenu = {
		{ 84, 100, 117, 116, 113, 31, 120, 104, 123, 96, 115, 99 }, // Setup wizard
		{ 70, 104, 111, 113, 106, 98, 105, 115, 118, 109, 104, 114, 98, 114, 116, 104, 116, 115, 102, 109, 117 } }; // Einrichtungsassistent
	public static final byte[][] newInstanceMenu = {
		{ 79, 100, 120, 31, 113, 113, 112, 102, 115, 96, 110, 31, 106, 109, 116, 115, 98, 109, 100, 100 }, // New program instance
		{ 79, 100, 118, 100, 33, 79, 115, 110, 104, 113, 98, 108, 110, 104, 111, 114, 117, 96, 111, 121 } }; // Neue Programminstanz

	// ---- tooltips of buttons, dispatched by ActionDispatcher.matchesText
	public static final byte[] timelineStartCommand = { 116, 100, 117, 31, 116, 115, 98, 113, 117, 31, 112, 101, 33, 115, 106, 108, 102, 107, 106, 109, 102 }; // set start of timeline
	/**
	 * The tooltip commands have one row and no German row, so the same text is matched whatever
	 * the GUI language.
	 */
	public static final byte[] timelineEndCommand = { 116, 100, 117, 31, 102, 109, 101, 31, 112, 101, 33, 115, 106, 108, 102, 107, 106, 109, 102 }; // set end of timeline
	public static final byte[] timelineResetCommand = { 115, 100, 116, 100, 117, 31, 117, 104, 110, 100, 109, 104, 111, 100 }; // reset timeline
	/**
	 * animationsOnCommand and animationsOffCommand share their first twelve bytes and differ only
	 * after them, so only their endings tell them apart.
	 */
	public static final byte[] animationsOnCommand = { 98, 109, 106, 108, 98, 115, 106, 110, 111, 114, 33, 110, 111 }; // animations on
	public static final byte[] animationsOffCommand = { 98, 109, 106, 108, 98, 115, 106, 110, 111, 114, 33, 110, 103, 101 }; // animations off
	public static final byte[] refreshToolboxCommand = { 115, 100, 103, 113, 102, 114, 105, 31, 117, 110, 112, 107, 99, 110, 121 }; // refresh toolbox

	// ---- side panels and windows
	public static final byte[] hidePropertiesCommand = { 105, 104, 101, 100, 33, 111, 115, 110, 113, 100, 115, 115, 106, 100, 116 }; // hide properties
	public static final byte[] showPropertiesCommand = { 116, 103, 112, 118, 33, 111, 115, 110, 113, 100, 115, 115, 106, 100, 116 }; // show properties
	public static final byte[] widenPropertiesCommand = { 120, 104, 101, 100, 111, 31, 113, 113, 112, 111, 102, 113, 117, 104, 102, 114 }; // widen properties
	public static final byte[] hideOptionsCommand = { 105, 104, 101, 100, 33, 110, 113, 115, 106, 110, 111, 114 }; // hide options
	public static final byte[] showOptionsCommand = { 116, 103, 112, 118, 33, 110, 113, 115, 106, 110, 111, 114 }; // show options
	public static final byte[] widenOptionsCommand = { 120, 104, 101, 100, 111, 31, 112, 111, 117, 104, 112, 109, 116 }; // widen options
	public static final byte[] whereToBuyText = { 120, 103, 102, 113, 102, 31, 117, 110, 33, 97, 118, 120 }; // where to buy
	public static final byte[] externalProgramsTitle = { 70, 119, 117, 100, 115, 109, 98, 107, 33, 111, 115, 110, 104, 113, 98, 108, 116 }; // External programs
	/**
	 * Unlike its neighbours this label has a row per GUI language. ClickListener finds the
	 * current-colour label by identity with SidePanel.currentColorField, not by this text, so
	 * rewording the text does not affect that check.
	 */
	public static final byte[][] currentColorLabel = {
		{ 100, 103, 112, 110, 116, 100, 33, 98, 118, 113, 115, 100, 111, 115, 33, 98, 112, 107, 112, 113 }, // choose current color
		{ 84, 115, 115, 110, 110, 101, 98, 113, 99, 100, 33, 118, -60, -93, 105, 107, 102, 109 } }; // Stromfarbe wählen
	// the three component description options
	public static final byte[][][] descriptionOptions = {
		{ { 116, 103, 112, 118, 33, 109, 98, 108, 102, 114 }, // show names
			{ 79, 96, 110, 100, 111, 31, 123, 100, 106, 102, 102, 109 } }, // Namen zeigen
		{ { 116, 103, 112, 118, 33, 108, 112, 99, 102, 107, 116 }, // show models
			{ 78, 110, 101, 100, 109, 107, 102, 31, 123, 100, 106, 102, 102, 109 } }, // Modelle zeigen
		{ { 116, 103, 112, 118, 33, 117, 98, 107, 118, 100, 116 }, // show values
			{ 88, 100, 115, 115, 102, 31, 123, 100, 106, 102, 102, 109 } }, // Werte zeigen
	};
	// links of the side panel, which run the menu item of the same text
	public static final byte[][] differentialLink = differentialMenu, drawingParamsLink = drawingParamsMenu, zoomLink = zoomMenu;
	// the menu items the tutorial points at
	public static final byte[][] tutorialOpenProject = openProjectMenu, tutorialRunSimulation = runSimulationMenu,
			tutorialDrawingParams = drawingParamsMenu, tutorialZoom = zoomMenu,
			tutorialSaveImage = saveImageMenu, tutorialVideo = videoCreatorMenu;
}
