/*
 * Fades the line border of a component from its current color to a target color in ten steps, 100
 * ms apart, on its own thread. Each step swaps in a new LineBorder that keeps the old thickness
 * and corner style. The fade stops early if something else has changed the border color in the
 * meantime.
 */
package app.ui;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.border.LineBorder;

public final class BorderFadeThread extends Thread {
    private JComponent target;
    private Color targetColor;

    public BorderFadeThread(JComponent component, Color target) {
        this.target = component;
        this.targetColor = target;
    }

    @Override
    public final void run(){
        LineBorder lb = (LineBorder) this.target.getBorder();
        Color start = lb.getLineColor();
        Color old = start;
        // Step 10 gives factorA 10 and factorB 0, so the last border is exactly the target color.
        // For example, a start red of 0 and a target red of 200 give 20, 40, and so on up to 200.
        for (int step = 1; step <= 10; step++) {
            int factorA = step;
            int factorB = 10 - step;
            int r = (targetColor.getRed()*factorA + start.getRed()*factorB) / 10;
            int g = (targetColor.getGreen()*factorA + start.getGreen()*factorB) / 10;
            int  b = (targetColor.getBlue()*factorA + start.getBlue()*factorB) / 10;
            int  a = (targetColor.getAlpha()*factorA + start.getAlpha()*factorB) / 10;
            Color stepColor = new Color(r, g, b, a);
            // Compares the border's current RGB with the color this thread last set; alpha is not
            // compared. Any difference means another writer has changed the border, so the loop
            // breaks instead of overwriting that change.
            Color now = ((LineBorder) target.getBorder()).getLineColor();
            int restChange = 0;
            restChange = Math.abs(now.getRed() - old.getRed());
            restChange += Math.abs(now.getBlue() - old.getBlue());
            restChange += Math.abs(now.getGreen() - old.getGreen());
            if (restChange == 0) {
                int thickness = lb.getThickness();
                lb = new LineBorder(stepColor, thickness, lb.getRoundedCorners());
                target.setBorder(lb);
                old = stepColor;
                try {
                    sleep(100);
                } catch (InterruptedException iEx) {
                    iEx.printStackTrace();
                }
            } else {
                // break if color changed while thread waited ...
                break;
            }
        }
    }
}
