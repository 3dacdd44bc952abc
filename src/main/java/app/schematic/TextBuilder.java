/*
 * Wraps a StringBuilder with helpers that append text, numbers, line breaks and byte arrays
 * decoded by ByteDecoder. The localized helpers pick one of several encoded texts by the GUI
 * language code.
 */
package app.schematic;

public final class TextBuilder
{
	public StringBuilder buffer = new StringBuilder();

	@Override
	public final String toString()
	{
		return buffer.toString();
	}

	public TextBuilder() {}

	public TextBuilder(String text)
	{
		this();
		append(text);
	}

	public final void append(String text){buffer.append(text);}

	public final void appendSpace(){buffer.append(' ');}

	public final void appendLong(long value){buffer.append(value);}

	public final void appendLine(String line)
	{
		buffer.append(line);
		buffer.append("\n");
	}

	public final void appendDecoded(byte[] encrypted)
	{
		append(ByteDecoder.decode(encrypted));
	}

	/**
	 * Language code 0 or 1 selects texts[0] or texts[1], and codes of 2 or more fall back to
	 * texts[0], so texts needs two entries when the code is 1.
	 */
	public final void appendLocalized(byte[][] texts)
	{
		byte current = Settings.getLanguageCode(LanguageKey.guiLang);
		if(current >= 2) appendDecoded(texts[0]);//unknown language, use the first
		else appendDecoded(texts[current]);
	}

	public final void appendLineDecoded(byte[] encrypted)
	{
		appendLine(ByteDecoder.decode(encrypted));
	}

	public final void appendLineLocalized(byte[][] texts)
	{
		byte current = Settings.getLanguageCode(LanguageKey.guiLang);
		if(current >= 2) appendLineDecoded(texts[0]);//unknown language, use the first
		else appendLineDecoded(texts[current]);
	}
}
