package app.schematic;

// texts of the registration, one row per GUI language, as ActionDispatcher.decodeLocalized reads them
public abstract class LocalizedTexts {
	public static final byte[][] encodedTable38 = EncodedStrings.registrationMenu; // Registration
	public static final byte[][] registerButton = {
		{ 115, 100, 104, 104, 116, 115, 102, 113 }, // register
		{ 115, 100, 104, 104, 116, 115, 115, 104, 102, 113, 102, 109 } }; // registrieren
}
