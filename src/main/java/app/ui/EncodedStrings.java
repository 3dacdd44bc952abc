package app.ui;

// texts of windows and messages, one row per GUI language (0 = English, 1 = German),
// each as Component2.unscramble reads it
public abstract class EncodedStrings {

	// ---- reading schematics and libraries
	public static final byte[][] missingLibModel = {
		{ 98, 32, 34, 107, 106, 97, 34, 32, 100, 110, 110, 111, 112, 109, 102, 109, 117, 32, 111, 100, 102, 99, 116, 32, 106, 115, 116, 32, 110, 110, 101, 100, 109, 32, 111, 122, 110, 100, 32, 122, 116, 32, 49, 50, 117, 103, 32, 118, 112, 113, 101, 44, 32, 114, 102, 100, 58, 10 }, // a "lib" component needs its model name as 12th word, see: 
		{ 102, 104, 111, 100, 32, 34, 109, 104, 99, 34, 32, 75, 112, 108, 113, 110, 111, 100, 111, 115, 102, 32, 99, 113, 98, 116, 100, 103, 117, 32, 106, 103, 115, 100, 111, 32, 77, 110, 101, 100, 109, 107, 111, 122, 110, 100, 111, 32, 98, 107, 116, 32, 49, 50, 46, 32, 87, 110, 115, 115, 44, 32, 116, 104, 102, 103, 102, 58, 10 } }; // eine "lib" Komponente braucht ihren Modellnamen als 12. Wort, siehe: 
	/**
	 * Each title table goes with the message table just above it; each row is a complete text of
	 * its own length.
	 */
	public static final byte[][] missingLibModelTitle = {
		{ 110, 110, 101, 100, 109, 32, 111, 122, 110, 100, 32, 108, 106, 114, 116, 104, 111, 102 }, // model name missing
		{ 77, 110, 101, 100, 109, 107, 111, 122, 110, 100, 32, 101, 102, 103, 109, 115 } }; // Modellname fehlt
	public static final byte[][] oddValueCount = {
		{ 102, 122, 100, 103, 32, 117, 98, 107, 118, 100, 32, 109, 102, 100, 101, 114, 32, 122, 32, 117, 106, 114, 106, 97, 106, 107, 106, 115, 122, 32, 103, 107, 98, 102, 44, 32, 99, 116, 117, 32, 117, 103, 102, 32, 100, 110, 118, 109, 117, 32, 112, 101, 32, 117, 98, 107, 118, 100, 116, 32, 106, 114, 32, 110, 101, 99, 32, 104, 111, 58, 10 }, // each value needs a visibility flag, but the count of values is odd in: 
		{ 107, 100, 101, 100, 115, 32, 87, 100, 115, 115, 32, 97, 115, 122, 118, 98, 105, 115, 32, 100, 106, 109, 102, 32, 83, 104, 100, 103, 117, 97, 98, 113, 108, 100, 106, 115, 44, 32, 98, 97, 102, 113, 32, 99, 106, 100, 32, 65, 111, 121, 98, 103, 109, 32, 101, 100, 115, 32, 87, 100, 115, 115, 102, 32, 106, 114, 117, 32, 118, 109, 104, 100, 115, 122, 101, 100, 32, 104, 111, 58, 10 } }; // jeder Wert braucht eine Sichtbarkeit, aber die Anzahl der Werte ist ungerade in: 
	/**
	 * Row i names GUI language i. Adding a language means adding a row, at the same index, to
	 * every two-row table here.
	 */
	public static final byte[][] languageName = {
		{ 102, 109, 104, 107, 106, 114, 105 }, // english
		{ 104, 100, 115, 108, 98, 109 } }; // german
	public static final byte[][] libLineWithoutModel = {
		{ 98, 32, 34, 107, 106, 97, 34, 32, 109, 104, 99, 113, 98, 113, 122, 32, 102, 109, 117, 113, 122, 32, 111, 100, 102, 99, 116, 32, 106, 115, 116, 32, 110, 110, 101, 100, 109, 32, 111, 122, 110, 100, 32, 122, 116, 32, 49, 50, 117, 103, 32, 118, 112, 113, 101, 44, 32, 114, 102, 100, 58, 10 }, // a "lib" library entry needs its model name as 12th word, see: 
		{ 102, 104, 111, 32, 34, 107, 106, 97, 34, 32, 66, 104, 99, 107, 106, 110, 117, 103, 102, 106, 116, 100, 106, 109, 117, 113, 98, 102, 32, 97, 115, 122, 118, 98, 105, 115, 32, 114, 102, 104, 111, 100, 111, 32, 77, 110, 101, 100, 109, 107, 111, 122, 110, 100, 111, 32, 98, 107, 116, 32, 49, 50, 46, 32, 87, 110, 115, 115, 44, 32, 116, 104, 102, 103, 102, 58, 10 } }; // ein "lib" Bibliothekseintrag braucht seinen Modellnamen als 12. Wort, siehe: 
	public static final byte[][] libLineWithoutModelTitle = {
		{ 102, 113, 115, 110, 115, 32, 106, 109, 32, 107, 106, 97, 115, 122, 115, 120 }, // error in library
		{ 70, 100, 105, 107, 102, 113, 32, 104, 111, 32, 101, 100, 115, 32, 66, 104, 99, 107, 106, 110, 117, 103, 102, 106 } }; // Fehler in der Bibliothek

