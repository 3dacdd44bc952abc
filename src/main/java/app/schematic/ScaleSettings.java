/*
 * Holds the global drawing scale as integer percentages per axis and pushes scale changes into the
 * open schematic. Every change ends in applyScaleToSheets, which stores the new ratios as
 * percentages first, then has each component, wire and label revalidate against them, rescales the
 * registered curves, and recurses into sub-sheets. Scales come from per-format settings, from an
 * explicit percentage pair, or from stepping through a configured list of percentages.
 */
package app.schematic;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public abstract class ScaleSettings{
    //  total scale factors:
    private static int scaleX = 100;
    private static int scaleY = 100;

    /**
     * Only resets the stored percentages from the settings for the current format; nothing is
     * rescaled or redrawn.
     */
    public static void reset(){
        scaleX = getConfiguredScale('x');
        scaleY = getConfiguredScale('y');
    }

    //  access single scale factors --------

    public static int getScaleX(){
        return scaleX;
    }
    public static int getScaleY(){
        return scaleY;
    }

    public static float getScaleXRatio(){
        return  ((float)scaleX)/100;
    }

    public static float getScaleYRatio(){
        return  ((float)scaleY)/100;
    }

    public static void chooseScale(final boolean upwards){
        // Expects space-separated integers such as "50 75 100 150 200"; any unparsable token
        // leaves the list empty.
        String scalePercentages = Settings.getTextSetting(SettingKey2.SCALING_PERCENTAGES).trim();
        int[] scalePcs;

        try{
            String[] tokens = scalePercentages.split(" +");
            scalePcs = new int[tokens.length];
            for(int i = 0; i < scalePcs.length; i++){
                scalePcs[i] = Integer.parseInt(tokens[i]);
            }
        }catch(Exception e){
            System.err.println(scalePercentages);
            System.err.println(e.getMessage());
            scalePcs = new int[]{};
        }

        try{
            // Each axis is looked up separately, with SpiceUtil.firstGreaterIndex when stepping up
            // and lastLessIndex when stepping down.
            int scaleXindex = upwards ? SpiceUtil.firstGreaterIndex(scaleX, scalePcs) : SpiceUtil.lastLessIndex(scaleX, scalePcs);
            int scaleYindex = upwards ? SpiceUtil.firstGreaterIndex(scaleY, scalePcs) : SpiceUtil.lastLessIndex(scaleY, scalePcs);
            setScale(scalePcs[scaleXindex], scalePcs[scaleYindex]);
        }catch(IllegalArgumentException exc){
            //  no suitable scale: keep the current one
        }catch(NullPointerException exc){
            //  no suitable scale: keep the current one
        }
    }

    public static void refreshScale(){
        updateScaleFromSettings();
        ProjectController.renderPreview(Palette.getCnsFrameColor());
    }

    /**
     * Same as setScalePercents, but also redraws the preview.
     */
    public static void setScale(final int scaleX, final int scaleY){
        setScalePercents(scaleX, scaleY);
        ProjectController.renderPreview(Palette.getCnsFrameColor());
    }

    public static void updateScaleFromSettings(){
        final float user_scaleX = getConfiguredScale('x');
        final float user_scaleY = getConfiguredScale('y');

        float sxf, syf;
        // EAGLE gets ten times the ratio and a negated Y: a configured 100 gives ratios 10 and
        // -10, stored as 1000 and -1000 percent, while other formats map 150 to ratio 1.5, stored
        // as 150.
        if(Schematic.getType() == SchematicFormat.EAGLE){
            sxf = user_scaleX/10f;
            syf = -user_scaleY/10f;
        }else{
            sxf = user_scaleX/100f;
            syf = user_scaleY/100f;
        }
        applyScaleToSheets(null, sxf, syf);
    }

    private static int getConfiguredScale(final char axis){
        int intScaleX, intScaleY;
        final SchematicFormat fileType = Schematic.getType();
        // Both EESCHEMA versions share the same keys; an unlisted format falls back to 100
        // percent.
        switch(fileType){
            case QUCS: {
                intScaleX = Settings.getIntLimit(ScaleKey.SCALE_X_PC_QUCS);
                intScaleY = Settings.getIntLimit(ScaleKey.SCALE_Y_PC_QUCS);
                break;
            }
            case EESCHEMA_6: {
                intScaleX = Settings.getIntLimit(ScaleKey.SCALE_X_PC_EESCHEMA);
                intScaleY = Settings.getIntLimit(ScaleKey.SCALE_Y_PC_EESCHEMA);
                break;
            }
            case EESCHEMA_5: {
                intScaleX = Settings.getIntLimit(ScaleKey.SCALE_X_PC_EESCHEMA);
                intScaleY = Settings.getIntLimit(ScaleKey.SCALE_Y_PC_EESCHEMA);
                break;
            }
            case EAGLE: {
                intScaleX = Settings.getIntLimit(ScaleKey.SCALE_X_PC_EAGLE);
                intScaleY = Settings.getIntLimit(ScaleKey.SCALE_Y_PC_EAGLE);
                break;
            }
            default: {
                intScaleX = 100;
                intScaleY = 100;
            }
        }
        if(axis == 'x'){
            return intScaleX;
        }else if(axis == 'y'){
            return intScaleY;
        }else{
            // Only 'x' and 'y' are accepted.
            throw new IllegalArgumentException(axis + "");
        }
    }

    public static void setScalePercents(final int pcsX, final int pcsY){
        // Percents become ratios, e.g. 150 and 50 give 1.5 and 0.5.
        applyScaleToSheets(null, pcsX/100f, pcsY/100f);
    }

    private static void applyScaleToSheets(final Schematic sheet,
            float scaleXratio, float scaleYratio){
        // Stored before the walk below because Wire.validateFactors reads these back through
        // getScaleXRatio; the cast truncates, so a ratio of 0.333 becomes 33.
        scaleX = (int)(scaleXratio * 100);
        scaleY = (int)(scaleYratio * 100);

        // A null sheet stands for the current project; recursive calls pass each sub-sheet
        // explicitly.
        Schematic sheetToProcess = (sheet == null) ? AppState.getCurrentProject() : sheet;
        if(sheetToProcess == null){
            final byte[] theUndefinedBytes = {28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 17}; // no schematic
            MessageDialog.display(new byte[]{81, 17, 26, 15, 16, 95, 12, 22, 95, 28, 22, 11, 30, 18, 26, 23, 28, 12, 95, 16, 49}, theUndefinedBytes); // No schematic is open.
        }else{
            for(final SchematicComponent c: (java.util.List<SchematicComponent>) sheetToProcess.components){
                c.validateFactors();
            }
            for(final Wire c: (java.util.List<Wire>) sheetToProcess.collectWires(true)){
                c.validateFactors();
            }
            for(final SchematicComponent s: (java.util.List<SchematicComponent>) sheetToProcess.collectLabels()){
                s.validateFactors();
            }
            for(final FixedCurve t: (java.util.LinkedList<FixedCurve>) FixedCurve.registry){
                t.rescale();
            }

            // Sub-sheets get the same ratios, so every sheet in the hierarchy ends at one shared
            // scale.
            for(Schematic sheetWalker: (java.util.List<Schematic>) sheetToProcess.collectSheets(false)){
                applyScaleToSheets(sheetWalker, scaleXratio, scaleYratio);
            }
        }
        if(AppState.mainWindow == null){
            return;
        }
        AppState.mainWindow.refresh();
    }
}
