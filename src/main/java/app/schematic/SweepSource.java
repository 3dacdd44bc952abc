/*
 * Sweep source created from an input and an output terminal. The constructor chooses a current
 * sweep when the input belongs to a multi-pin component, or a voltage sweep when it belongs to a
 * wire. In both cases it stores a range that is symmetric around zero in parameters, sets
 * functionType to 0 and calls buildText. Any other input shows an error dialog and throws
 * IllegalArgumentException.
 */
package app.schematic;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public final class SweepSource extends CurveFunction {

    public Terminal input2;
    public Terminal output2;
    public byte curveFill = Settings.getByteSetting(ComplexKind.CURVE_FILL_DEFAULT);
    
    @Override
    public final int defaultValue() {
        return -2147483647;
    }

    // returns the index of the given quantity, fails if it is unknown
    private static int quantityIndex(final String quantity) {
        // Only the first four entries of UnitUtils.UNIT_NAMES are searched. When none matches, the
        // message is shown in a dialog before the exception is thrown, so the user sees the error
        // even if a caller catches it.
        for(int x=0;x<4;x++){
            if(UnitUtils.UNIT_NAMES[x].contentEquals(quantity)) {
                return x;
            }
        }
        final String message = "quantity " + quantity + " not found";
        MessageDialog.display(message, "ERROR", 0x0);
        throw (new IllegalArgumentException(message));
    }
    
    public SweepSource(final Terminal input, final Terminal output) {
        if(output==null) {
            output2 = null;
        }else{
            if(output.component.getKind()=='w') {
                output2 = SpiceUtil.firstTerminal(((Wire)output.component).netLabel);
            }
        }
        // Non-wire inputs are fully handled in this branch and return early, while wire inputs
        // fall through to the voltage setup below.
        if(!input.component.isWire()) {
            if(input.component.isMultiPin()) {
                input2 = input;
                quantityIndex("current");
                final double possibleCurrent = AppState.getCurrentDocument().currentRange();
                functionType = 0;
                parameters = new double[2];
                // The range is symmetric around zero: a current range of 2 gives parameters -2 and
                // 2, and both are set before buildText is called.
                parameters[0] = -possibleCurrent;
                parameters[1] = possibleCurrent;
                buildText();
            }else{
                MessageDialog.display((new byte[]{81, 12, 17, 22, 15, 95, 19, 30, 13, 26, 9, 26, 12, 95, 23, 11, 22, 8, 95, 11, 13, 30, 15, 95, 30, 95, 13, 16, 95, 26, 13, 22, 8, 95, 30, 95, 13, 16, 25, 95, 17, 8, 30, 13, 27, 95, 26, 29, 95, 6, 19, 17, 16, 95, 17, 30, 28, 95, 26, 9, 13, 10, 28, 95, 62}),(new byte[]{26, 9, 13, 10, 28, 95, 16, 17}),0);
                throw (new IllegalArgumentException());
            }
            return;
        }
        
        // For a wire input, the stored input is the first terminal found for the wire's net label
        // rather than the given terminal.
        input2 = SpiceUtil.firstTerminal(((Wire)input.component).netLabel);
        quantityIndex("voltage");
        double possibleVoltage;
        // If reading the voltage range throws a NullPointerException, the range falls back to 10,
        // which gives parameters -10 and 10.
        try{
            possibleVoltage = AppState.getCurrentDocument().voltageRange();
        }catch(NullPointerException npe){
            possibleVoltage = 10;
        }
        functionType = 0;
        parameters = new double[2];
        parameters[0] = -possibleVoltage;
        parameters[1] = possibleVoltage;
        buildText();
    }   
}
