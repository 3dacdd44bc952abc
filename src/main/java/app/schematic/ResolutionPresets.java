/*
 * Picks a standard frame size large enough for the current canvas plus a margin on every side; the
 * first preset in the listed order that fits both width and height wins.
 */
package app.schematic;

import java.awt.Dimension;

public abstract class ResolutionPresets {
    private static Dimension[] presetSizes = new Dimension[]{
            new Dimension(320, 240), new Dimension(480, 320),
            new Dimension(640, 480), new Dimension(800, 480),
            new Dimension(800, 600), new Dimension(1280, 720),
            new Dimension(1280, 1024), new Dimension(1600, 1200),
            new Dimension(1920, 1080), new Dimension(2048, 1080),
            new Dimension(2560, 1080), new Dimension(2560, 1440),
            new Dimension(2560, 1600), new Dimension(3840, 2160),
            new Dimension(4096, 2160)
    };

    public static Dimension findSmallestFittingSize() {
        Dimension minimumSize = new Dimension(AppState.canvas.getWidth(), AppState.canvas.getHeight());
        int margin = Settings.getIntSetting(ScaleConstant.MAX_VOLT_HEIGHT);
        // Example: a 700x500 canvas with margin 20 needs 740x540; the presets up to 800x480 fail
        // on height, and 800x600 is returned.
        minimumSize.width += 2 * margin;
        minimumSize.height += 2 * margin;
        Dimension result = null;
        for (Dimension preset : presetSizes) {
            if (preset.height < minimumSize.height)
                continue;
            if (preset.width >= minimumSize.width) {
                result = preset;
                break;
            }
        }
        // Returns null when nothing fits, for example beyond 4096x2160; VideoCreator then stores
        // null and frames keep the canvas size.
        return result;
    }
}
