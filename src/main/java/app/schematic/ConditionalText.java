package app.schematic;

import java.util.regex.PatternSyntaxException;

import javax.swing.JOptionPane;

import app.ui.MessageDialog;

/**
 * Class for text that contains logical IF statements.<br>
 * It resolves library-style logical statements
 * into normal text, depending on the chosen settings. <br>
 * The IF-statement uses english words, like <b>IF</b>...<b>THEN</b>...<b>ELSE</b>...<b>ENDIF</b> as keywords.
 * The IF-expression may contain comparisons, namely:
 * EQUAL_TO, STARTS_WITH, ENDS_WITH, CONTAINS, MATCHES, IS_NUMBER, EQUAL_OR_HIGHER_THAN,
 * EQUAL_OR_LOWER_THAN, HIGHER_THAN, LOWER_THAN, LOWER_OR_HIGHER_THAN.
 * Comparisons may be combined using "OR" and "AND", evaluated from left to right.
 * Nested logic statements like "...THEN... IF ... THEN... ENDIF ... ENDIF..." are resolved too.
 */
public final class ConditionalText extends Operators
{

    /**
     * the condition between IF and THEN
     */
    public       String expression;

    /**
     * These are exact token runs from the scanned text; ifFalseText is empty when the statement
     * has no ELSE.
     */
    private       String      ifTrueText;
    private       String      ifFalseText;
    private       String      statement;

    private ConditionalText(String expression, String thenText, String elseText, String statement)
    {
        this.expression = expression;
        this.ifTrueText = thenText;
        this.ifFalseText = elseText;
        this.statement = statement;
    }

    /**
     * Resolves all IF-statements within the given text, the last one first.
     * The conditions are evaluated against the chosen settings.
     *
     * @param text   the text that may contain IF-statements.
     * @param chosen the chosen settings.
     * @return the text with all statements replaced.
     */
    public static String resolveAll(String text, String[] chosen)
    {

        ConditionalText cond;

        // Each pass replaces the last outermost IF...ENDIF by one of its branches, which holds
        // fewer keywords. The loop ends when findStatement returns null, which also happens for
        // unbalanced keywords that it only warns about and leaves in the text.
        do
        {
            cond = findStatement(text, SearchDirection.LAST);
            if (cond != null)
            {
                // fireWarnings false: String.replace swaps every identical copy of the statement
                // at once.
                text = cond.render(ConditionalText.evaluate(cond.expression, chosen), text, false);
            }
        } while (cond != null);
        return text;
    }

    /**
     * Replaces the statement within the given text by its THEN text or its ELSE text.
     *
     * @param input_text the text that contains the statement.
     * @param _true      selects the THEN text if true, the ELSE text otherwise.
     * @return the text with the statement replaced.
     */
    public final String replaceStatement(boolean conditionHolds, String input_text)
    {
        return this.render(conditionHolds, input_text, true);
    }

    private String render(boolean conditionHolds, String input_text, boolean fireWarnings)
    {
        String result;

        // Runs of spaces collapse to one in both the text and the statement before the search, so
        // the result has single spaces throughout, also outside the statement; "a   IF" becomes "a
        // IF".
        while (input_text.contains("  "))
        {
            input_text = input_text.replace("  ", " ");
        }
        // The stored statement is changed in place, so later calls compare the collapsed form.
        while (this.statement.contains("  "))
        {
            this.statement = this.statement.replace("  ", " ");
        }
        // A statement that was already replaced, or never was in this text, ends in
        // IllegalArgumentException.
        if (!input_text.contains(this.statement))
        {
            throw new IllegalArgumentException("the intext does not contain TOTAL:\n"
                      + "intext = \"" + input_text + "\"\n"
                      + "TOTAL = \"" + this.statement + "\"\n");
        } else
        {
            if (conditionHolds)
            {
                if (fireWarnings)
                {
                    result = TextUtils
                              .replaceFirstWarning(input_text, this.statement, this.ifTrueText);
                } else
                {
                    result = input_text.replace(this.statement, this.ifTrueText);
                }
            } else
            {
                if (fireWarnings)
                {
                    result = TextUtils
                              .replaceFirstWarning(input_text, this.statement, this.ifFalseText);
                } else
                {
                    result = input_text.replace(this.statement, this.ifFalseText);
                }
            }
        }
        return result;
    }