	// ---- recent files
	public static final byte[][] missingRecentFile = {
		{ 103, 104, 109, 100, 32, 109, 112, 115, 32, 101, 112, 116, 111, 99 }, // file not found
		{ 68, 122, 117, 100, 106, 32, 111, 104, 100, 103, 117, 32, 104, 100, 103, 116, 111, 99, 102, 109 } }; // Datei nicht gefunden
	public static final byte[][] recentFilesLabel = {
		{ 115, 100, 100, 100, 111, 115, 32, 101, 106, 107, 102, 114 }, // recent files
		{ 97, 116, 109, 100, 117, 121, 117, 32, 104, 100, 112, 100, 103, 101, 111, 100, 117 } }; // zuletzt geoeffnet

	// ---- properties panel
	public static final byte[][] colorButtonTexts = {
		{ 111, 100, 117, 32, 100, 110, 109, 110, 115 }, // net color
		{ 78, 100, 117, 121, 103, 122, 115, 97, 102 } }; // Netzfarbe
	public static final byte[][] pinButtonTexts = {
		{ 119, 110, 109, 115, 98, 102, 102, 32, 101, 113, 98, 118, 106, 109, 104, 32, 116, 104, 97, 100 }, // voltage drawing size
		{ 83, 111, 98, 109, 111, 116, 111, 102, 116, 99, 98, 113, 116, 115, 102, 107, 109, 116, 111, 102 } }; // Spannungsdarstellung

	// ---- curves panel: the remove and edit buttons are told apart by these texts
	public static final byte[][] noCurvesTexts = {
		{ 111, 110, 32, 98, 118, 113, 119, 100, 116, 32, 100, 103, 112, 114, 102, 109 }, // no curves chosen
		{ 108, 100, 106, 109, 102, 32, 75, 116, 115, 117, 102, 109, 32, 102, 102, 118, 98, 100, 105, 107, 117 } }; // keine Kurven gewaehlt
	/**
	 * The remove and edit buttons are told apart by their text, so within one language the rows of
	 * removeTexts and applyTexts must differ.
	 */
	public static final byte[][] removeTexts = {
		{ 115, 100, 110, 110, 119, 100 }, // remove
		{ 102, 109, 117, 101, 102, 113, 111, 100, 111 } }; // entfernen
	public static final byte[][] applyTexts = {
		{ 98, 111, 113, 107, 122 }, // apply
		{ 98, 109, 120, 100, 111, 99, 102, 109 } }; // anwenden

	// ---- external programs
	public static final byte[][] ngspicePathTips = {
		{ 113, 122, 117, 103, 32, 110, 103, 32, 117, 103, 102, 32, 111, 102, 116, 111, 106, 98, 102, 32, 113, 113, 112, 102, 115, 122, 110 }, // path of the ngspice program
		{ 80, 101, 98, 99, 32, 99, 102, 114, 32, 80, 115, 110, 104, 113, 98, 108, 110, 114, 32, 109, 104, 114, 113, 104, 100, 100 } }; // Pfad des Programms ngspice
	public static final byte[][] ffmpegPathTips = {
		{ 113, 122, 117, 103, 32, 110, 103, 32, 117, 103, 102, 32, 103, 101, 110, 111, 102, 102, 32, 111, 115, 110, 104, 113, 98, 108 }, // path of the ffmpeg program
		{ 80, 101, 98, 99, 32, 99, 102, 114, 32, 80, 115, 110, 104, 113, 98, 108, 110, 114, 32, 101, 103, 108, 113, 100, 104 } }; // Pfad des Programms ffmpeg
	public static final byte[][] programFoundTips = {
		{ 117, 103, 102, 32, 113, 113, 112, 102, 115, 122, 110, 32, 106, 114, 32, 101, 112, 116, 111, 99, 32, 110, 111, 32, 117, 103, 102, 32, 116, 100, 98, 113, 100, 103, 32, 111, 98, 115, 105 }, // the program is found on the search path
		{ 101, 122, 116, 32, 80, 113, 112, 102, 115, 122, 110, 108, 32, 118, 106, 113, 101, 32, 106, 108, 32, 83, 118, 98, 105, 111, 103, 122, 101, 32, 104, 100, 103, 116, 111, 99, 102, 109 } }; // das Programm wird im Suchpfad gefunden
	public static final byte[][] programMissingTips = {
		{ 101, 110, 120, 109, 109, 110, 98, 99, 32, 115, 105, 100, 32, 111, 115, 110, 104, 113, 98, 108, 32, 122, 111, 99, 32, 107, 106, 109, 108, 32, 106, 115, 32, 103, 102, 113, 102 }, // download the program and link it here
		{ 101, 122, 116, 32, 80, 113, 112, 102, 115, 122, 110, 108, 32, 103, 102, 113, 118, 109, 117, 100, 115, 107, 98, 99, 102, 109, 32, 116, 111, 99, 32, 103, 106, 100, 115, 32, 119, 100, 115, 106, 111, 116, 102, 111, 103, 100, 111 } }; // das Programm herunterladen und hier verknuepfen

