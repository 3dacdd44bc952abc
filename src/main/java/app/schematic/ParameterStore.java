/*
 * Keeps one CurveFunction per ParameterKey, indexed by ordinal, together with display labels and
 * default range hints in the same order. The constructor checks that ParameterKey and SettingKey2
 * names match position by position, then parses each default hint. Parsed user input replaces a
 * slot only when it parses, and each stored input triggers a preview render.
 */
package app.schematic;

import app.ui.MessageDialog;

public final class ParameterStore
{
	private static final String labels[][] = {
		{// 0 Englisch
			"voltage aqueduct height",
			"voltage shining wire width",
			"current arrow width",
			"current arrow thickness",
			"distance between current arrows",

		},
		{// 1 Deutsch
			"Hoehe des Spannungs-Aquaeducts",
			"Leuchtintensitaet der Spannung darstellenden Lichteffekte",
			"Weite der Strompfeile",
			"Dicke der Strompfeile",
			"Abstand zwischen den Strompfeilen",

		}
	};
	private static final String[] rangeHints=
	{
		"range [vmin] [vmax]",// voltage aqueduct height
		"range [vmin] [vmax]",// voltage shining wire width
		"range [imin] [imax]",// current arrow width
		"constant 1",// current arrow thickness
		"constant 5",// distance between current arrows

	};

	public static String getHint(final int idx)
	{
		return rangeHints[idx];
	}
	public static String getHintFor(final ParameterKey k)
	{
		// The hint is looked up by ordinal; for example, I_ARROW_THICKNESS has ordinal 3 and gives
		// "constant 1".
		return rangeHints[k.ordinal()];
	}

	public static String getLabel(final int language,final int idx)
	{
		// A language index outside the table falls back to row 0, so language 5 returns the
		// English label.
		return labels[(language>=0&&language<labels.length)?language:0][idx];
	}

	private final CurveFunction[] settings = new CurveFunction[ParameterKey.values().length];
	public boolean voltageEnabled = true;
	public boolean currentEnabled = true;
	
	public final void parseSetting(final int selection,final String toAppend)
	{
		final CurveFunction cf = new CurveFunction();
		// The third argument is true for user input here and false for the default hints in
		// resetSetting. A failed parse leaves the old function in place.
		if (cf.parse(toAppend, null, true))// parse curve function given by user input
		{
			store(selection, cf);
		}
	}
	
	private void store(final int selection, final CurveFunction cf)
	{
		// selection is an ordinal from 0 to 4; nothing else checks it, so other values go out of
		// the array's range.
		this.settings[selection] = cf;
		ProjectController.renderPreview(Palette.getCnsFrameColor());
	}

	public final CurveFunction getCurveFunction(final ParameterKey k)
	{
		return this.settings[k.ordinal()];
	}

	public ParameterStore()
	{
		for (int i=0;i<ParameterKey.values().length;i++)
		{
			final ParameterKey k = ParameterKey.values()[i];
			final SettingKey2 kb = SettingKey2.values()[i];
			// ParameterKey and SettingKey2 must list the same names in the same order, because the
			// constructor pairs them by position. A mismatch shows a dialog and throws.
			if (!k.toString().contentEquals(kb.toString()))
			{
				MessageDialog.display("internal error: ");
				throw new IllegalArgumentException(kb.toString()+"!="+k.toString());
			}
			this.settings[i] = new CurveFunction();
			resetSetting(k,null);
		}
	}

	/**
	 * Resets the parameter to its default range hint.
	 * @param k : the parameter to reset
	 * @param spiceResult : maybe null
	 */
	public final void resetSetting(final ParameterKey k,final SpiceResult spiceResult)
	{
		final int ordinal = k.ordinal();
		final String rangeHint = rangeHints[ordinal];
		// The existing CurveFunction is parsed in place, and spiceResult may be null.
		this.settings[ordinal].parse(rangeHint,spiceResult,false);
		updateFlags(k);
	}

	private void updateFlags(ParameterKey k)
	{
		// Keys starting "V_" turn voltage display on and keys starting "I_" turn current display
		// on. No key ever sets either flag to false.
		if (k.toString().startsWith("V_"))
		{
			this.voltageEnabled = true;
		}
		else if (k.toString().startsWith("I_"))
		{
			this.currentEnabled = true;
		}
		else
		{
			System.err.println(""+k.toString());
		}
	}
}