    // ---- Bewertung des IF-logic-Statements: --------------
    /**
     * Evaluates the logical statement, without the <b>IF...THEN...ENDIF</b>.
     * Nested IF-statements within it are resolved first.
     * The statement is split at "AND" and "OR" and each condition is evaluated
     * from left to right.
     *
     * @param text     the condition text.
     * @param settings the chosen settings.
     * @return the result of the condition.
     */
    public static boolean evaluate(String text, String[] settings)
    {
        // A nested statement inside the condition is resolved first, only when IF, THEN and ENDIF
        // all occur as substrings.
        if (text.contains(ConditionalKeyword.IF.toString())
                  && text.contains(ConditionalKeyword.THEN.toString())
                  && text.contains(ConditionalKeyword.ENDIF.toString()))
        {
            text = resolveAll(text, settings);
        }

        boolean result;
        text = text.trim();
        // Parts alternate condition, operator, condition; for the operators AND and OR, "a AND b
        // OR c" gives ["a ", "AND", " b ", "OR", " c"].
        String[] words = splitLogic(text);
        result = evaluateCondition(words[0], settings);
        if (words.length > 1)
            {
                // No precedence: operators apply left to right, so "a OR b AND c" means (a OR b)
                // AND c.
                for (int a = 1; a < words.length; a = a + 2)
                {
                    final String logic_operator = words[a];
                    final String text2 = words[a+1].trim();
                    final boolean result2;
                    // Skipped conditions are never evaluated, so their warnings and exceptions do
                    // not occur.
                    if ((result) && logic_operator.contentEquals(OPERATORS[LogicOperator.OR.ordinal()]))
                    {
                        // OR -operator: result will not change, and the text does not need to be evaluated.
                    } else if ((!result) && logic_operator.contentEquals(OPERATORS[LogicOperator.AND.ordinal()]))
                    {
                        // AND -operator: result will be false anyway, because the left side is false.
                    } else
                    {
                        result2 = evaluateCondition(text2, settings);
                        if (logic_operator.contentEquals(OPERATORS[LogicOperator.AND.ordinal()]))
                            {
                                result = result && result2;
                            } else if ((logic_operator.contentEquals(OPERATORS[LogicOperator.OR.ordinal()])))
                            {
                                result = result || result2;
                            } else
                            {
                                // reportInvalidComparator throws IllegalArgumentException.
                                ConditionalText.reportInvalidComparator(logic_operator, text);
                            }
                    }
                }
            }
            return result;
    }

