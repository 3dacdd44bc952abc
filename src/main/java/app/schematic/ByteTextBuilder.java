/*
 * Builds absolute path strings from byte-array file names, each assembled in a TextBuilder whose
 * buffer text is returned. Most paths rest under FileUtils.userDir; pathFor instead uses a given
 * directory, with FileUtils.fileSeparator placed between the parts.
 */
package app.schematic;

import java.io.File;

public abstract class ByteTextBuilder {
	
	public static final byte[] settingsFileName = { 63, 115, 101, 116, 116, 105, 110, 103, 115, 46, 116, 120, 116 };// settings.txt
	public static final byte[] ffmpegFileName = { 65, 102, 102, 109, 112, 101, 103, 46, 116, 120, 116 };// ffmpeg.txt
	public static final byte[] blankC = {};
	public static final byte[] ngspiceFileName = { 41, 110, 103, 115, 112, 105, 99, 101, 46, 116, 120, 116 };// ngspice.txt
	public static final byte[] recentFilesFileName = { 53, 114, 101, 99, 101, 110, 116, 95, 102, 105, 108, 101, 115, 46, 116, 120, 116 };// recent_files.txt
	public static final byte[] blankF = { 55, 115, 116, 111, 114, 101, 46, 116, 120, 116 };// store.txt
	public static final byte[] blankG = {};
	public static final byte[] blankH = {};
  
	/**
	 * The result is pathFilesDir(true) followed by the bytes passed through appendDecoded, so the
	 * name always lands inside that directory with a separator before it.
	 */
	public static String bytesToString(final byte[] bytes){
		final TextBuilder b = new TextBuilder();
		b.append(pathFilesDir(true));
		
		b.appendDecoded(bytes);
		
		return b.buffer.toString();
	}
	
	public static String pathFor(final byte[] bytes, final File relativeTo){
		final String dirPath = relativeTo.getAbsolutePath();
		
		final TextBuilder b = new TextBuilder();
		b.append(dirPath);
		// The separator is added only when the absolute path lacks a trailing one, so a directory
		// path that already ends in it, such as a root directory, does not get a doubled
		// separator.
		if(!dirPath.endsWith(FileUtils.fileSeparator)){
			b.append(FileUtils.fileSeparator);
		}
		b.appendDecoded(bytes);
		
		return b.buffer.toString();
	}
	
	
    public static String sectionHeader(final boolean withSeparator){
		
	final TextBuilder b = new TextBuilder();
	b.append(FileUtils.userDir);
	b.append(FileUtils.fileSeparator);
		
	b.appendDecoded(new byte[]{114, 100, 111, 99, 117, 109, 101, 110, 116, 97, 116, 105, 111, 110});// documentation
		
	if(withSeparator){
		b.append(FileUtils.fileSeparator);
	}
		
	return b.buffer.toString();
		
    }
    public static String pathFilesDir(final boolean withSeparator){
		
	final TextBuilder b = new TextBuilder();
	b.append(FileUtils.userDir);
	b.append(FileUtils.fileSeparator);
		
	b.appendDecoded(new byte[]{13, 112, 97, 116, 104, 95, 102, 105, 108, 101, 115});// path_files
		
	// With withSeparator true the result is a directory prefix ready for a file name to be
	// appended, which is how bytesToString uses it.
	if(withSeparator){
		b.append(FileUtils.fileSeparator);
	}
		
	return b.buffer.toString();
		
    }
}
