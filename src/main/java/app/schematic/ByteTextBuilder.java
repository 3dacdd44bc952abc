package app.schematic;

import java.io.File;

public abstract class ByteTextBuilder {
	
	public static final byte[] blankA = {};
	public static final byte[] blankB = {};
	public static final byte[] blankC = {};
	public static final byte[] blankD = {};
	public static final byte[] blankE = {};
	public static final byte[] blankF = {};
	public static final byte[] blankG = {};
	public static final byte[] blankH = {};
  
	public static String bytesToString(final byte[] bytes){
		final TextBuilder b = new TextBuilder();
		b.append(rootHeader(true));
		
		b.appendDecoded(bytes);
		
		return b.buffer.toString();
	}
	
	public static String pathFor(final byte[] bytes, final File relativeTo){
		final String blankThis = relativeTo.getAbsolutePath();
		
		final TextBuilder b = new TextBuilder();
		b.append(blankThis);
		if(!blankThis.endsWith(FileUtils.fileSeparator)){
			b.append(FileUtils.fileSeparator);
		}
		b.appendDecoded(bytes);
		
		return b.buffer.toString();
	}
	
	
    public static String sectionHeader(final boolean setLater){
		
	final TextBuilder b = new TextBuilder();
	b.append(FileUtils.userDir);
	b.append(FileUtils.fileSeparator);
		
	b.appendDecoded(new byte[]{});
		
	if(setLater){
		b.append(FileUtils.fileSeparator);
	}
		
	return b.buffer.toString();
		
    }
    public static String rootHeader(final boolean setLater){
		
	final TextBuilder b = new TextBuilder();
	b.append(FileUtils.userDir);
	b.append(FileUtils.fileSeparator);
		
	b.appendDecoded(new byte[]{});
		
	if(setLater){
		b.append(FileUtils.fileSeparator);
	}
		
	return b.buffer.toString();
		
    }
}