    /**
     * Evaluates a single condition. It may be:<ul>
     * <li>a single word, which is true if it is one of the given terms,
     * or if it is neither blank, "null" nor enclosed in square brackets</li>
     * <li>two words, one of them IS_NUMBER, which is true if the other one is a number</li>
     * <li>three words: <b>text1 comparison text2</b>, e.g.: <i>test EQUAL_TO testcase</i></li></ul>
     * Each leading "!" negates the result.
     *
     * @param text  the condition.
     * @param terms the terms that count as set, may be null.
     * @return the result of the condition.
     */
    private static boolean evaluateCondition(String text, String[] terms)
    {
        boolean result = false;
        boolean negated = false;
        String[] words = null;
        // Each leading "!" toggles the negation, so "!!x" equals "x"; the XOR at the return
        // applies it.
        while (text.startsWith("!"))
        {
            negated = !negated;
            text = text.substring(1).trim();
        }
        // surround each condition word with the separator, then join the split
        // parts of _OR_LOWER_THAN and _OR_HIGHER_THAN again
        String spaced = text;
        // ß is the separator here, in splitLogic and in tokenize, so text containing it splits in
        // wrong places. Condition words match as raw substrings, also inside operands.
        for (ConditionWord condition : ConditionWord.values())
        {
            String searchword = condition.toString();
            spaced = spaced.replace(searchword,
                      "\u00df" + searchword + "\u00df");
        }
        // Marking HIGHER_THAN and LOWER_THAN also cuts the EQUAL_OR_ words marked before them;
        // "ßEQUAL_OR_ßHIGHER_THANßß" becomes "ßEQUAL_OR_HIGHER_THANß" again.
        spaced = spaced.replace("_OR_\u00dfLOWER_THAN\u00df\u00df", "_OR_LOWER_THAN\u00df");
        spaced = spaced.replace("_OR_\u00dfHIGHER_THAN\u00df\u00df", "_OR_HIGHER_THAN\u00df");
        // split keeps a leading empty part but drops trailing ones: "IS_NUMBER 5" gives three
        // parts, the first empty, while "5 IS_NUMBER" gives two.
        words = spaced.split("\u00df");

        // One part: blank or "null" is false, a listed term is true, anything else is true unless
        // enclosed in square brackets; "[name]" is false unless listed, "name" is true.
        if (words.length == 1)
            {
                text = TextUtils.stripQuotes(words[0]).trim();
                if (TextUtils.isBlank(text))
                    {
                        result = false;
                    } else if (text.contentEquals("null"))
                {
                    result = false;
                } else
                {
                    boolean contained = false;
                    if (terms != null)
                    {
                        for (String setting : terms)
                        {
                            if (text.contentEquals(setting))
                            {
                                contained = true;
                                result = true;
                                break;
                            }
                        }
                    }
                    if (!contained)
                    {
                        result = !text.startsWith("[") || !text.endsWith("]");
                    }
                }
            } else if (words.length == 2)
            {
                // Two parts come only from text ending with a condition word; only IS_NUMBER can
                // be solved here.
                boolean ok;

                String txt1 = TextUtils.stripBrackets(TextUtils.stripQuotes(words[0]));
                String txt2 = TextUtils.stripBrackets(TextUtils.stripQuotes(words[1]));
                final String[] txts = {txt1.trim(), txt2.trim()};
                ok = false;
                for (int a = 0; a < txts.length; a++)
                {
                    if (txts[a].contentEquals(ConditionWord.IS_NUMBER.toString()))
                    {
                        try
                        {
                            // Float.parseFloat also accepts forms like "1e3", "NaN", "Infinity"
                            // and a trailing f or d, which all count as numbers.
                            Float.parseFloat(txts[a == 0 ? 1 : 0]);
                            result = true;
                        } catch (NumberFormatException ignored)
                        {
                            result = false;
                        }
                        ok = true;
                        break;
                    }
                }
                // Any other two-part text shows a warning and yields false without throwing.
                if (!ok)
                {
                    MessageDialog.display(
        "Expression with two words in" + ConditionalKeyword.IF.toString()
        + "-clause can not be solved and is set false."
        + "this " + ConditionalKeyword.IF.toString() + "clause is:\n\""
        + text + "\"\nPlease correct your library",
                              "Unsolvable if-Expression", JOptionPane.WARNING_MESSAGE);
                    result = false;
                }
            } else if (words.length == 3)
            {
                // Quotes are stripped before brackets; the comparisons below are exact and
                // case-sensitive.
                String txt1 = TextUtils.stripBrackets(TextUtils.stripQuotes(words[0])).trim();
                String txt2 = TextUtils.stripBrackets(TextUtils.stripQuotes(words[2])).trim();
                if (words[1].contentEquals(ConditionWord.EQUAL_TO.toString()))
                {
                    result = txt1.contentEquals(txt2);
                } else if (words[1].contentEquals(ConditionWord.STARTS_WITH.toString()))
                {
                    result = txt1.startsWith(txt2);
                } else if (words[1].contentEquals(ConditionWord.ENDS_WITH.toString()))
                {
                    result = txt1.endsWith(txt2);
                } else if (words[1].contentEquals(ConditionWord.CONTAINS.toString()))
                {
                    result = txt1.contains(txt2);
                } else if (words[1].contentEquals(ConditionWord.MATCHES.toString()))
                {
                    try
                    {
                        // The pattern skips stripBrackets so regex brackets like [0-9] survive;
                        // String.matches must match the whole of txt1.
                        result = txt1.matches(TextUtils.stripQuotes(words[2]).trim());
                    } catch (PatternSyntaxException ex)
                    {
                        result = false;
                        MessageDialog.display(ex.getMessage(), "Wrong pattern, please correct the library",
                                  JOptionPane.WARNING_MESSAGE);
                    }

                } else if (words[1].contentEquals(ConditionWord.IS_NUMBER.toString()))
                {
                    // A number is needed on one side and nothing on the other: "IS_NUMBER 5" is
                    // true, "IS_NUMBER x" and "a IS_NUMBER b" are false, and "5 IS_NUMBER x"
                    // throws via reportBothSidesText.
                    boolean b1;
                    boolean b2;
                    try
                    {
                        Float.parseFloat(txt1);
                        b1 = true;
                        b2 = TextUtils.isBlank(txt2);
                        if (b2)
                        {
                            result = true; // text1 is number
                        } else
                        {
                            ConditionalText.reportBothSidesText(text);
                        }
                    } catch (NumberFormatException ignored)
                    {
                        b1 = false;
                    }
                    try
                    {
                        Float.parseFloat(txt2);
                        b2 = true;
                        b1 = TextUtils.isBlank(txt1);
                        if (b1)
                        {
                            result = true;
                        } else
                        {
                            ConditionalText.reportBothSidesText(text);
                        }
                    } catch (NumberFormatException ignored)
                    {
                        b2 = false;
                    }
                    // Neither side parsed as a number.
                    if (!(b1 || b2))
                    {
                        result = false;
                    }
                } else if (words[1].endsWith("THAN"))
                {
                    // these comparisons handle numbers only.
                    try
                    {
                        // try to interpret the strings as numeric values:
                        float n1;
                        // Both sides must parse, directly or after TextUtils.normalizeNumber, else
                        // the outer catch warns and yields false. Values are compared as float.
                        try
                        {
                            n1 = Float.parseFloat(txt1);
                        } catch (NumberFormatException ignored)
                        {
                            n1 = Float.parseFloat(TextUtils.normalizeNumber(txt1));
                        }
                        float n2;
                        try
                        {
                            n2 = Float.parseFloat(txt2);
                        } catch (NumberFormatException ignored)
                        {
                            n2 = Float.parseFloat(TextUtils.normalizeNumber(txt2));
                        }
                        if (words[1].contentEquals(ConditionWord.EQUAL_OR_HIGHER_THAN.toString()))
                        {
                            result = n1 >= n2;
                        } else if (words[1].contentEquals(ConditionWord.EQUAL_OR_LOWER_THAN.toString()))
                        {
                            result = n1 <= n2;
                        } else if (words[1].contentEquals(ConditionWord.HIGHER_THAN.toString()))
                        {
                            result = n1 > n2;
                        } else if (words[1].contentEquals(ConditionWord.LOWER_THAN.toString()))
                        {
                            result = n1 < n2;
                        } else if (words[1].contentEquals(ConditionWord.LOWER_OR_HIGHER_THAN.toString()))
                        {
                            // True for any two different numbers; false when they are equal or
                            // either is NaN, since every comparison with NaN is false.
                            result = (n1 > n2) || (n1 < n2);
                        } else
                        {
                            // Reached for a word ending in THAN that is not a known comparison; it
                            // only warns and does not throw.
                            reportUnknownWord(words[1], text);
                            result = false;
                        }
                    } catch (NumberFormatException nfe)
                    {
                        /*
                         * This one happens if the above two values could not be parsed
                         *  without throwing an exception.
                         */
                        MessageDialog.display("The following numeric comparison can not be solved,"
                                  + " and is set to false:\n\n" + text
                                  + "\nPlease correct the library",
                                  "Unsolvable if-Expression", JOptionPane.WARNING_MESSAGE);
                        result = false;
                    }

                } else // words[1] did not match any known comparison word:
                {
                    reportUnknownWord(words[1], text);
                    result = false;
                }
            } else
            {
                // More than three parts, for example a condition word used twice, shows an error
                // and throws.
                MessageDialog.display("in the following text the IF-statement has too many words:\n\""
                          + text + "\"", "please check your library",JOptionPane.ERROR_MESSAGE);
                throw new IllegalArgumentException();
            }
        return (negated) != result;
    }

