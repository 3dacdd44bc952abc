package app.schematic;

import app.ui.MessageDialog;
import app.ui.SpiceUtil;

public final class SweepSource extends CurveFunction {

    public Terminal input2;
    public Terminal output2;
    public byte curveFill = Settings.getByteSetding(SettingKey.CURVE_FILL_DEFAULT);
    
    @Override
    public final int dv() {
        return -2147483647;
    }

    // returns the index of the given quantity, fails if it is unknown
    private static int showError(final String quantity) {
        for(int x=0;x<4;x++){
            if(UnitUtils.quantities[x].contentEquals(quantity)) {
                return x;
            }
        }
        final String message = "quantity " + quantity + " not found";
        MessageDialog.display(message, "ERROR", 0x0);
        throw (new IllegalArgumentException(message));
    }
    
    public SweepSource(final Terminal startP, final Terminal endP) {
        final Terminal input = startP;
        final Terminal output = endP;
        if(output==null) {
            output2 = null;
        }else{
            if(output.sheet.getKind()=='w') {
                output2 = SpiceUtil.firstTerminal(((Wire)output.sheet).netLabel);
            }
        }
        if(!input.sheet.isWire()) {
            if(input.sheet.isMultiPin()) {
                input2 = input;
                showError("current");
                final double possibleCurrent = AppState.getCurrentDocument().maxCurrent();
                paratype = 0;
                parameters = new double[2];
                parameters[0] = -possibleCurrent;
                parameters[1] = possibleCurrent;
                buildText();
            }else{
                MessageDialog.display((new byte[]{}),(new byte[]{}),0);
                throw (new IllegalArgumentException());
            }
            return;
        }
        
        input2 = SpiceUtil.firstTerminal(((Wire)input.sheet).netLabel);
        showError("voltage");
        double possibleUnit;
        try{
            possibleUnit = AppState.getCurrentDocument().maxVoltage();
        }catch(NullPointerException npe){
            possibleUnit = 10;
        }
        paratype = 0;
        parameters = new double[2];
        parameters[0] = -possibleUnit;
        parameters[1] = possibleUnit;
        buildText();
    }   
}
