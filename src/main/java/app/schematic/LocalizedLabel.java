package app.schematic;

import app.ui.HoverLabel;

public final class LocalizedLabel extends HoverLabel {

    // --- Construction ---
    // label whose text is decoded from an encoded byte array
    protected LocalizedLabel(byte[] data) {
        super(ActionDispatcher.decodeText(data));
    }
}