    // ---- SEARCH the IF,THEN, ELSE, ENDIF Statements: ------------------
    /**
     * Searches for the first or last outermost logical IF-statement in the given text
     * and splits it into four parts:<ul>
     * <li>the condition between IF and THEN</li>
     * <li>the THEN-part (If-True text)</li>
     * <li>the optional ELSE-part (If-False text)</li>
     * <li>the whole statement from IF to ENDIF</li></ul>
     * Calling this repeatedly and replacing the statement resolves nested statements too.
     *
     * @param text       text string in library format.
     * @param searchType determines if the first or last if-statement will be searched -and given back-
     *                    in the given text string.
     * @return null if there is no IF-THEN-ENDIF statement in that text, or if it contains
     * a single keyword only. Otherwise, a ConditionalText object with the elements described above.
     * @throws IllegalArgumentException if the keywords are not in correct order or unbalanced.
     */
    public static ConditionalText findStatement(String text, SearchDirection searchType)
    {
        int keywordCount = 0;
        String warning;

        // Tokens keep all text, so joining a token range gives back the exact substring. Keywords
        // match as raw substrings, so "IFFY" yields an IF token too.
        final String[] tokens = tokenize(text);

        int ifIndex = -1;
        int thenIndex = -1;
        int elseIndex = -1;
        int endifIndex = -1;
        int ifCount = 0;
        int thenCount = 0;
        int elseCount = 0;
        int endifCount = 0;
        // nested starts at -1, so the outermost IF is at level 0; only level-0 keywords set the
        // indices, and nested ones stay inside the parts.
        int nested = -1;
        // A single token means the text holds no keyword.
        if (tokens.length == 1)
            {
                return null;
            }
            for (int a = 0; a < tokens.length; a++)
            {
                if (tokens[a].contentEquals(ConditionalKeyword.IF.toString()))
                    {
                        ifCount++;
                        nested++;
                        if (nested == 0)
                            {
                                ifIndex = a;
                            }
                    } else if (tokens[a].contentEquals(ConditionalKeyword.THEN.toString()))
                    {
                        thenCount++;
                        if (nested == 0)
                            {
                                thenIndex = a;
                            }
                    } else if (tokens[a].contentEquals(ConditionalKeyword.ELSE.toString()))
                    {
                        elseCount++;
                        if (nested == 0)
                            {
                                // elseIndex is never reset, so with LAST it can hold the ELSE of
                                // an earlier statement; the order check and hasElse allow for this
                                // by requiring it after thenIndex.
                                elseIndex = a;
                            }
                    } else if (tokens[a].contentEquals(ConditionalKeyword.ENDIF.toString()))
                    {
                        endifCount++;
                        if (nested == 0)
                            {
                                endifIndex = a;
                                // FIRST stops at the first outermost ENDIF; LAST goes on, and each
                                // later outermost statement overwrites ifIndex, thenIndex and
                                // endifIndex.
                                if (searchType == SearchDirection.FIRST)
                                    {
                                        break;
                                    } else if (searchType != SearchDirection.LAST)
                                {
                                    System.err.println(
                                              "WARNING: undefined searchtype " + searchType.toString());
                                }
                            }
                        nested--;
                    } else
                    {
                        // ignore other words.
                    }
            }
            // Counts cover the whole text, not only the found statement; ELSE is optional for each
            // IF.
            if (ifCount == thenCount
                && thenCount == endifCount
                && elseCount <= thenCount)
            {
            // Requires IF < THEN < ENDIF, and an ELSE that is absent, before ifIndex, or between
            // THEN and ENDIF; && binds tighter than || here.
            if (!(ifIndex < thenIndex) || !(thenIndex < endifIndex) || !((elseIndex < ifIndex) || (elseIndex < endifIndex) && (thenIndex < elseIndex)))
                {
                    MessageDialog
                              .display("In the following text from the library the logical Statements are not"
                                        + " in correct order:\n" + text,
                                        "Please correct the library",
                                        JOptionPane.ERROR_MESSAGE);
                    throw new IllegalArgumentException();

                }


            String condition;
            String iftext;
            // Without ELSE the false branch is empty, so a false condition removes the whole
            // statement.
            String elsetext = "";
            boolean hasElse;
            StringBuilder build = new StringBuilder();
            // "a IF x THEN b ELSE c ENDIF d" gives condition " x ", then-text " b ", else-text " c
            // " and statement "IF x THEN b ELSE c ENDIF"; spaces are kept untrimmed.
            for (int e = ifIndex + 1; e < thenIndex; e++)
                {
                    build.append(tokens[e]);
                }
                condition = build.toString();
                hasElse = elseIndex > thenIndex;

                final int thenEnd = hasElse ? elseIndex : endifIndex;
                build = new StringBuilder();
                for (int e = thenIndex + 1; e < thenEnd; e++)
                {
                    build.append(tokens[e]);
                }
                iftext = build.toString();
                if (hasElse)
                {
                    build = new StringBuilder();
                    for (int e = elseIndex + 1; e < endifIndex; e++)
                    {
                        build.append(tokens[e]);
                    }
                    elsetext = build.toString();
                }

                build = new StringBuilder();
                for (int e = ifIndex; e <= endifIndex; e++)
                {
                    build.append(tokens[e]);
                }
                final String total = build.toString();
                return new ConditionalText(condition, iftext, elsetext, total);
            } else
            {
                    keywordCount = ifCount + thenCount + elseCount + endifCount;
                    final String txt = "There are:\n"
                              + "    " + ifCount + ' ' + ConditionalKeyword.IF.toString() + "-statements\n"
                              + "    " + thenCount + ' ' + ConditionalKeyword.THEN.toString() + "-statements\n"
                              + "    " + elseCount + ' ' + ConditionalKeyword.ELSE.toString() + "-statements\n"
                              + "    " + endifCount + ' ' + ConditionalKeyword.ENDIF.toString() + "-statements\n";
                    // A single keyword, such as the word IF in plain text, is treated as ordinary
                    // text.
                    if (keywordCount == 1)
                    {
                        return null;
                    } else if (keywordCount >= 2)
                    {
                        warning = "Warning: there is one logical Statement in the following text,\n"
                                 + "or that text may contain some unusual letter: \"ß\"\n"
                                 + txt
                                 + "This one statement will not be searched for logic expressions:\n\n";
                        MessageDialog
                                  .display(warning + text, "Please correct the library",JOptionPane.WARNING_MESSAGE);
                        return null;
                    } else
                    {
                        MessageDialog.display("Unequal number of if-then-(else)-endif-statements: "
                                  + txt + "in the following text: \n" + text,
                                  "Please correct the library",JOptionPane.ERROR_MESSAGE);
                        throw new IllegalArgumentException();
                    }
        }
    }

