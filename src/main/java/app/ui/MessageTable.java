package app.ui;

// texts of the registration dialog, read by Component2.translateFor (some then by RegistrationDialog.decode)
final class MessageTable extends SpiceUtil {

	@Override
	protected final void init() {
		ByteGrid[] cells = new ByteGrid[] {
			new ByteGrid((byte) 1, new byte[][] {
				{ 106, 97, 118, 32, 111, 101, 121, 97, 100, 106 }, // key saved
				{ 83, 99, 109, 103, 122, 97, 111, 109, 99, 103, 32, 108, 99, 109, 114, 97, 108, 99, 109, 97, 112, 121, 106 } }), // Schluessel gespeichert
			new ByteGrid((byte) 2, new byte[][] {
				{ 97, 107, 99, 32, 106, 97, 118, 32, 108, 109, 32, 109, 103, 119, 99, 98, 32, 101, 116, 98, 32, 101, 114, 112, 105, 106, 99, 109, 32, 101, 98, 121, 99, 110, 32, 101, 32, 110, 99, 109, 97, 101, 112, 121, 32, 113, 98, 32, 97, 107, 99, 32, 114, 110, 115, 108, 112, 101, 104, 46, 105 }, // the key is saved and applies after a restart of the program.
				{ 100, 97, 112, 32, 83, 99, 109, 103, 122, 97, 111, 109, 99, 103, 32, 106, 111, 121, 32, 108, 99, 109, 114, 97, 108, 99, 109, 97, 112, 121, 32, 120, 116, 98, 32, 108, 108, 103, 97, 32, 116, 101, 101, 107, 32, 97, 108, 114, 99, 102, 32, 78, 99, 120, 111, 121, 103, 110, 97, 32, 100, 97, 111, 32, 80, 110, 115, 108, 112, 101, 104, 102, 111, 46, 106 } }), // der Schluessel ist gespeichert und gilt nach einem Neustart des Programms.
			new ByteGrid((byte) 3, new byte[][] {
				{ 103, 32, 106, 97, 118, 32, 108, 109, 32, 109, 97, 113, 112, 97, 100, 32, 103, 103, 112, 97, 103, 98, 118, 46, 32, 82, 99, 112, 105, 101, 101, 97, 32, 106, 97, 32, 102, 116, 32, 121, 109, 97, 32, 104, 99, 116, 10, 100 }, // a key is stored already. Replace it by the key 
				{ 99, 106, 116, 32, 83, 99, 109, 103, 122, 97, 111, 109, 99, 103, 32, 106, 111, 121, 32, 109, 101, 107, 115, 114, 32, 108, 99, 109, 114, 97, 108, 99, 109, 97, 112, 121, 46, 32, 73, 107, 116, 32, 100, 120, 112, 99, 109, 32, 100, 97, 116, 32, 83, 99, 109, 103, 122, 97, 111, 109, 99, 103, 10, 101 } }), // ein Schluessel ist schon gespeichert. Ihn durch den Schluessel 
			new ByteGrid((byte) 4, new byte[][] {
				{ 10, 63, 109 }, //  ?
				{ 10, 97, 112, 109, 99, 121, 117, 97, 116, 63, 110 } }), //  ersetzen?
			new ByteGrid((byte) 5, new byte[][] {
				{ 112, 97, 114, 103, 103, 99, 99, 32, 106, 97, 118, 106 }, // replace key
				{ 83, 99, 109, 103, 122, 97, 111, 109, 99, 103, 32, 97, 112, 109, 99, 121, 117, 97, 116, 108 } }), // Schluessel ersetzen
			new ByteGrid((byte) 6, new byte[][] {
				{ 101, 101, 116, 99, 99, 103, 109 }, // cancel
				{ 103, 100, 102, 110, 99, 99, 109, 97, 116, 104 } }), // abbrechen
			new ByteGrid((byte) 7, new byte[][] {
				{ 106, 97, 99, 112, 32, 121, 109, 97, 32, 109, 97, 113, 112, 97, 100, 32, 106, 97, 118, 106 }, // keep the stored key
				{ 110, 97, 111, 112, 99, 106, 101, 107, 99, 110, 97, 97, 116, 32, 102, 97, 109, 101, 105, 121, 99, 114, 106 } }), // gespeicherten behalten
			new ByteGrid((byte) 8, new byte[][] {
				{ 112, 97, 114, 103, 103, 99, 99, 106 }, // replace
				{ 99, 110, 111, 97, 97, 115, 99, 114, 111 } }), // ersetzen
			new ByteGrid((byte) 9, new byte[][] {
				{ 116, 122, 119, 100, 32, 106, 102, 120 }, // save key
				{ 83, 98, 105, 107, 118, 100, 116, 114, 102, 107, 32, 114, 113, 100, 106, 98, 105, 100, 115, 109 } }), // Schluessel speichern
			new ByteGrid((byte) 10, new byte[][] {
				{ 105, 100, 109, 111 }, // help
				{ 72, 104, 109, 101, 102 } }), // Hilfe
			new ByteGrid((byte) 11, new byte[][] {
				{ 100, 107, 112, 114, 102 }, // close
				{ 116, 98, 105, 107, 106, 100, 116, 114, 102, 109 } }), // schliessen
			new ByteGrid((byte) 12, new byte[][] {
				{ 100, 97, 97, 101, 108, 103, 111, 108 }, // details
				{ 68, 97, 97, 101, 108, 103, 111, 108 } }), // Details
		};
		super.entries = cells;
	}

}
