package app.schematic;

import app.ui.ByteGrid;
import app.ui.SpiceUtil;

final class StepHolder
extends SpiceUtil {
    
    @Override
    public final void init() {
        
        entries = new ByteGrid[] {
            
        };
    }
}
