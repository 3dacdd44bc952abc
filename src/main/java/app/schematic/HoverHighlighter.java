package app.schematic;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import app.ui.SpiceUtil;

/** Repaints hovered widgets with the shared accent contrast when the pointer enters. */
public class HoverHighlighter implements MouseListener {

  @Override
  public void mouseClicked(final MouseEvent e) { 
    
  }
  
  /**
   * Apply a highlight to the component that triggered this event.
   *
   * @param e mouse event supplying the source
   */
  @Override
  public void mouseEntered(final MouseEvent e) { 
    highlight(e.getComponent());
  }
  
  /**
   * Removes highlight from the component that triggered this event
   *
   * @param e mouse event supplying the source
   */
  @Override
  public void mouseExited(final MouseEvent e)  {
    unhighlight(e.getComponent());
  }
  
  @Override
  public void mousePressed(final MouseEvent e) {
   
  }
  
  @Override
  public void mouseReleased(final MouseEvent e) { 

  }

  /**
   * Repaints the component with the accent background and contrasting foreground unless it is
   * marked with {@code Settings.shadeColor}.
   *
   * @param component component to emphasise
   */
  public static void highlight(Component component) {
    if(component.getBackground() != Settings.shadeColor) {
      Color col = Settings.accentColor;
      component.setBackground(col);
      component.setForeground(SpiceUtil.closestColor(col, new Color[]{Color.white,Color.black}));
      component.repaint();
    }
  }
 
  /**
   * Restores the component to default colors unless it is marked with {@code Settings.shadeColor}.
   *
   * @param component component to reset
   */
  public static void unhighlight(Component component) {
    if(component.getBackground() != Settings.shadeColor) {
      component.setBackground(null);
      component.setForeground(null);
      component.repaint();
    }
  }

}
