/*
 * Interprets library text that starts with an AS_ transformation keyword. transform tests the
 * prefixes in turn and hands the text to a helper, which pulls out its arguments with
 * splitByMarkers and returns the result as a string, or null when a number fails to parse.
 * Malformed input goes to the error helpers, which show a MessageDialog and throw
 * IllegalArgumentException. Instances wrap a Schematic whose file text is read at construction,
 * and subclasses supply prepare and apply.
 */
package app.schematic;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.DecimalFormat;
import java.util.LinkedList;

public abstract class TextTransformer {
	protected final Schematic source;
	/**
	 * source is the schematic being worked on; text holds its file contents, or null if the file
	 * could not be found.
	 */
	protected final String text;
	
	/**
	 * Prefixes are tested in the order written, and the first one that matches decides the result.
	 * Text that matches no prefix is shown as a warning and returned unchanged. parentPath is used
	 * only by the section lookup, as the base for resolving a relative section file.
	 */
	public static String transform(final String text, final String parentPath){
		
		
		// AS_NULL yields null, while AS_INVISIBLE and AS_VISIBLE yield an empty string instead of
		// the text.
		if(text.startsWith(TransformType.AS_NULL.toString())) return null;
		else if(text.startsWith(TransformType.AS_NUMBER.toString())) return parseNumber(text);
		else if(text.startsWith("AS_MATH")) return computeMath(text);
		else if(text.startsWith(TransformType.AS_ELEMENT.toString())) return resolveElement(text);
		else if(text.startsWith(TransformType.AS_ARRAY.toString())) return buildArray(text);
		else if(text.startsWith(TransformType.AS_SECTION.toString()))  return readSection(text, new File(parentPath));
		else if(text.startsWith(TransformType.AS_INVISIBLE.toString())) return "";
		else if(text.startsWith(TransformType.AS_VISIBLE.toString())) return "";
		else if(text.startsWith(TransformType.AS_SUBSTRING.toString())) return extractSubstring(text);
		else if(text.startsWith(TransformType.AS_SUBTEXT.toString())){
			// The last argument is the text to cut. FROM: and AFTER: trim it from the front, and
			// the two following arguments trim it from the back. Each trim is applied only when
			// its marker was found, and all front trims happen before the back trims.
			String[] arguments = splitByMarkers(text, new String[] {
					"FROM:","AFTER:","","BEFORE:",""});
			
			if(arguments[4] == null) {
				markerMissing("", text);
				throw new IllegalArgumentException();
			}
			String working = arguments[4];
			if(arguments[0] != null)
				working = TextUtils.substringAfter(arguments[0], working, true);
			if(arguments[1] != null)
				working = TextUtils.substringAfter(arguments[1], working, false);
			if(arguments[2] != null)
				working = TextUtils.substringBefore(arguments[2], working, true);
			if(arguments[3] != null)
				working = TextUtils.substringBefore(arguments[3], working, false);
			
			// This is a reference comparison, not an equals check: null is returned when working
			// is still the very same object as the input, which is at least the case when no trim
			// marker was present.
			if(working == arguments[4]) return null;
			else return working;
		}
		else if(text.startsWith(TransformType.AS_WORD_RIGHT.toString())) return wordRight(text);
		else if(text.startsWith(TransformType.AS_REPLACEMENT_REGEX.toString()))
			return applyReplacement(text, TransformType.AS_REPLACEMENT_REGEX);
		else if(text.startsWith(TransformType.AS_FIRST_REPLACEMENT_REGEX.toString()))
			return applyReplacement(text, TransformType.AS_FIRST_REPLACEMENT_REGEX);
		else if(text.startsWith(TransformType.AS_REPLACEMENT.toString()))
			return applyReplacement(text, TransformType.AS_REPLACEMENT);
		else if(text.startsWith(TransformType.AS_FIRST_REPLACEMENT.toString()))
			return applyReplacement(text, TransformType.AS_FIRST_REPLACEMENT);
		else if(text.startsWith(TransformType.AS_DECIMAL_FORMAT.toString())) return formatDecimal(text);
		else{
			// An unknown prefix only produces a warning dialog, not an exception, and the text
			// passes through untouched.
			warnUnknownTransform(text);
			return text;
		}
	}

	
	/**
	 * Both the value and the FORM: pattern are required. The value is parsed as a float and
	 * formatted by DecimalFormat, so 3.14159 with pattern 0.00 gives 3.14. A value that is not a
	 * number gives null, while an invalid pattern lets DecimalFormat's IllegalArgumentException
	 * propagate.
	 */
	private static String formatDecimal(final String text){
		final String[] marker = {"","FORM:"};
		final String[] args = splitByMarkers(text,marker);
		for(int i = 0; i < 2; i ++){
			if(args[i] == null) {markerMissing(marker[i], text); throw new IllegalArgumentException();}
		}
		try{
			final DecimalFormat form = new DecimalFormat(args[1]);
			return form.format(Float.parseFloat(args[0]));
		}catch(NumberFormatException e){
			return null;
		}
	}
		