	// ---- java version
	public static final byte[][] requiredVersionTexts = {
		{ 115, 100, 114, 116, 106, 113, 102, 99, 32, 74, 98, 117, 98, 32, 119, 100, 115, 114, 106, 110, 111, 58, 32 }, // required Java version: 
		{ 99, 100, 111, 110, 102, 115, 106, 102, 117, 100, 32, 74, 98, 117, 98, 45, 86, 100, 115, 114, 106, 110, 111, 58, 32 } }; // benoetigte Java-Version: 
	public static final byte[][] javaVersionTexts = {
		{ 106, 109, 116, 115, 98, 107, 109, 100, 101, 32, 74, 122, 119, 122, 32, 117, 102, 113, 116, 104, 112, 109, 58, 32 }, // installed Java version: 
		{ 106, 109, 116, 115, 98, 107, 109, 104, 102, 113, 117, 100, 32, 74, 98, 117, 98, 45, 86, 100, 115, 114, 106, 110, 111, 58, 32 } }; // installierte Java-Version: 

	// ---- limit message (MessageDialog.displayWithEditor); the file name is read by RegistrationDialog.decode too
	public static final byte[][] encodedTitle = {
		{ 109, 104, 110, 104, 117, 32, 112, 101, 32, 115, 105, 100, 32, 116, 111, 113, 102, 102, 106, 114, 117, 100, 115, 100, 101, 32, 119, 100, 115, 114, 106, 110, 111 }, // limit of the unregistered version
		{ 71, 113, 102, 109, 97, 100, 32, 99, 102, 113, 32, 116, 111, 113, 102, 102, 106, 114, 117, 113, 106, 100, 115, 115, 102, 109, 32, 86, 102, 113, 116, 104, 112, 109 } }; // Grenze der unregistrierten Version
	/**
	 * Both rows hold the same bytes, so the file name does not change with the language.
	 */
	public static final byte[][] encodedFileName = {
		{ 112, 97, 110, 106, 111, 121, 112, 101, 97, 106, 115, 114, 46, 107, 97, 102, 105, 107 }, // registration.html
		{ 112, 97, 110, 106, 111, 121, 112, 101, 97, 106, 115, 114, 46, 107, 97, 102, 105, 107 } }; // registration.html

	// ---- registration dialog, read by RegistrationDialog.decode after unscrambling
	public static final byte[] encodedLongTextsL = { 89, 113, 122, 110, 32, 73, 68, 32, 108, 98, 99, 114, 97, 106, 98, 106, 99, 109, 32, 121, 109, 106, 111, 32, 108, 114, 111, 121, 103, 103, 105, 101, 97, 106, 115, 114, 46, 32, 69, 114, 97, 97, 112, 32, 97, 107, 99, 32, 106, 97, 118, 32, 118, 113, 122, 32, 110, 113, 97, 32, 98, 113, 112, 32, 97, 107, 108, 109, 32, 73, 68, 32, 103, 114, 100, 32, 111, 101, 121, 97, 32, 106, 97, 46, 32, 84, 109, 97, 32, 104, 99, 116, 32, 101, 114, 112, 105, 106, 99, 109, 32, 101, 98, 121, 99, 110, 32, 101, 32, 110, 99, 109, 97, 101, 112, 121, 46, 102 }; // Your ID identifies this installation. Enter the key you got for this ID and save it. The key applies after a restart.
	/**
	 * From here on each text is a single byte[], not one row per language, so these texts do not
	 * follow the GUI language.
	 */
	public static final byte[] encodedUrlPairs = { 73, 68, 58, 106 }; // ID:
	public static final byte[] encodedParagraphsO = { 97, 107, 99, 32, 73, 68, 32, 113, 98, 32, 97, 107, 108, 109, 32, 106, 116, 109, 97, 101, 105, 103, 103, 121, 108, 113, 116, 44, 32, 118, 109, 106, 101, 107, 32, 101, 32, 104, 99, 116, 32, 106, 111, 32, 104, 101, 100, 97, 32, 122, 115, 110, 104 }; // the ID of this installation, which a key is made for
	public static final byte[] encodedNamePairs = { 106, 97, 118, 58, 109 }; // key:
	public static final byte[] encodedParagraphsP = { 99, 114, 97, 97, 112, 32, 97, 107, 99, 32, 106, 97, 118, 32, 108, 114, 32, 121, 109, 97, 32, 122, 108, 97, 105, 98, 32, 100, 99, 103, 115, 118, 32, 101, 116, 98, 32, 99, 105, 106, 101, 104, 32, 113, 116, 32, 111, 101, 121, 97, 103 }; // enter the key in the field below and click on save
	/**
	 * Holds the same bytes as each row of encodedFileName; changing one without the other makes
	 * them differ.
	 */
	public static final byte[] encodedLinkPath = { 112, 97, 110, 106, 111, 121, 112, 101, 97, 106, 115, 114, 46, 107, 97, 102, 105, 107 }; // registration.html
}
