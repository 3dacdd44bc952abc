package app.ui;

// captions, one row per GUI language, in the order of TextKeys, as Component2.unscramble reads them
public abstract class Texts {

	private static final byte[][][] captions = {
		{ { 117, 103, 102, 32, 106, 109, 101, 100, 113, 100, 111, 99, 102, 109, 117, 32, 113, 122, 115, 122, 110, 100, 117, 100, 115, 32, 112, 101, 32, 115, 105, 100, 32, 122, 111, 122, 109, 120, 116, 104, 116, 58, 32, 115, 106, 108, 102, 32, 103, 110, 115, 32, 98, 32, 117, 113, 98, 109, 116, 104, 102, 109, 117, 32, 98, 109, 98, 107, 122, 114, 106, 114, 32, 40, 46, 115, 115, 122, 111, 41, 44, 32, 103, 113, 102, 112, 118, 100, 111, 98, 122, 32, 103, 110, 115, 32, 98, 109, 32, 65, 67, 32, 98, 109, 98, 107, 122, 114, 106, 114, 32, 40, 46, 122, 100, 41 }, // the independent parameter of the analysis: time for a transient analysis (.tran), frequency for an AC analysis (.ac)
			{ 101, 100, 115, 32, 118, 109, 98, 97, 105, 122, 102, 109, 104, 104, 104, 100, 32, 80, 98, 113, 98, 108, 102, 115, 102, 113, 32, 99, 102, 113, 32, 65, 111, 122, 109, 120, 116, 100, 58, 32, 90, 100, 106, 115, 32, 101, 118, 100, 115, 32, 102, 104, 111, 100, 32, 84, 115, 122, 111, 114, 106, 100, 111, 115, 102, 109, 98, 109, 98, 107, 122, 114, 102, 32, 40, 46, 117, 113, 98, 109, 41, 44, 32, 70, 115, 100, 114, 116, 102, 109, 97, 32, 103, 116, 102, 113, 32, 100, 106, 109, 102, 32, 65, 67, 45, 65, 111, 122, 109, 120, 116, 100, 32, 40, 46, 122, 100, 41 } } // der unabhaengige Parameter der Analyse: Zeit fuer eine Transientenanalyse (.tran), Frequenz fuer eine AC-Analyse (.ac)
	};

	/** @return the caption of the given key in the current GUI language */
	public static String get(final TextKeys key) {
		return Component2.translate(captions[key.ordinal()]);
	}
}
