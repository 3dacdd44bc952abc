package app.schematic;

// texts of the registration, one row per GUI language, as ActionDispatcher.decodeLocalized reads them
public abstract class LocalizedTexts {
	public static final byte[][] encodedTable38 = {
		{ 83, 100, 104, 104, 116, 115, 115, 96, 117, 104, 112, 109 }, // Registration
		{ 83, 100, 104, 104, 116, 115, 115, 104, 102, 113, 118, 109, 104 } }; // Registrierung
	public static final byte[][] registerButton = {
		{ 115, 100, 104, 104, 116, 115, 102, 113 }, // register
		{ 115, 100, 104, 104, 116, 115, 115, 104, 102, 113, 102, 109 } }; // registrieren
}
