package app.schematic;

/** a helper class to parse values with unit prefixes */
public abstract class UnitUtils {

    /** the names of the simulation units */
    public static final String[] UNIT_NAMES = {"time", "voltage", "current", "capacitance"};

    /** the symbols of the simulation units that are removed before parsing a value */
    public static final char[] UNIT_SYMBOLS = {
        's', 'V', 'A', 'F'
    };

    public static final String[][] UNIT_ALIASES = {
        {
            "voltage", "v"
        },
        {
            "current", "i"
        }
    };

    public static int metersToMils(float meters) {
        return (int) Math.round(meters * 39.370079040527344);
    }

    /** parse a magnitude e.g. converting "100.u" to 100.0e-6 */
    public static double parseValue(String magnitude) {
        // For example, "100mV" becomes "100m", then "100e-3", giving 0.1. "1.5MEG" is lower-cased
        // to "1.5meg", then becomes "1.5e6".
        String V = magnitude.trim();
        V = TextUtils.stripQuotes(V);

        // remove the names of the simulation unit like "V" for
        // voltage or "s" for time
        for (char symbol: UNIT_SYMBOLS)
            V = V.replace(Character.toString(symbol), "");

        // reduce a prefix name to lower case before looking for a prefix;
        // a one-letter prefix symbol keeps its case, as "M" and "m" differ
        V = V.trim();
        if (V.length() > 1 && Character.isLetter(V.charAt(V.length() - 2)))
            V = V.toLowerCase();

        // Text that is empty after stripping makes the charAt below throw
        // StringIndexOutOfBoundsException, not NumberFormatException.
        boolean prefixFound = false;
        // Symbols and names are tested index by index. The names for index i are checked before
        // the symbol of index i+1.
        for (int i = 0; i < PREFIX_SYMBOLS.length; i++) {

            if (prefixFound)
                break;

            // if prefix is an exact end of string, as final symbol does
            // not need to be preceded by a unit
            if (V.charAt(V.length() - 1) == PREFIX_SYMBOLS[i]) {
                String exponent = "e" + PREFIX_EXPONENTS[i];
                V = V.replace(Character.toString(PREFIX_SYMBOLS[i]), exponent);
                prefixFound = true;
                break;
            }

            for (String prefix: PREFIX_NAMES[i]) {
                if (V.endsWith(prefix)) {
                    String exponent = "e" + PREFIX_EXPONENTS[i];
                    V = V.replace(prefix, exponent);
                    prefixFound = true;
                    break;
                }
            } // end iteration name variations
        } // end iteration prefixes

        double value;
        try {
            // Text that still does not parse throws NumberFormatException to the caller.
            value = Double.parseDouble(V);
        } catch (NumberFormatException e) {
            throw e;
        }
        return value;
    }

    /**
     * PREFIX_SYMBOLS, PREFIX_EXPONENTS and PREFIX_NAMES are parallel arrays of 17 entries each.
     * Any entry must be added or removed in all three at the same position.
     */
    private static char[] PREFIX_SYMBOLS
        = new char[] {
            'Y', 'Z', 'E', 'P', 'T', 'G', 'M', 'k', 'm', '\u00B5', 'u', 'n', 'p', 'f', 'a', 'z',
            'y'
        };

    private static byte[] PREFIX_EXPONENTS
        = new byte[] {
            24, 21, 18, 15, 12, 9,  6,  3, -3, -6, -6, -9, -12, -15, -18, -21, -24
        };

    private static String[][] PREFIX_NAMES
        = new String[][] {
            {
                "yotta"
            },
            {
                "zetta"
            },
            {
                "exa"
            },
            {
                "peta"
            },
            {
                "tera"
            },
            {
                "giga"
            },
            {
                "mega", "meg"
            },
            {
                "kilo"
            },
            {
                "milli"
            },
            {
                "micro"
            },
            {
                "mikro"
            },
            {
                "nano"
            },
            {
                "pico", "piko"
            },
            {
                "femto"
            },
            {
                "atto"
            },
            {
                "zepto"
            },
            {
                "yocto", "yokto"
            }
        };

    public static int distance(int[] point, int[] point2) {
        int deltaX = point[0] - point2[0];
        int deltaY = point[1] - point2[1];
        // The result is truncated: (0,0) to (3,4) gives 5, (0,0) to (1,1) gives 1. The squares
        // overflow int once a delta exceeds 46340.
        return (int) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * ENGINEERING_SUFFIXES and SPICE_EXPONENTS are parallel: index i of one belongs to index i of
     * the other, and "mil" maps to null. The longer suffixes come before their one-letter starts,
     * "Meg" before "M" and "mil" before "m".
     */
    public static final String[] ENGINEERING_SUFFIXES
        = new String[] {
            "Meg", "M", "mil", "m", "T", "G", "K", "k", "u", "n", "p", "f"
        };

    // engineering suffix to E-notation exponent
    public static final String[] SPICE_EXPONENTS
        = new String[] {
            "e6",
            "e6",
            null,
            "e-3",
            "e12",
            "e9",
            "e3",
            "e3",
            "e-6",
            "e-9",
            "e-12",
            "e-15"
        };

}