	/**
	 * The first operand is required and the AND: operand is optional. Each operand that is present
	 * is normalized by TextUtils.normalizeNumber and parsed as a Float, and any operand that fails
	 * to parse makes the result null. A two-operand operation without AND: unboxes a null Float,
	 * and that NullPointerException is turned into a null result. Results are float text, so
	 * adding 2 and 3 gives 5.0, while ROUND yields an int, so 2.6 gives 3.
	 */
	private static String computeMath(final String text){
		final String[] marker = {"","AND:"};
		final String[] argStrings = splitByMarkers(text,marker);
		
		if(argStrings[0]== null) {markerMissing("", text); throw new IllegalArgumentException();}
		
		final Float[] args = new Float[2];
		for(int i = 0; i < argStrings.length; i ++){
			if(argStrings[i] != null){
				final String s = TextUtils.normalizeNumber(argStrings[i]);
				try {
					args[i] = Float.parseFloat(s);
				} catch (NumberFormatException e) {
					return null;
				}
			}		
		}
		try{
			if(text.startsWith(TransformType.AS_MATH_ABS.toString()))
				return Math.abs(args[0]) +"";
			else if(text.startsWith(TransformType.AS_MATH_ADD.toString()))
				return (args[0] + args[1]) +"";
			else if(text.startsWith(TransformType.AS_MATH_SUB.toString()))
				return (args[0]- args[1]) +"";
			else if(text.startsWith(TransformType.AS_MATH_MUL.toString()))
				return (args[0]* args[1]) +"";
			else if(text.startsWith(TransformType.AS_MATH_DIV.toString()))
				return (args[0]/ args[1]) +"";
			else if(text.startsWith(TransformType.AS_MATH_POW.toString()))
				return (float) Math.pow(args[0], args[1]) +"";
			else if(text.startsWith(TransformType.AS_MATH_SQRT.toString()))
				return (float) Math.sqrt(args[0]) +"";
			else if(text.startsWith(TransformType.AS_MATH_ROUND.toString()))
				return Math.round(args[0]) +"";
			else if(text.startsWith(TransformType.AS_MATH_MIN.toString())){
				final double first = args[0];
				final double second = args[1];
				// NaN if either value is NaN, otherwise the smaller value
				return (float) (Double.isNaN(first) || Double.isNaN(second) ? Double.NaN : first > second ? second : first) +"";
			}
			else if(text.startsWith(TransformType.AS_MATH_MAX.toString()))
				return (float) SpiceUtil.maxDouble(args[0], args[1]) +"";
			else{
				// An AS_MATH prefix that names no known operation is warned about and returned
				// unchanged.
				warnUnknownTransform(text);
				return text;
			}
		}catch(NullPointerException e){
			return null;
		}
	}
	