    /**
     * Splits a condition-statement into its logical parts, as divided with
     * "AND" and/or "OR". The operators are kept as parts of their own.
     *
     * @param expression the condition-statement.
     * @return the conditions and the operators between them.
     */
    private static String[] splitLogic(String expression)
    {
        // Only OPERATORS[0] and OPERATORS[1] are marked, and evaluate accepts only the entries at
        // the AND and OR ordinals. Operators match as raw substrings, also inside operands.
        for (int index = 0; index < 2; index++)
        {
            final String word = Operators.OPERATORS[index];
            expression = expression.replace(word,"\u00df"
                      + word + "\u00df");
        }
        return expression.split("\u00df");
    }

    /**
     * Splits at the ß placed around each keyword, so keywords become tokens of their own; "a IF x"
     * gives ["a ", "IF", " x"]. Empty tokens can arise and add nothing when joined.
     */
    private static String[] tokenize(final String text)
    {
        String modified = text;
        for (ConditionalKeyword word : ConditionalKeyword.values())
        {
            final String searchword = word.toString();
            modified = modified.replace(searchword,
                      "\u00df" + searchword + "\u00df");
        }
        // "END" followed by a separated IF is joined to ENDIF
        modified = modified
                  .replace("END" + "\u00df" + ConditionalKeyword.IF.toString() + "\u00df",
                            "\u00df" + ConditionalKeyword.ENDIF.toString() + "\u00df");
        return modified.split("\u00df");
    }

