package app.schematic;

import app.ui.Component2;
import java.util.LinkedList;

/** A curve that always reports itself as external.
 * It is created either from a position, a component and a text,
 * or from the position, component and text of another curve.
 * */
public final class FixedCurve extends Terminal
{public static LinkedList registry=null;

  /**
   * @param px x- coordinate of the curve*/
  public FixedCurve(float px,float py, Component2 c, String text,Schematic context)
  {super(px,py,c,text,context);
  }
  
  /** Creates a fixed curve with the position, component and text of the given curve.*/
  public FixedCurve(Terminal fromCurve, Schematic context)
  {super(fromCurve.position.unscaledX,fromCurve.position.unscaledY,
             fromCurve.component,fromCurve.label,
             context);
  }
  
	/**
	 * Always true, whatever position, component or text the curve was created with.
	 */
	@Override
	public final boolean isExternal()
	{return true;
	}

}//end of class