	/**
	 * The normalized form is returned, not the raw argument, and only when Float.parseFloat
	 * accepts it; otherwise the result is null.
	 */
	private static String parseNumber(final String text) {
		final String[] args = splitByMarkers(text,new String[]{""});
		if(args[0]== null) {markerMissing("", text); throw new IllegalArgumentException();}
		final String s2 = TextUtils.normalizeNumber(args[0]);
		try{
			Float.parseFloat(s2);
			return s2;
		}catch(NumberFormatException e){
			return null;
		}
	}
	
	/**
	 * The array must be written in braces with semicolon-separated elements, and IDX: gives a
	 * zero-based index, so array {a;b;c} with index 1 gives b. String.split drops trailing empty
	 * elements, so {a;b;} has only two elements. A malformed array shows a dialog and returns
	 * null, while a non-integer index or an index outside the array goes to the error helpers,
	 * which throw.
	 */
	private static String  resolveElement (final String text) {
		final String[] marker = new String[] {"","IDX:"};
		final String[] args = splitByMarkers(text,marker);
		for(int i = 0; i < 2; i ++){
			if(args[i] == null) {
				markerMissing("\""+ marker[i]+"\"", text);
				throw new IllegalArgumentException();
			}
		}
		final String array =  args[0].trim();
		final String indexS = args[1].trim();
		if(!array.startsWith("{") || !array.endsWith("}")){
			final String errorText = "The following text tries to get an array, but the array is not defined correctly:\n"
					+"wrong array="+args[0]+""+text;
			MessageDialog.display(errorText, "array not defined correctly, please correct the library", 0);
			return null;
		}else{
			final String arrayC = array.substring(1,array.length()-1);
			final String[] elements = arrayC.split(";");
			try{
				// A negative index also ends up in the IndexOutOfBoundsException branch.
				return elements[Integer.parseInt(indexS)];
			}catch(NumberFormatException e){
				notPositiveInteger(indexS,text);	
				return null;
			}catch(IndexOutOfBoundsException e){
				indexError(indexS, arrayC);
				return null;
			}	
		}
	}
	
