package app.schematic;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public abstract class TextUtils {

    public static String readFileText(File file) throws FileNotFoundException {
        StringBuilder stringBuilder = new StringBuilder();
        TextUtils.readFileInto(file, stringBuilder, null);
        return stringBuilder.toString();
    }

    public static LinkedList readFileLines(File file) throws FileNotFoundException {
        if (!file.exists()) {
            throw new FileNotFoundException();
        }
        LinkedList lines = new LinkedList();
        TextUtils.readFileInto(file, null, lines);
        return lines;
    }

    public static LinkedList readPathLines(String filePath) throws FileNotFoundException {
        File file = new File(filePath);
        return TextUtils.readFileLines(file);
    }

    public static ArrayList readFileLinesList(File file) throws FileNotFoundException {
        return new ArrayList(TextUtils.readFileLines(file));
    }

    public static String[] readFileLinesArray(File file) throws FileNotFoundException {
        LinkedList linkedList;
        String[] stringArray = new String[(linkedList = TextUtils.readFileLines(file)).size()];
        return (String[]) linkedList.toArray(stringArray);
    }

    private static void readFileInto(File file, StringBuilder stringBuilder, LinkedList<String> linkedList) throws FileNotFoundException {
        int lineCount = 0;
        FileReader fileReader = new FileReader(file);
        BufferedReader bufferedReader = new BufferedReader(fileReader);
        try {
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                if (linkedList != null) {
                    linkedList.add(line);
                }
                if (stringBuilder != null) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
                ++lineCount;
            }
        } catch (IOException iOException) {
            System.err.println("Could not read Line " + lineCount + " when reading file :\n" + file.getAbsolutePath());
        } finally {
            try {
                bufferedReader.close();
                fileReader.close();
            } catch (IOException iOException) {
                System.err.println("Could not close the Reader of the file:\n" + file.getAbsolutePath());
            }
        }
    }

    public static boolean parseBoolean(String booleanText) {
        String trimmed;
        if ((trimmed = booleanText.trim()).equals("1")) {
            return true;
        }
        if (trimmed.equals("0")) {
            return false;
        }
        System.err.println("can not parse String into boolean! Input String is wrong. It is:\n\"" + booleanText + "\" but it should be \"1\" or \"0\"");
        MessageDialog.display("the text \"" + booleanText + "\" is misplaced. At its place there should either be \"1\" or \"0\"", "Misplaced Library or Schematics text", 0);
        throw new NumberFormatException();
    }

    public static String findTextInLine(String startTag, String endTag, String line) {
        return TextUtils.findTextInLines(startTag, endTag, new String[]{line});
    }

    public static String findTextInLines(String startTag, String endTag, String[] lines) {
        return TextUtils.findTextInLinesCore(startTag, endTag, lines, 0, Integer.MAX_VALUE, false);
    }

    public static String findTextInLinesRange(String startTag, String endTag, String[] lines, int firstLineNr, int lastLineNr) {
        return TextUtils.findTextInLinesCore(startTag, endTag, lines, firstLineNr, lastLineNr, false);
    }

    public static String findTextInLinesInclusive(String startTag, String endTag, String[] lines) {
        return TextUtils.findTextInLinesCore(startTag, endTag, lines, 0, Integer.MAX_VALUE, true);
    }

    private static String findTextInLinesCore(String startTag, String endTag, String[] lines, int lowerBound, int upperBound, boolean trim) {
        String extractedText = "";
        int[] rangePositions = TextUtils.findMarkerLines(lowerBound, upperBound, startTag, endTag, lines, trim, false);
        int startLine = rangePositions[0];
        int endLine = rangePositions[1];
        int startColumn = rangePositions[2];
        int endColumn = rangePositions[3];
        if (-1 == startLine) {
            return null;
        }
        if (-1 == endLine) {
            return null;
        }
        for (int i = startLine; i <= endLine; ++i) {
            String part = "";
            String newPart = lines[i];
            // lines that consist only of a marker contribute nothing
            if (newPart.trim().contentEquals(startTag) || newPart.trim().contentEquals(endTag)) continue;
            if (i == startLine && i == endLine) {
                part = newPart.substring(startColumn, endColumn).trim() + "\n";
            } else if (i == startLine) {
                part = newPart.substring(startColumn).trim() + "\n";
            } else if (i == endLine) {
                part = newPart.substring(0, endColumn).trim() + "\n";
            } else {
                part = newPart.trim() + "\n";
            }
            extractedText = extractedText + part;
        }
        return extractedText.trim();
    }

    private static int[] findMarkerLines(int firstLine, int lastLine, String startTag, String endTag, String[] lines, boolean trim, boolean keepTags) {
        int startLineNr = -1;
        int endLineNr = -1;
        int leftTextPosition = -1;
        int rightTextPosition = -1;
        for (int lineNr = firstLine; lineNr < SpiceUtil.minInt(lastLine, lines.length) && (startLineNr == -1 || endLineNr == -1); ++lineNr) {
            String part = lines[lineNr];
            if (trim && part.contentEquals(startTag) || !trim && part.contains(startTag)) {
                startLineNr = lineNr;
                leftTextPosition = keepTags ? part.indexOf(startTag) : part.indexOf(startTag) + startTag.length();
                endLineNr = -1;
                rightTextPosition = -1;
            }
            if (trim && part.contentEquals(endTag) || !trim && part.contains(endTag)) {
                endLineNr = lineNr;
                rightTextPosition = keepTags ? part.indexOf(endTag) + endTag.length() : part.indexOf(endTag);
            }
        }
        return new int[]{startLineNr, endLineNr, leftTextPosition, rightTextPosition};
    }

    // extractionMode: 'e' error dialog and throw, 'w' warning dialog and null, 'n' null, 's' empty string
    public static String extractText(String startTag, String endTag, String fileText, char extractionMode) {
        String[] fileLines = new String[]{fileText};
        int[] rangePositions = TextUtils.findMarkerLines(0, Integer.MAX_VALUE, startTag, endTag, fileLines, false, true);
        int leftMarker = rangePositions[2];
        int rightMarker = rangePositions[3];
        try {
            return fileText.substring(leftMarker, rightMarker);
        } catch (IndexOutOfBoundsException e) {
            if (extractionMode == 'e') {
                MessageDialog.display("error in the following text:\n" + fileText + "\n\ncan not extract text from " + startTag + " to " + endTag + ":\n" + e.getMessage(), "error in string extraction", 0);
                throw new IllegalArgumentException();
            }
            if (extractionMode == 'w') {
                MessageDialog.display("error in the following text:\n" + fileText + "\n\ncan not extract text from " + startTag + " to " + endTag + ":\n" + e.getMessage(), "error in string extraction", 2);
                return null;
            }
            if (extractionMode == 'n') {
                return null;
            }
            if (extractionMode == 's') {
                return "";
            }
            throw new IllegalArgumentException("incorrect param " + extractionMode);
        }
    }

    public static String extractBracketGroup(String startTag, String input) {
        return TextUtils.extractBalancedGroup("()", startTag, input, true);
    }

    public static String extractBracketGroupOrInner(String startTag, String input, boolean inclusive) {
        return TextUtils.extractBalancedGroup("()", startTag, input, inclusive);
    }

    public static String extractBracketGroupInclusive(String bracketPairs, String startTag, String input) {
        return TextUtils.extractBalancedGroup(bracketPairs, startTag, input, true);
    }

    public static String extractBalancedGroup(String bracketPairs, String startTag, String input, boolean inclusive) {
        boolean useParens;
        if (bracketPairs.contains("(") && bracketPairs.contains(")")) {
            useParens = true;
        } else if (bracketPairs.contains("(") || bracketPairs.contains(")")) {
            throw new IllegalArgumentException("b=" + bracketPairs);
        } else {
            useParens = false;
        }
        boolean useSquare;
        if (bracketPairs.contains("[") && bracketPairs.contains("]")) {
            useSquare = true;
        } else if (bracketPairs.contains("[") || bracketPairs.contains("]")) {
            throw new IllegalArgumentException("b=" + bracketPairs);
        } else {
            useSquare = false;
        }
        boolean useCurly;
        if (bracketPairs.contains("{") && bracketPairs.contains("}")) {
            useCurly = true;
        } else if (bracketPairs.contains("{") || bracketPairs.contains("}")) {
            throw new IllegalArgumentException("b=" + bracketPairs);
        } else {
            useCurly = false;
        }
        boolean useAngle;
        if (bracketPairs.contains("<") && bracketPairs.contains(">")) {
            useAngle = true;
        } else if (bracketPairs.contains("<") || bracketPairs.contains(">")) {
            throw new IllegalArgumentException("b=" + bracketPairs);
        } else {
            useAngle = false;
        }
        int textPosition = 0;
        int startPos = input.indexOf(startTag);
        if (startPos < 0) {
            return null;
        }
        boolean inSingleQuotes = false;
        boolean inDoubleQuotes = false;
        int nestingLevel = 0;
        for (int pos = startPos; pos < input.length(); ++pos) {
            char letter;
            boolean isOpening = false;
            boolean isClosing = false;
            if ((letter = input.charAt(pos)) == '\'') {
                inSingleQuotes = !inSingleQuotes;
            } else if (letter == '\"') {
                inDoubleQuotes = !inDoubleQuotes;
            } else {
                if (useParens) {
                    if (letter == '(') {
                        isOpening = true;
                    } else if (letter == ')') {
                        isClosing = true;
                    }
                }
                if (useSquare) {
                    if (letter == '[') {
                        isOpening = true;
                    } else if (letter == ']') {
                        isClosing = true;
                    }
                }
                if (useCurly) {
                    if (letter == '{') {
                        isOpening = true;
                    } else if (letter == '}') {
                        isClosing = true;
                    }
                }
                if (useAngle) {
                    if (letter == '<') {
                        isOpening = true;
                    } else if (letter == '>') {
                        isClosing = true;
                    }
                }
            }
            boolean inQuotes = inSingleQuotes || inDoubleQuotes;
            if (!inQuotes) {
                if (isOpening) {
                    ++nestingLevel;
                    continue;
                }
                if (!isClosing || --nestingLevel != 0) continue;
                textPosition = pos;
                if (inclusive) {
                    return input.substring(startPos, textPosition + 1);
                }
                return input.substring(startPos + startTag.length(), textPosition);
            }
        }
        return null;
    }

    public static String valueAfterWord(String word, String[] words) {
        String[] tokens = words[0].split(" ");
        int n = -1;
        for (int i = 0; i < tokens.length; ++i) {
            if (!tokens[i].contentEquals(word)) continue;
            n = i;
            break;
        }
        if (n < 0) {
            throw new IllegalArgumentException("The word \"" + word + "\" is not in the following line:\n" + words[0] + "\n (at line number " + 0 + ")");
        }
        try {
            return tokens[n + 1];
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            return null;
        }
    }

    // onMissing: 'n' and 'L' return null silently, 'c' prints to the console, 'w' warning dialog, 'e' error dialog and throw
    public static String lookupByKey(String keyword, String[] keywords, String[] values, char onMissing) {
        String message;
        int i = 0;
        while (i < keywords.length) {
            if (keyword.contentEquals(keywords[i])) {
                return values[i];
            }
            ++i;
        }
        if (onMissing == 'n') {
            return null;
        }
        message = "can not find " + keyword + " in text array [" + String.join(", ", keywords) + "]";
        if (onMissing == 'c') {
            System.out.println(message);
            return null;
        }
        if (onMissing == 'L') {
            return null;
        }
        if (onMissing == 'w') {
            MessageDialog.display(message, "warning", 2);
            return null;
        }
        if (onMissing == 'e') {
            MessageDialog.display(message, "error", 0);
            throw new IllegalArgumentException();
        }
        throw new IllegalArgumentException();
    }

    public static int indexOfAfterLine(String prefix, String[] lines, int start) {
        int line = start;
        while (line < lines.length) {
            if (lines[line].contains(prefix)) {
                return line;
            }
            ++line;
        }
        String errorMessage = "Did not find the String \"" + prefix + "\" after the line number " + start + "which is called:\n" + lines[start];
        System.err.println(errorMessage);
        MessageDialog.display(errorMessage, "Error in Library", 2);
        return Integer.MAX_VALUE;
    }

    private static String extractBetweenMarkers(String input, String startTag, String endTag, String alternativeEndTag, char onError) {
        int start;
        if ((start = input.indexOf(startTag)) == -1 && start == -1) {
            String errMess = "The start marker \"" + startTag + "\" is missing in the following text:\n" + input;
            if (onError == 'e') {
                throw new IllegalArgumentException();
            }
            if (onError != 's' && onError != 'w') {
                System.err.println(errMess);
            }
            return null;
        }
        int end = input.indexOf(endTag, start) + endTag.length();
        if (end == endTag.length() - 1 && alternativeEndTag != null) {
            endTag = alternativeEndTag;
            end = input.indexOf(endTag, start) + endTag.length();
        }
        if (end == endTag.length() - 1) {
            String errMess = "The end marker \"" + endTag + "\" is missing in the following text:\n" + input;
            if (onError == 'e') {
                throw new IllegalArgumentException();
            }
            if (onError == 'w') {
                JOptionPane.showMessageDialog(null, errMess, "Warning", 2);
            } else {
                System.err.println(errMess);
            }
            return null;
        }
        return input.substring(start, end);
    }

    public static LinkedList extractTagBlocks(String input, String outerTag, String innerTag, String middleTag) {
        LinkedList<String> resultList = TextUtils.extractTagContents(outerTag, input, 'c', false);
        StringBuilder strBuilder = new StringBuilder();
        for (String line : resultList) {
            strBuilder.append(line);
        }
        String entireXMLString = strBuilder.toString();
        String startTag = "<" + innerTag + " ";
        String singleTag = "<" + innerTag;
        String endTag = "</" + innerTag + ">";
        LinkedList all = new LinkedList();
        if (entireXMLString.contains(startTag) && entireXMLString.contains(endTag)) {
            resultList = TextUtils.splitByMarkers(startTag, endTag, middleTag, entireXMLString, 's', true);
            for (String newPart : resultList) {
                String line = newPart.substring(startTag.length());
                if (line.contains(startTag)) {
                    String[] split = line.split(startTag);
                    for (int i = 0; i < split.length; ++i) {
                        if (split[i].length() <= 5) continue;
                        all.add(split[i]);
                    }
                    continue;
                }
                all.add(line);
            }
            return all;
        }
        if (entireXMLString.contains(startTag)) {
            // only self-closing tags
            String[] split = entireXMLString.split("/>");
            for (int i = 0; i < split.length; ++i) {
                String newPart = split[i];
                if (newPart.length() <= 5) continue;
                all.add(newPart + "/>");
            }
            return all;
        }
        System.err.println("missing start marker" + startTag + " in " + entireXMLString);
        throw new IllegalArgumentException();
    }

    public static LinkedList extractTagContents(String tagName, String input, char error, boolean keepTags) {
        String startTag = "<" + tagName + ">";
        String openTag = "<" + tagName + " ";
        String endTag = "</" + tagName + ">";
        String singleTag = "/>";
        return TextUtils.splitByMarkers(startTag, endTag, singleTag, input, error, keepTags);
    }

    private static LinkedList splitByMarkers(String startTag, String endTag, String middleTag, String input, char onEmpty, boolean keepTags) {
        LinkedList<String> resultList = new LinkedList<>();
        String dataLeft = String.valueOf(input);
        String tagContent = TextUtils.extractBetweenMarkers(dataLeft, startTag, endTag, middleTag, onEmpty);
        while (tagContent != null) {
            if (keepTags) {
                resultList.add(tagContent);
            } else {
                resultList.add(tagContent.replace(startTag, "").replace(endTag, ""));
            }
            dataLeft = TextUtils.replaceFirst(dataLeft, tagContent, "", 'n');
            tagContent = TextUtils.extractBetweenMarkers(dataLeft, startTag, endTag, middleTag, 's');
        }
        return resultList;
    }

    public static String collapseWhitespace(String text) {
        return text.replaceAll("\\s+", " ");
    }

    public static String collapseSpaces(String text) {
        return text.replaceAll("[ \t\r]+", " ");
    }

    public static String expandSystemProperties(String text) {
        return TextUtils.replaceSystemProperties(text, false);
    }

    public static String replaceSystemProperties(String text, boolean reverse) {
        String[] propertyKeys = {"user.dir", "java.class.path", "java.io.tmpdir", "user.home", "file.separator", "path.separator"};
        int i = 0;
        while (i < propertyKeys.length) {
            String expandKey = propertyKeys[i];
            if (reverse) {
                text = text.replace(System.getProperty(expandKey), "[" + expandKey + "]");
            } else {
                text = text.replace("[" + expandKey + "]", System.getProperty(expandKey));
            }
            ++i;
        }
        return text;
    }

    public static String cleanLibraryText(String text) {
        return TextUtils.stripQuotes(text).replace('\u00df', ' ').replace('\u00b5', 'u').trim();
    }

    public static String normalizeNumber(String text) {
        text = TextUtils.cleanLibraryText(text);
        // find where the leading number, including an optional exponent, ends
        int numberEnd = -1;
        int index = 0;
        while (index < text.length()) {
            char currentChar = text.charAt(index);
            if (index == 1) {
                text = text.replace('E', 'e');
                currentChar = text.charAt(index);
            }
            char next = '\u00df';
            try {
                next = text.charAt(index + 1);
            } catch (IndexOutOfBoundsException index_OutOfBound) {
                // no following character
            }
            char prev = '\u00df';
            try {
                prev = text.charAt(index - 1);
            } catch (IndexOutOfBoundsException index_OutOfBound) {
                // no preceding character
            }
            if (currentChar >= '0' && currentChar <= '9' || next >= '0' && next <= '9' && index > 0 && currentChar == '.' || (next == '-' || next >= '0' && next <= '9') && index > 0 && currentChar == 'e' || next >= '0' && next <= '9' && index == 0 && currentChar == '-' || prev == 'e' && currentChar == '-') {
                numberEnd = index;
            } else {
                break;
            }
            ++index;
        }
        if (numberEnd >= 0) {
            String substring = text.replace(" ", "");
            if (numberEnd + 1 < substring.length()) {
                for (String suffix : UnitUtils.ENGINEERING_SUFFIXES) {
                    try {
                        String candidate = substring.substring(numberEnd + 1, numberEnd + 1 + suffix.length());
                        if (!candidate.equals(suffix)) continue;
                        numberEnd += suffix.length();
                        break;
                    } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                        // suffix longer than the remaining text
                    }
                }
            }
            substring = substring.substring(0, numberEnd + 1);
            int i = 0;
            while (i < UnitUtils.SPICE_EXPONENTS.length) {
                if (UnitUtils.SPICE_EXPONENTS[i] != null) {
                    substring = substring.replace(UnitUtils.ENGINEERING_SUFFIXES[i], UnitUtils.SPICE_EXPONENTS[i]);
                }
                ++i;
            }
            return substring;
        }
        return text;
    }

    public static String markSpacesInQuotes(String text) {
        boolean openStr = false;
        char[] array = text.toCharArray();
        int i = 0;
        while (i < array.length) {
            if (array[i] == '\"') {
                openStr = !openStr;
            } else if (openStr && array[i] == ' ') {
                array[i] = 223;
            }
            ++i;
        }
        String marked = new String(array);
        if (openStr) {
            System.err.println("ERROR: There are uneven Numbers of \" or ' in the following text.\nThis is a sign that this part is modified incorrectly or splitted incorrectly");
            System.out.println(text);
            MessageDialog.display("There are uneven Numbers of \" or ' in the following text.\nThis is a sign that this part is modified incorrectly or splitted incorrectly\n:" + text, "Error in schematics-File", 2);
        }
        return marked;
    }

    public static String padLeftZeros(int inputValue, int fixedLength) {
        StringBuilder sBuilder = new StringBuilder("" + inputValue);
        while (sBuilder.length() < fixedLength) {
            sBuilder.insert(0, "0");
        }
        return sBuilder.toString();
    }

    public static String stripQuotes(String text) {
        return text.replace("\"", "").replace("'", "");
    }

    public static String stripBrackets(String text) {
        return text.replace("{", "").replace("}", "").replace("(", "").replace(")", "").replace("[", "").replace("]", "");
    }

    public static String firstNonEmptyToken(String line) {
        String[] tokens = line.split(" ");
        int i = 0;
        while (i < tokens.length) {
            if (!TextUtils.isBlank(tokens[i])) {
                return tokens[i];
            }
            ++i;
        }
        return null;
    }

    public static LinkedList extractModelIdentifiers(String text) {
        String deliS = "[\t =]+";
        String[] array = text.split(deliS);
        LinkedList<String> strList = new LinkedList<String>();
        int i = 0;
        while (i < array.length) {
            if (array[i].length() > 0 && array[i].charAt(0) == '.' && ComponentFilter.isModelKeyword(array[i])) {
                try {
                    strList.add(array[i + 1]);
                } catch (IndexOutOfBoundsException e) {
                    MessageDialog.display("the following text misses a text after the model identifier word \"" + array[i] + "\"\n" + text, "Please correct the library", 2);
                }
            }
            ++i;
        }
        return strList;
    }

    public static String normalizeKeywordCase(String text) {
        String[] strArr = ComponentFilter.KEYWORDS;
        int i = 0;
        while (i < 9) {
            String keyword = strArr[i];
            String returnText = text.replace(keyword.toUpperCase(), keyword);
            ++i;
            text = returnText;
        }
        return text;
    }

    public static String substringAfter(String separator, String text, boolean keepSeparator) {
        int startIndex = text.indexOf(separator);
        if (-1 == startIndex) {
            return text;
        }
        if (!keepSeparator) {
            startIndex += separator.length();
        }
        return text.substring(startIndex);
    }

    public static String substringBefore(String separator, String text, boolean keepSeparator) {
        int endIndex = text.indexOf(separator);
        if (-1 == endIndex) {
            return text;
        }
        if (keepSeparator) {
            endIndex += separator.length();
        }
        return text.substring(0, endIndex);
    }

    public static LinkedList splitBetweenMarkers(String text, String startMark, String endMark) {
        LinkedList<String> linkedList = new LinkedList<String>();
        String textLeft = text;
        int startIndex = 1;
        int endIndex = 1;
        while (startIndex >= 0 && endIndex >= 0) {
            startIndex = textLeft.indexOf(startMark);
            endIndex = textLeft.indexOf(endMark);
            if (startIndex == -1 && endIndex == -1) {
                break;
            }
            if (startIndex >= 0 && endIndex > startIndex) {
                String middlePart = textLeft.substring(startIndex + startMark.length(), endIndex);
                linkedList.add(middlePart);
                textLeft = textLeft.substring(endIndex + endMark.length());
                if (middlePart.indexOf(startMark) < 0) continue;
                MessageDialog.display("the start-marker\"" + startMark + "\" in the following subtext looks misplaced:\n" + middlePart + "\nthis subtext is part of the following text:\n" + text, "Please correct your library", 2);
                continue;
            }
            String errormessage = null;
            if (startIndex >= 0 && endIndex < 0) {
                errormessage = "An end marker \"" + endMark + "\" is missing";
            } else if (startIndex < 0 && endIndex >= 0) {
                errormessage = "A start marker \"" + startMark + "\" is missing\"";
            } else if (startIndex >= endIndex) {
                errormessage = "Order between start markers \"" + startMark + "\" and endmarkers \"" + endMark + "\" is wrong";
            } else {
                errormessage = "An unkonwn error occured";
            }
            MessageDialog.display(errormessage + "\nIn the following text:\n" + text, "Please correct your library", 0);
            throw new IllegalArgumentException();
        }
        return linkedList;
    }

    public static boolean isBlank(String text) {
        for (int i = 0; i < text.length(); ++i) {
            if (Character.isWhitespace(text.charAt(i))) continue;
            return false;
        }
        return true;
    }

    public static boolean isNullOrBlank(String text) {
        if (text == null) {
            return true;
        }
        return TextUtils.isBlank(text);
    }

    public static void collectLabelMarkers(LinkedList fileLineList, ArrayList startIndizes, ArrayList endIndizes) {
        int lineIndex;
        switch (Schematic.getType()) {
            case QUCS: {
                lineIndex = -1;
                for (String line : (LinkedList<String>) fileLineList) {
                    ++lineIndex;
                    if (TextUtils.isLabelStart(line, null)) {
                        System.out.println("Qucs-port at line: " + line);
                        startIndizes.add(lineIndex);
                        endIndizes.add(lineIndex);
                    }
                }
                break;
            }
            case EESCHEMA_5: {
                lineIndex = -1;
                for (String line : (LinkedList<String>) fileLineList) {
                    ++lineIndex;
                    // the label name is on the line after the "Text ... Label" line
                    if (line.trim().startsWith("Text ") && line.contains("Label ") && lineIndex + 1 < fileLineList.size()) {
                        startIndizes.add(lineIndex);
                        endIndizes.add(lineIndex + 1);
                    }
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("can not process labels for filetype " + Schematic.getType().toString());
            }
        }
    }

    public static boolean isLabelStart(String lineText, SchematicComponent curSchematicsComponent) {
        switch (Schematic.getType()) {
            case QUCS: {
                return lineText.trim().startsWith("<Port ");
            }
            case EESCHEMA_6: {
                return curSchematicsComponent.isHidden();
            }
            case EESCHEMA_5: {
                return lineText.trim().startsWith("Text ") && lineText.contains("Label ");
            }
            case EAGLE: {
                return false;
            }
        }
        throw new IllegalArgumentException("TODO Label definition for " + Schematic.getType().toString());
    }

    public static void collectMarkerIndices(LinkedList fileLines, String startContent, String endContent, ArrayList startMarkersIndizes, ArrayList endMarkersIndizes) {
        int lineIndex = 0;
        for (String line : (LinkedList<String>) fileLines) {
            if (line.contains(startContent)) {
                startMarkersIndizes.add(lineIndex);
            }
            if (line.contains(endContent)) {
                endMarkersIndizes.add(lineIndex);
            }
            ++lineIndex;
        }
    }

    public static void collectMarkerIndicesRange(String[] fileLines, String startContent, String endContent, List startMarkersIndizes, List endMarkersIndizes, int firstLine, int endLine) {
        int j = firstLine;
        while (j < endLine) {
            String line = fileLines[j];
            if (line.contains(startContent)) {
                startMarkersIndizes.add(j);
            }
            if (line.contains(endContent)) {
                endMarkersIndizes.add(j);
            }
            ++j;
        }
    }

    public static void checkMarkerPairs(List startIndizes, List endIndizes, File file) {
        byte lang = Settings.getLanguageCode(LanguageKey.guiLang);
        if (startIndizes.size() == 0) {
            String errMess = null;
            errMess = file == null ? "Missing start or end markers in library" : "The file " + file.getAbsolutePath() + " does not describe any component. Or it at least has no" + "start- marker ";
            System.err.println("no Components found");
            MessageDialog.display(errMess, ByteTable.decode(ByteTable.tableF, lang), 2, file);
            if (file != null) {
                return;
            }
        } else {
            if (startIndizes.size() != endIndizes.size()) {
                String errMess = null;
                StringBuilder startlines = new StringBuilder();
                StringBuilder endlines = new StringBuilder();
                for (Integer integer : (List<Integer>) startIndizes) {
                    startlines.append(integer + 1);
                    startlines.append(" ");
                }
                for (Integer integer : (List<Integer>) endIndizes) {
                    endlines.append(integer + 1);
                    endlines.append(" ");
                }
                errMess = file == null ? "nr. startlines(" + startIndizes.size() + ") is unequal to endlines(" + endIndizes.size() + ")" : "The file " + file.getAbsolutePath() + " has no matching amount between start- and endlines:\n" + "  " + startIndizes.size() + " startlines at linenumbers: " + startlines.toString() + "\n" + "  " + endIndizes.size() + " endlines at linenumbers: " + endlines.toString();
                MessageDialog.display(errMess, ByteTable.decode(ByteTable.tableH, lang), 2, file);
                if (file != null) {
                    return;
                }
            } else {
                for (int i = 0; i < startIndizes.size(); ++i) {
                    if ((Integer)startIndizes.get(i) > (Integer)endIndizes.get(i)) {
                        String errMess = "startline at line" + startIndizes.get(i) + "is later than endline at line" + endIndizes.get(i);
                        MessageDialog.display(ByteTable.decode(ByteTable.tableH, lang) + ":\n" + errMess, ByteTable.decode(ByteTable.tableC, lang), 0, file);
                        if (file == null) continue;
                        file = null;
                    }
                }
            }
        }
    }

    public static String formatNumber(double value, int significantDigits) {
        byte complexForm = Settings.getByteSetting(ComplexKind.POWER10_WRITE_MODE);
        StringBuilder sBuilder = new StringBuilder();
        String valueString = String.valueOf(value);
        boolean before_dot_comma = true;
        int nonZeroDigits = 0;
        int strPosition = -1;
        for (char letterchar : valueString.toCharArray()) {
            ++strPosition;
            if (Character.isDigit(letterchar)) {
                if (nonZeroDigits < significantDigits || before_dot_comma) {
                    sBuilder.append(letterchar);
                    if (letterchar == '0' && nonZeroDigits == 0) continue;
                    ++nonZeroDigits;
                    continue;
                }
                continue;
            }
            if (letterchar == '.' || letterchar == ',') {
                before_dot_comma = false;
                if (nonZeroDigits >= significantDigits) continue;
                sBuilder.append(letterchar);
                continue;
            }
            if (letterchar == 'E' || letterchar == 'e') {
                if (complexForm == 1) {
                    try {
                        sBuilder.append("x10^" + valueString.substring(strPosition + 1));
                    } catch (IndexOutOfBoundsException e) {
                        sBuilder.append("x10^?");
                    }
                } else if (complexForm == 0) {
                    sBuilder.append(valueString.substring(strPosition));
                }
                return sBuilder.toString();
            }
            sBuilder.append(letterchar);
        }
        return sBuilder.toString();
    }

    public static String stripLineComment(String line) {
        if (line.startsWith("$") || line.startsWith("*")) {
            return "";
        }
        return TextUtils.substringBefore("//", line, false);
    }

    public static String stripComments(String filetext) {
        String[] allLines;
        if (filetext.contains("$") || filetext.contains("*") || filetext.contains("//")) {
            allLines = filetext.split("\n");
        } else {
            return filetext;
        }
        StringBuilder sBuilder = new StringBuilder();
        int i = 0;
        while (i < allLines.length) {
            String roughLine = allLines[i];
            sBuilder.append(TextUtils.stripLineComment(roughLine));
            if (i < allLines.length - 1) {
                sBuilder.append("\n");
            }
            ++i;
        }
        return sBuilder.toString();
    }

    public static String replaceFirst(String oldText, String oldSubtext, String newSubtext, char onMissing) {
        int markerIndex = oldText.indexOf(oldSubtext);
        int textIndex = markerIndex + oldSubtext.length();
        String newText = "";
        try {
            newText = oldText.substring(0, markerIndex) + newSubtext + oldText.substring(textIndex);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            if (onMissing == 'n') {
                return null;
            }
            if (onMissing == 'c') {
                System.err.println("WARNING: there is no \"" + oldSubtext + "\" in \"" + oldText + "\"");
            } else if (onMissing == 'e') {
                throw new IllegalArgumentException("ERROR: there is no \"" + oldSubtext + "\" in \"" + oldText + "\"");
            }
            newText = oldText;
        }
        return newText;
    }

    public static String replaceFirstWarning(String oldText, String oldSubtext, String newSubtext) {
        return TextUtils.replaceFirst(oldText, oldSubtext, newSubtext, 'c');
    }

    private static int indexOfWhitespace(String text) {
        if (text == null) {
            return -2;
        }
        int index = 0;
        while (index < text.length()) {
            char character;
            if ((character = text.charAt(index)) >= '\u0000' && character <= ' ') {
                return index;
            }
            ++index;
        }
        return -1;
    }

    public static boolean containsWhitespace(String text) {
        return TextUtils.indexOfWhitespace(text) >= 0;
    }

    public static String quoteIfNeeded(String text) {
        if (TextUtils.containsWhitespace(text)) {
            if (!text.startsWith("\"")) {
                text = "\"" + text;
            }
            if (!text.endsWith("\"")) {
                text = text + "\"";
            }
        }
        return text;
    }

    public static boolean containsWord(String wholeText, String tobeContainedWord, boolean ignoreCase, String delimiterRegex) {
        return TextUtils.indexOfWord(wholeText, tobeContainedWord, ignoreCase, delimiterRegex) >= 0;
    }

    private static int indexOfWord(String wholeText, String tobeContainedWord, boolean ignoreCase, String delimiterRegex) {
        String compareWholeText = ignoreCase ? wholeText.toLowerCase() : wholeText;
        String compareWord = ignoreCase ? tobeContainedWord.toLowerCase() : tobeContainedWord;
        String delimiterRegex2 = delimiterRegex == null ? "[\\s+\\,\\.]" : delimiterRegex;
        String[] words = compareWholeText.split(delimiterRegex2);
        int i = 0;
        while (i < words.length) {
            if (words[i].contentEquals(compareWord)) {
                return i;
            }
            ++i;
        }
        return -1;
    }

    public static String removeWord(String wordToRemove, String text) {
        if (!text.contains(wordToRemove)) {
            return text;
        }
        String[] tokens = new String[]{",", ".", ";", "!", "\t", "\r", "\n"};
        String word = wordToRemove;
        for (String sepToken : tokens) {
            word = word.replace(sepToken, "");
        }
        StringBuilder stringBuilder = new StringBuilder();
        String[] fileLines = text.split("\n");
        int lineIndex = 0;
        while (lineIndex < fileLines.length) {
            String line = fileLines[lineIndex];
            String[] words = line.split(" ");
            int wordPos = 0;
            while (wordPos < words.length) {
                String newWord = words[wordPos];
                for (String sepToken : tokens) {
                    newWord = newWord.replace(sepToken, "");
                }
                if (!newWord.equals(word)) {
                    stringBuilder.append(words[wordPos]);
                    if (wordPos < words.length - 1) {
                        stringBuilder.append(" ");
                    }
                }
                ++wordPos;
            }
            stringBuilder.append("\n");
            ++lineIndex;
        }
        return stringBuilder.toString();
    }

    public static boolean looksLikeUrl(String text) {
        text = text.toLowerCase().trim();
        String[] prefixes = new String[]{"http", "www"};
        String[] suffixes = new String[]{"com", "net", "org"};
        String[] contains = new String[]{".com/", ".net/", ".org/"};
        int i = 0;
        while (i < 2) {
            if (text.startsWith(prefixes[i])) {
                return true;
            }
            ++i;
        }
        int j = 0;
        while (j < 3) {
            if (text.endsWith(suffixes[j])) {
                return true;
            }
            ++j;
        }
        int k = 0;
        while (k < 3) {
            if (text.contains(contains[k])) {
                return true;
            }
            ++k;
        }
        return false;
    }

    public static String htmlToText(String text) {
        return text.replace("<html>", "").replace("</html>", "").replace("<br>", "\n").replace("<u>", "").replace("</u>", "").replace("<p>", "").replace("</p>", "");
    }

    public static String wrapInHtml(String text) {
        if (!(text = text.trim().replace("\n", "<br>")).startsWith("<html>")) {
            text = "<html>" + text;
        }
        if (!text.endsWith("</html>")) {
            text = text + "</html>";
        }
        return text;
    }

    public static String stripHtmlTags(String text) {
        boolean isTag = false;
        StringBuilder stringBuilder = new StringBuilder();
        char[] array;
        int n = (array = text.toCharArray()).length;
        int i = 0;
        while (i < n) {
            char character;
            if ((character = array[i]) == '<') {
                isTag = true;
            } else if (character == '>') {
                isTag = false;
            } else if (!isTag) {
                stringBuilder.append(character);
            }
            ++i;
        }
        return stringBuilder.toString();
    }

    public static String sanitizeName(String name) {
        name = name.replace("\"", "");
        name = name.replace("$", "_");
        return name;
    }

    public static LinkedList tokenizeWhitespace(String text) {
        return TextUtils.tokenize(text, 'w');
    }

    static LinkedList tokenize(String textToSep, char seperator) {
        boolean inStr;
        int sepIndex0;
        LinkedList<String> words = new LinkedList<String>();
        int textIndex = sepIndex0 = 0;
        inStr = false;
        while (textIndex <= textToSep.length()) {
            if (textIndex == textToSep.length()) {
                String word = textToSep.substring(sepIndex0, textIndex).trim();
                if (word.length() <= 0) {
                    return words;
                }
                words.add(word);
                return words;
            }
            char curChar = textToSep.charAt(textIndex);
            if (curChar == '\"') {
                inStr = !inStr;
            } else if (TextUtils.matchesCharClass(curChar, seperator) && !inStr) {
                String word = textToSep.substring(sepIndex0, textIndex).trim();
                if (word.length() > 0) {
                    words.add(word);
                }
                sepIndex0 = textIndex;
            }
            ++textIndex;
        }
        throw new IllegalAccessError();
    }

    private static boolean isBracketChar(char character) {
        return character == '(' || character == ')' || character == '[' || character == ']' || character == '{' || character == '}' || character == '<' || character == '>';
    }

    private static boolean isSeparatorChar(char character) {
        return character == '_' || character == '-';
    }

    private static boolean isQuoteChar(char character) {
        return character == '\"' || character == '\'';
    }

    // class codes: 'a' quotes, 'b' brackets, 'c' quotes or brackets, 'w' whitespace, 'l' '_' or '-', any other code matches itself
    private static boolean matchesCharClass(char character, char requiredClass) {
        if (requiredClass == 'a') {
            return TextUtils.isQuoteChar(character);
        }
        if (requiredClass == 'b') {
            return TextUtils.isBracketChar(character);
        }
        if (requiredClass == 'c') {
            if (TextUtils.isQuoteChar(character) || TextUtils.isBracketChar(character)) {
                return true;
            }
        } else {
            if (requiredClass == 'w') {
                return Character.isWhitespace(character);
            }
            if (requiredClass == 'l') {
                return TextUtils.isSeparatorChar(character);
            }
            if (requiredClass == character) {
                return true;
            }
        }
        return false;
    }

    public static String stripQuoteChars(String textToStrip, boolean trimSpaces) {
        return TextUtils.stripChars(textToStrip, true, 'a');
    }

    public static String stripBracketChars(String textToStrip) {
        return TextUtils.stripChars(textToStrip, true, 'b');
    }

    public static String stripQuotesAndBrackets(String textToStrip) {
        return TextUtils.stripChars(textToStrip, true, 'c');
    }

    static String stripChars(String textToStrip, boolean trimSpaces, char charClass) {
        if (trimSpaces) {
            textToStrip = textToStrip.trim();
        }
        int index = -1;
        int i = 0;
        while (i < textToStrip.length() && TextUtils.matchesCharClass(textToStrip.charAt(i), charClass)) {
            index = i++;
        }
        if (index >= 0) {
            textToStrip = textToStrip.substring(index + 1);
        }
        index = -1;
        int j = textToStrip.length() - 1;
        while (j > 0 && TextUtils.matchesCharClass(textToStrip.charAt(j), charClass)) {
            index = j--;
        }
        if (index >= 0) {
            textToStrip = textToStrip.substring(0, index);
        }
        if (trimSpaces) {
            textToStrip = textToStrip.trim();
        }
        return textToStrip;
    }

    public static String keepHexDigits(String text) {
        StringBuilder stringBuilder = new StringBuilder("");
        int i = 0;
        while (i < text.length()) {
            char character;
            if ((character = text.charAt(i)) >= '0' && character <= '9' || character >= 'a' && character <= 'f' || character >= 'A' && character <= 'F') {
                stringBuilder.append(character);
            }
            ++i;
        }
        return stringBuilder.toString();
    }

    public static boolean endsWithAny(String target, String[] suffixes) {
        for (String suffix : suffixes) {
            if (!target.endsWith(suffix)) continue;
            return true;
        }
        return false;
    }
}