    /**
     * Handles the error that a word between conditions can not be interpreted
     * as logical operator.
     *
     * @param errword the wrong word that can not be interpreted as operator.
     * @param text    the text that contains the logical expression.
     */
    private static void reportInvalidComparator(final String errword, final String text)
    {
        // Shows the error, then always throws IllegalArgumentException with the same message.
        String message;
        message = "error: word " + errword + " is not a valid comparator, see " + text;
        MessageDialog.display(message, "please check your library",JOptionPane.ERROR_MESSAGE);
        throw new IllegalArgumentException(message);
    }

    /**
     * Handles the error that a logic clause "if A=B <b>SMTH_ELSE_C</b> then ... endif"
     * can not be evaluated because the operator "SMTH_ELSE_C" can not be interpreted.
     * A warning pops up; the caller sets the expression false.
     *
     * @param errword the wrong word that can not be interpreted as operator.
     * @param text    the text that contains the logical expression.
     */
    private static void reportUnknownWord(final String errword, final String text)
    {
        String message;
        message = "The condition identifying word: \"" + errword + "\" is not valid. "
                  + "That expression is set false:\n"
                  + "this " + ConditionalKeyword.IF.toString() + "-clause is:\n\""
                  + text + "\"\nPlease correct your library";
        MessageDialog.display(message, "Unsolvable " + ConditionalKeyword.IF.toString() + "-clause",
                  JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows the error, then always throws IllegalArgumentException.
     */
    private static void reportBothSidesText(final String text)
    {
        MessageDialog.display("in the following text the there is a text before AND after the condition specifier."
                  + "\nBut only text befor OR after that specifier is allowed, not both:\""
                  + text + "\"",
                  "please check your library",JOptionPane.ERROR_MESSAGE);
        throw new IllegalArgumentException();
    }
}