	/**
	 * Builds a brace-enclosed, comma-separated list that starts at FROM:, steps by INC: and stops
	 * before the unmarked upper bound. FROM: defaults to 0 and INC: to 1, but the bound has no
	 * default. For example, FROM 0, bound 5 and INC 2 give {0,2,4}.
	 */
	private static String buildArray(final String text){
		final String[] marker = {"FROM:","","INC:"};
		final String[] args = splitByMarkers(text,marker);
		if(args[1] == null){
			markerMissing("FROM: , TO: ", text);
			throw new IllegalArgumentException();
		}
		boolean isFloat = false;
		final int[] iArgs = new int[3];
		final float[] fArgs = new float[3];
		final String[] defaults = {"0",null,"1"};
		
		// each argument is read as integer, else as float, else the default is used
		for(int i = 0; i < 3; i ++){
			try{
				iArgs[i] = Integer.parseInt(args[i]);
				fArgs[i] = iArgs[i];
				
				continue;
			}catch (NumberFormatException | NullPointerException e){}
			try{
				fArgs[i] = Float.parseFloat(args[i]);
				// A single float argument switches the whole list to float arithmetic, so the
				// values are printed in float form, such as 0.5.
				isFloat = true;
				continue;
			}catch (NumberFormatException | NullPointerException e){}
			try{
				iArgs[i] = Integer.parseInt(defaults[i]);
				fArgs[i] = iArgs[i];
				continue;
			}catch (NumberFormatException | NullPointerException e){}
			notPositiveInteger(marker[i],text);
		}
		// The step must be positive, because otherwise the loop would never reach the bound;
		// writing the test as !(x > 0) also rejects NaN.
		if(!(fArgs[2] > 0)) notPositiveInteger(marker[2],text);
		final StringBuilder sb = new StringBuilder("{");
		if(isFloat){
			float element;
			element = fArgs[0];
			sb.append(element);
			// The first element is always written, even when it is not below the bound, so FROM 5
			// with bound 3 gives {5}.
			for(element += fArgs[2] ; element < fArgs[1] ; element += fArgs[2]){
				sb.append(",");
				sb.append(element);
			}
		}else{
			int element;
			element = iArgs[0];
			sb.append(element);
			for(element += iArgs[2]; element < iArgs[1] ; element += iArgs[2]){
				sb.append(",");
				sb.append(element);
			}
		}
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Both arguments are required: the first is the word to look for and the second is the text to
	 * search, and both are handed to extractWord.
	 */
	private static String wordRight(final String text){
		final String[] marker = {"",""};
		final String[] args = splitByMarkers(text, marker);
		for(int i= 0; i < 2; i++){
			if(args[i] == null) {
				markerMissing("\""+marker[i]+"\"", text);
				throw new IllegalArgumentException();
			}
		}
		return extractWord(args[0],args[1]);
	}
	
	// returns the word (or quoted text) that follows the given word in the text
	public static String extractWord(String word, String text){
		word = word.trim();
		
		
		// Only the first occurrence of the trimmed word counts. If the word is absent the result
		// is null, and if nothing follows it the result is empty.
		final int wordPosition = text.indexOf(word);
		if(wordPosition < 0){
			return null;
		}
		int searchPoint = wordPosition + word.length();
		final StringBuilder w = new StringBuilder();
		char stop = ' ';
		boolean started = false;
		// Leading whitespace and equals signs are skipped until the value starts. A value opened
		// by a quote ends at the next quote, and the quotes are not included. Whitespace ends the
		// value in every case, so for word R both R="1k" and R = 10 give 1k and 10 respectively.
		for(; searchPoint < text.length(); searchPoint ++){
			final char c = text.charAt(searchPoint);
			if(Character.isWhitespace(c)){
				if(started){
	    			break;
	    		}
			}
			else if(c == '"'){
				if(started){
	    			if(stop == '"'){
    					break;
    				}
	    			w.append(c);
	    		}else{
	    			stop ='"'; 
	    			started = true; 
	    		}
			}
			else if(c == '='){
				if(started){
	    			w.append(c);
	    		}
			}
			else{
				started = true;
	    		w.append(c);    		
	    	}
		}
		return w.toString();
	}
	
	/**
	 * The section name comes from NAME:, else from SECTION:, else from the whole trimmed text. The
	 * unmarked argument names the file, which readSectionFile resolves against thisFile.
	 */
	public static String  readSection(final String text, final File thisFile){
		final String[] marker = {"NAME:","SECTION:",""};
		final String[] args = splitByMarkers(text, marker);
		String sectionName;
		if(args[0]==null && args[1] != null){
			sectionName = args[1];
		}else if(args[0]==null && args[1]==null){
			sectionName = text.trim();
		}else{
			sectionName = args[0];
		}
		return readSectionFile(sectionName, thisFile,args[2],text);
	}
	
	/**
	 * The section tag must occur exactly once in the file; none or several show a dialog pointing
	 * at the file and then throw. A missing file shows a dialog given the file's parent directory
	 * and is rethrown as IllegalArgumentException that carries the calling text.
	 */
	private static String readSectionFile(String name, final File thisFile, final String sectionFile, final String errorText){
		// A null name goes to markerMissing, which throws, so the file is never read without a
		// name.
		if(name == null) markerMissing("NAME:", errorText);
            
            
		File f = FileUtils.resolveRelative(thisFile, sectionFile);
		try {
			final LinkedList<String> list = TextUtils.extractTagContents(name, TextUtils.readFileText(f), 'w', false);
			
			if(list.size() == 0) {
				final String errorMessage = "in the following file, the section \""+name+"\" is missing:\n"
						+f.getAbsolutePath();
				MessageDialog.display(errorMessage,
						"please correct the library", 0, f);
				throw new IllegalArgumentException(errorMessage);
			}
			if(list.size() > 1) {
				final String errorMessage = "in the following file, the section \""+name+"\" appears "
				+list.size()+" times.\n"
				+"But it should only appear once.\n"
				+f.getAbsolutePath();
				MessageDialog.display(errorMessage,
						"please correct the library", 2, f);
				throw new IllegalArgumentException(errorMessage);
			}
			return list.getFirst();
		} catch (FileNotFoundException e) {
			MessageDialog.display("Missing file at "+f.getAbsolutePath()
					+"\nThe file is called and needed in:\n"+errorText,
					"please correct the library", 0, f.getParentFile());
			throw new IllegalArgumentException("Missing file at "+f.getAbsolutePath()
					+"\nThe file is called and needed in:\n"+errorText);
		}
	}
	
	/**
	 * The arguments are, in order, the search text, the replacement and the text to change. The
	 * plain modes match literally, while the regex modes use String.replaceAll and replaceFirst,
	 * so the replacement may refer to groups such as $1. For search a, replacement b and text aa,
	 * the replace-all mode gives bb. Any exception, such as one from an invalid regex, becomes a
	 * dialog and an IllegalArgumentException.
	 */
	private static String applyReplacement(final String text, final TransformType replaceMode){
		final String[] marker = {"","",""};
		final String[] args = splitByMarkers(text, marker);
		for(int i = 0; i < 3; i ++){
			if(args[i] == null){
				markerMissing("\""+marker[i]+"\"", text);
				throw new IllegalArgumentException();
			}
		}
		try{
			if(replaceMode == TransformType.AS_REPLACEMENT){
				return args[2].replace(args[0], args[1]);
			}else if(replaceMode == TransformType.AS_FIRST_REPLACEMENT){
				return TextUtils.replaceFirstWarning(args[2], args[0], args[1]);
			}else if(replaceMode == TransformType.AS_FIRST_REPLACEMENT_REGEX){
				return args[2].replaceFirst(args[0], args[1]);
			}else if(replaceMode  == TransformType.AS_REPLACEMENT_REGEX){
				return args[2].replaceAll(args[0], args[1]);
			}else{
				textError(text);
				throw new IllegalArgumentException();
			}
		}catch(Exception e){
			textError(text);
			throw new IllegalArgumentException();
		}
	}
	
	/**
	 * The arguments are a start index, an end index and the text. Either index may be left out, in
	 * which case the start becomes 0 or the end becomes the end of the text, but at least one is
	 * required. For example, start 2 and end 5 on abcdefg give cde.
	 */
	private static String extractSubstring(final String text){
		final String[] marker = {"","","",};
		final String[] args = splitByMarkers(text, marker);
		if(marker[2] == null){
			markerMissing("", text);
			throw new IllegalArgumentException();
		}
		int from  = -1;
		int to  = -1;
		if(args[0] != null){
			try{
				from = Integer.parseInt(args[0].trim());
			}catch(NumberFormatException e){
				notPositiveInteger(args[0],text);
			}
		}
		if(args[1] != null){
			try{
				to = Integer.parseInt(args[1].trim());
			}catch(NumberFormatException e){
				notPositiveInteger(args[1],text);
			}
		}
		
		try{
			if(from >= 0 && to >= 0) return args[2].substring(from,to);
			else if(from < 0 && to >= 0) return args[2].substring(0,to);
			else if(from >= 0 && to < 0) return args[2].substring(from);
			else if(from < 0 && to < 0){
				markerMissing("\"FROM:\" and \"TO:\"",text);
				throw new IllegalArgumentException();
			}
			else {
				textError(text);
				throw new IllegalArgumentException();
			}
		}catch(IndexOutOfBoundsException e){
			indexError(from+" , "+to,text);
			throw new IllegalArgumentException();
		}catch(Exception e){
			textError(text);
			throw new IllegalArgumentException();
		}
	}
	
	// splits the text at the given markers; each result is the text between its marker and the next marker, or null if the marker is absent
	private static String[] splitByMarkers(final String text, final String[] markerArray){
		final String[] args = new String[markerArray.length];
		final int[] marker = new int[markerArray.length];
		final int[] markerEnd = new int[markerArray.length];
		// Only the first occurrence of each marker is used.
		for(int i = 0; i < markerArray.length; i ++){
			marker[i] = text.indexOf(markerArray[i]);
		}
		for(int i = 0; i < markerArray.length; i ++){
			markerEnd[i] = -1;
			if(marker[i] < 0) {
				continue;
			}
			// Each argument ends at the nearest marker that starts after its own, so markers may
			// appear in any order. With markers FROM: and INC:, the text FROM:1INC:2 gives 1 and
			// 2.
			for(int j = 0; j < markerArray.length; j ++){
				if(j == i)continue;
				if(marker[j] > marker[i]){
					if(markerEnd[i] < 0){
						markerEnd[i] = marker[j];
					}else if(marker[j] < markerEnd[i]){
						markerEnd[i] = marker[j];
					}
				}
			}
		}
		for(int i = 0; i < markerArray.length; i ++){
			if(marker[i] < 0){
				args[i] = null;
			}else{
				if(	markerEnd[i] < 0){
					// The marker that appears last takes the rest of the text as its argument.
					args[i] = text.substring(marker[i]+markerArray[i].length());
				}else{
					args[i] = text.substring(marker[i]+markerArray[i].length(),markerEnd[i]);
				}
			}
		}
		return args;
	}
	
	/**
	 * Lists every TransformType name in the message and shows a dialog without throwing, which
	 * lets transform pass the text through.
	 */
	private static void warnUnknownTransform(final String text){
		String message = "The following text contains an \"AS_\"-Transformation, "
			+ "but is written wrong:\n"+text
			+"\n(So no \"AS_\"-Transformation is done at this text. This may lead to inexpected behaviour, "
			+ "if AS_Transformation was acutally intended.)"
			+"But the only allowed \"AS_\"-Transformations are:";
		for(final TransformType m : TransformType.values()){
			message += "\n"+m.toString();
		}
		MessageDialog.display(message,"please correct the library",2);
	}
	
	/**
	 * Each error helper shows a dialog and then always throws, so a call to one of them never
	 * returns normally.
	 */
	private static void indexError(String text, String key){
		final String errorMessage = "The indizes "+text+" are wrong in the following\n"+key+"";
		MessageDialog.display(errorMessage,"wrong indizes, please correct the library",0);
		throw new IllegalArgumentException(errorMessage);
	}
	private static void notPositiveInteger(String argument, String key){
		final String errorMessage = "in the following text, \""+argument+"\" should be a positive integer, but is not:\n"+key;
		MessageDialog.display(errorMessage,"please correct the library",0);
		throw new IllegalArgumentException(errorMessage);
	}
	
	private static void markerMissing(String marker, String text){
		final String errorMessage = "in the following text, the marker(s) "+marker+" is missing:\n"+text;
		MessageDialog.display(errorMessage,"please correct the library",0);
		throw new IllegalArgumentException(errorMessage);
	}
	private static void textError(String text){
		final String errorMessage = "Error in the following text:\n"+text;
		MessageDialog.display(errorMessage,"please correct the library",0);
		throw new IllegalArgumentException(errorMessage);
	}
	
	abstract void prepare();
	
	abstract void apply();
	
	/**
	 * A missing schematic file shows a dialog and leaves text null instead of failing the
	 * construction, so text may be null in subclasses.
	 */
	public TextTransformer(final Schematic source){
		this.source = source;
		String text2;
		try {
			text2 = TextUtils.readFileText(source.file);
		} catch (FileNotFoundException e) {
			MessageDialog.display("missing file "+source.file.getAbsolutePath(), "Error", 0x40);
			text2 = null;
		}
		this.text = text2;
	}
}
