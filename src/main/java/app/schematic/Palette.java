package app.schematic;

import java.awt.Color;

/**
 * {@link Palette} contains the colors and text formats, retrieved by characters as references.
 * The array index is the color mode, which comes from the settings and may be lowered by the
 * color level of the project.
 */
public abstract class Palette {

    /*
     * the background color, font color, color of reference designator and net names
     */
    private static final Color[] backgroundPalette;
    private static final Color[] foregroundPalette;
    private static final Color[] referencePalette;
    private static final Color[] netPalette;
    private static final Color[] cnsFramePalette;
    private static final Color[] imageFramePalette;
    private static final Color[] pinPalette;

    private static final String[] labelFormats;
    private static final String[] titleFormats;
    private static final String[] commentFormats;
    private static final String[] dateFormats;


    static
    {
        backgroundPalette = new Color[]{Color.WHITE, Color.GRAY, null, Color.BLACK};
        foregroundPalette = new Color[]{Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE};
        referencePalette = new Color[]{Color.BLACK, Color.BLACK, null, Color.GRAY};
        netPalette = new Color[]{Color.BLACK, Color.BLACK, Color.BLACK, Color.WHITE};
        cnsFramePalette = new Color[]{Color.WHITE, Color.GRAY, null, Color.BLACK};
        imageFramePalette = new Color[]{Color.WHITE, Color.GRAY, null, Color.BLACK};
        pinPalette = new Color[]{null, Color.GRAY, null, Color.BLACK};

        labelFormats = new String[]{"#000000", "#000000", "#000000", "#FFFFFF"};
        titleFormats = new String[]{"#000000", "#000000", "#000000", "#FFFFFF"};
        commentFormats = new String[]{"#C0C0C0"};
        dateFormats = new String[]{"#0000FF"};
    }


    public static Color
    getBackground() {
        return lookupColor('b');
    }

    public static Color
    getForeground() {
        return lookupColor('f');
    }

    public static Color
    getReferenceColor() {
        return lookupColor('r');
    }

    public static Color
    getNetColor() {
        return lookupColor('n');
    }

    public static Color
    getCnsFrameColor() {
        if (Settings.getBooleanSetting(SettingKey.TRANSPARENT_FRAME_CNS)) {
            return null;
        } else {
            return lookupColor('c');
        }
    }

    public static Color
    getImageFrameColor() {
        if (Settings.getBooleanSetting(SettingKey.TRANSPARENT_FRAME_IMG)) {
            return null;
        } else {
            return lookupColor('i');
        }
    }

    public static Color
    getPinColor() {
        return lookupColor('p');
    }

    /**
     * render a Color depending on the ccs and the color mode;
     * returns Color.BLACK for an unknown ccs and the first entry
     * for a color mode outside the palette
     *
     * @param ccs
     * @return the color
     */
    private static Color
    lookupColor(char ccs) {
        byte index = getColorMode();
        Color[] colors;
        if (ccs == 'b')
        {
            colors = backgroundPalette;
        }
        else if (ccs == 'f')
        {
            colors = foregroundPalette;
        }
        else if (ccs == 'r')
        {
            colors = referencePalette;
        }
        else if (ccs == 'n')
        {
            colors = netPalette;
        }
        else if (ccs == 'c')
        {
            colors = cnsFramePalette;
        }
        else
            {

            if (ccs != 'i')
            {
                if (ccs == 'p')
                {
                    colors = pinPalette;
                }

                else
                    {
                   return  Color.BLACK;
                }
            } else
                {
                colors = imageFramePalette;
            }
        }


            try
            {
              return colors[index];
            }
            catch (IndexOutOfBoundsException e)
            {
                return colors[0];
            }
            }


/////////////////////////////////getFormat///////////////////////////////

    public static String
    getLabelFormat() {
        return lookupFormat('l');
    }

    public static String
    getCommentFormat() {
        return lookupFormat('c');
    }

    public static String
    getDateFormat() {
        return lookupFormat('d');
    }

    public static String
    getTitleFormat() {
        return lookupFormat('t');
    }

    private static String
    lookupFormat(char ccs) {
        byte index = getColorMode();
        String[] srays;
        if (ccs == 'l')
        {
            srays = labelFormats;
        }
        else if (ccs == 'c')
        {
            srays = commentFormats;
        }
        else if (ccs == 'd')
        {
            srays = dateFormats;
        }
        else
        {
            if (ccs != 't')
            {
                System.err.println("illegal argument ccs=".concat(String.valueOf(ccs)));
                return "";
            }
            srays = titleFormats;
        }

        try
        {
            return srays[index];
        }
        catch (IndexOutOfBoundsException e)
        {
            return srays[0];
        }
    }

    /**
     * return the colormode,
     * depending on
     * the actual {@link ComplexKind#COLORMODEL}
     * and the color level of the current project
     *
     * @return the color mode, 0 if the project's level is lower
     */
    private static byte
    getColorMode() {
        byte index = Settings.getByteSetting(ComplexKind.COLORMODEL);
        int overidden = 0;
        if (AppState.projectStore != null) {
            byte level;
            if ((level = AppState.projectStore.state) >= 30) {
                overidden = 127;
            } else {
                overidden = level / 10;
            }
        }
        if (overidden < index) {
            return 0;
        }
        return (byte) index;

    }


}
