package app.schematic;

import app.ui.MessageDialog;
import java.io.File;
import javax.swing.JOptionPane;

/**
 * Holds one parsed curve: a type index into typeNames plus its numeric parameters, and maps x to
 * an integer y clamped to -maxY..maxY.
 */
public class CurveFunction {
	/** In this array there are the names of the types of curve functions.
	IMPORTANT: The indices just MUST be 0 upto (typeNames.length)*/
  private static  String[] typeNames={"range", //index 0
                                      "poly",//index 1
                                      "step", //index 2
                                      "lin",//index3
                                      "log",//index 4
                                      "ln",//index 5
                                      "const"//index 6
                                      };
  
  /** saves which function type is used by this CurveFunction instance.
            There is just one fnc-type supported, thats why byte is valid. 
            IMPLEMENTATION NOTE:
            For implementation reasons (there is the switch statement in the 
            {@link #evaluate(double, int)}-method), 
            the order of fnc-types in this byte is CRUCIAL: 
            the # of the fnc-type is associated with the index of it's 
            fn-type-name in the fnc-type(typeName)-array. 
            Since the byte is initialised with the 0 by default, the 0 represents 
            fn-type "range", for example, since "range" is the Zero-th elelment of 
            fnc-type-array. */
  protected byte functionType;    	
  
	/** This array saves the parameters of the caracteristic curve.
	The meaning of the parameters depends on the {@link #functionType}. 
	For example, for functionType = poly the first parameter is the constant offset
	and the parameter at index i is the factor for x^i.
	*/
	protected double[] parameters;  
	
  /** this String is just loaded for fast displaying.
      It contains the text that is parsed and that was choosen when creating the fnc.*/
  private String text;       
  
	
	/**Returns the actual y- value in a range of -0.5*scale to +0.5*scale. If the value is not defined, returns the 
	 * default value {@link #defaultValue()}
	*Converts the y-value from actual fnc value to a integral y-scale of half of scaling.
	* The lower limit out of a curve has got a y-value of -0.5*<code>scale</code> and the upper limit of a curve
	* has got a y-value of 0.5*<code>scale</code> */

  public int evaluateScaled(double xValue, int scale)
  {return evaluate(xValue,(int)(0.5f*scale));
  }
	
	/**Returns the actual y- value in a range of -maxY to +maxY. If the value is not defined, returns the 
	 * default value {@link #defaultValue()} If y is smaller than -maxY, -maxY is returned;if y is larger than maxY,
	 * maxY is returned.
	*Converts the y-value from actual fnc value to a integral y-value of a given maxY-value.*/
  public int evaluate(double xValue, int maxY)
  {int minY = -1*maxY;
   // NaN marks "not defined"; it leads to defaultValue() instead of clamping.
   double yValue;  //liefert anzuzeigenden Schirm-y-Wert
      switch(functionType)
      { case 0: //range
        {double xMax = parameters[0];
         double xMin = parameters[1];
         // parameters[0] maps to minY and parameters[1] to maxY. For "range 2" (stored as -2, 2)
         // and maxY 50: x=-2 gives -50, x=0 gives 0, x=2 gives 50.
         yValue = minY + (maxY-minY)* (xValue-xMax)/ (xMin-xMax);
        }
        break;

        case 1: //poly
        yValue = parameters[0];
        // The coefficient at index ii multiplies x^ii, so "poly 1 0 2" at x=3 gives 1+0*3+2*9 =
        // 19.
        for(int ii=1;ii<parameters.length;ii++)
        {yValue += parameters[ii] * Math.pow(xValue, ii);
        }
        break;


        case 2://step
        double xOfStepchange; //den x_Wert, ab dem eine Stufe definiert ist.
        // Left of the first step the result is minY, not the first y-value.
        if(xValue<parameters[0])
        { yValue= minY;
          break;
        }
        double yValuetemp= Double.NaN;
        // Every pair whose x is reached overwrites the result, so the last one wins. This depends
        // on parse() rejecting x-values that are not strictly ascending. For "step 0 10 5 20": x=3
        // gives 10, x=7 gives 20.
        for(int ii=0;ii<parameters.length;ii+=2)
        {xOfStepchange= parameters[ii];
         if   (xValue >= xOfStepchange)
          {yValuetemp = parameters[ii+1];  //if msec >= xOfStepchange, take y-Value for this step
          }
        }
        // Since x is already at least parameters[0], NaN can only remain here if xValue or a
        // parameter is NaN.
        yValue = yValuetemp;
        if(Double.isNaN(yValue))
        {System.err.println("step - fcn not defined for value "+String.valueOf(xValue));
          for(int ii=0; ii<parameters.length;ii+=2)
          {System.err.println("    " + ii +
                             " x=" + parameters[ii] +
                             " y=" + parameters[ii+1]);
        }
        }
        break;

        case 3://lin
        double xStart = parameters[0];
        double yStart = parameters[1];
        // The last pair holds the right end; from there on, yEnd is returned unchanged.
        double xEnd = parameters[parameters.length-2];
        double yEnd = parameters[parameters.length-1];
        if(xValue< xStart)
        {yValue = yStart;}
        else
        {if(xValue >= xEnd)
         {yValue = yEnd;}
         else
         {yValue = Double.NaN;
          double yTemp = Double.NaN;
          double proportionOfYDifference= 0;//0..1  hier: Anteil xValue an der Differenz zwischen 2 x-Punkten;
                                //0 entspricht dem y-Wert an der x-Stelle Breakpoint[i]
                                //zwischen 0 und 1 entspricht einem Anteil am y-Gesamt-Bereich
           for(int ii=0;ii<parameters.length-2;ii+=2)
           { if ((xValue >= parameters[ii]) && (xValue < parameters[ii+2]))
             { proportionOfYDifference = (xValue - parameters[ii])/(parameters[ii+2]-parameters[ii]) ;
               yStart = parameters[ii+1];
               yEnd   = parameters[ii+3];
               yTemp = (1 - proportionOfYDifference)* yStart+
                        proportionOfYDifference* yEnd  ;
               // Only one segment can contain x, because x-values are strictly ascending.
               break; //jump out of this loop
             }
           }
           yValue = yTemp;
           if(Double.isNaN(yValue))
           {System.err.println("step - fcn not defined for value "+String.valueOf(xValue));
             for(int ii=0; ii<parameters.length;ii+=2)
             {System.err.println("    " + ii +
                                " x=" + parameters[ii] +
                                " y=" + parameters[ii+1]);
            }
            }
         }
        }
        break;

        case 4: //log mit veränderbarer Basis.
        //parameters[0]= base, parameters[1]=scale, parameters[2]= offset
        double base = parameters.length>0? parameters[0]: 10;
        double scale = parameters.length>1? parameters[1]: 1;
        double offset = parameters.length>2? parameters[2]: 0;
        // Bases 10 and e use the direct functions; any other base uses the change of base, e.g.
        // base 2 at x=8 gives log10(8)/log10(2) = 3. x=0 yields -Infinity, which is clamped to
        // -maxY; negative x yields NaN and therefore the default value.
        if (base == 10)
        {yValue = (scale * Math.log10(xValue)+ offset);
        }else
        {if (base == Math.E)
         {yValue = (scale * Math.log (xValue)+ offset);
         }else
         {yValue = (scale * (Math.log10(xValue) / Math.log10(base)) + offset);
         }
        }
        break;

        case 5: //ln
        // scale and offset are the variables declared in case 4, reused here because one switch
        // block shares its locals.
        scale = parameters.length>0? parameters[0]: 1;
        offset = parameters.length>1? parameters[1]: 0;
        yValue = (scale * Math.log (xValue)+ offset);
        break;

        case 6: //const
        yValue = parameters[0];
        break;

        // This is reached only if functionType is outside 0..6.
        default: MessageDialog.display("function type"+String.valueOf(functionType)+"does not have a defined function value","ERROR",
                              JOptionPane.ERROR_MESSAGE);
                              throw new IllegalArgumentException();
       }
      // Infinite values are not NaN, so they are clamped below rather than defaulted.
      if(Double.isNaN(yValue))
      {System.err.println("y value for x="+xValue + " is not defined. y is set to "+defaultValue());
        return defaultValue();
      }
      else
      {if(yValue<minY) {yValue = minY;}
       else
       {if(yValue>maxY) {yValue = maxY;}
       }
      }
      // The cast truncates toward zero: 15.9 becomes 15 and -2.7 becomes -2.
      return (int)yValue;

  }
    
 
  
   /**
   * Parses a text of a curve function into a real function and stores the function.
   * Text is like "range -2.4 1.5" or "step -1.2; 0.33; 2.1; 0.67".

   * @param state the SpiceResult that provides information about resistor value range and so, so that expression "imax" can be replaced
   * by it's actual values.
   * @param changeState if true, the preview is redrawn after the function was stored
   */
  public final boolean parse(String text, SpiceResult state, boolean changeState)
  {  text = text.toLowerCase().replace('_',' ');
	  // Lowercasing and turning '_' into blanks first lets "Range_2" parse like "range 2".
	  text = TextUtils.collapseWhitespace(text);
	  text = text.trim();
      if(state==null)
      {state=AppState.getCurrentDocument();
      }
    //--the variables describing the state of the network .syystems are replaced by their values:
      text= text.trim();

      // Without a state, the placeholders get fixed defaults so the text still parses as numbers.
      if ((state == null) || (state.mode<=0) )
      {text = text.replace("[imin]","-1.0");
       text = text.replace("[imax]","1.0");
      }
      else //there are state variables
      {text = text.replace("[imin]","-"+state.currentRange());
       text = text.replace("[imax]",""+state.currentRange());
      }
      if((state==null) ||((state.saveNodes<=0) ))
      {text = text.replace("[vmin]","-240.0");
       text = text.replace("[vmax]","240.0");
      }
      else //there are state variables
      {text = text.replace("[vmin]","-"+state.voltageRange());
        text = text.replace("[vmax]",""+state.voltageRange());
      }
      // Blanks, ';', '|' and parentheses all separate words, so "log(2)(3)" gives log, 2, 3. Empty
      // text gives one empty word, and no type matches it.
      String[] words =  text.split("[ ;|()]+");

      byte fType=-1;  //init: no type
      // This is a prefix match in array order, so "linear" becomes lin and "constant" becomes
      // const. The loop index is the stored type, which must match the cases in evaluate().
      for(byte t=0;t < typeNames.length;t++)
      {if(words[0].startsWith(typeNames[t]))
       {fType = t;
        break;
       }
      }

      //Check wether parameters are double-numbers and transform them to arrays
      double[] pars = new double[words.length-1];
      // Besides plain numbers, only the words "pi" and "euler" are accepted.
      for(int p=1;p<words.length;p++)
      {try{pars[p-1]=Double.parseDouble(words[p]);
          }
       catch (NumberFormatException e)
       { if(words[p].contentEquals("pi"))
         {pars[p-1]=Math.PI;
         }else
         {if(words[p].contentEquals("euler"))
          {pars[p-1]=Math.E;
          } else
          {return showError("The following parameter is not a correct number: "+words[p]);
          }
         }
       }
      }

      //---check wether the parameters fit to the type of fnc-def
      if(fType<0)//if a fnc-type wasnt set above
        {String allNames="Please start the text by specifying the function type.\nYou can use one of these:";
         for(String n:typeNames )
         {allNames +="\n"+n;
         }
         return showError(allNames);
        }
      else //=had a fnc-type
      {if(fType==0) //range :
        {if(pars.length==1)
         {//ok, accept that, translate into 2 parameters:
          // A single value h becomes the symmetric pair -h, h, e.g. "range 1.5" gives -1.5, 1.5.
          double h = pars[0];
          pars = new double[2];
          pars[0]= 0-h;
          pars[1]= h;
         }
         else
         {if(pars.length!=2)
          {return showError("range needs 1 or 2 parameters, but this text has "+pars.length);
          }
         }
        }
       else if(fType==1) //poly
       {//ok, and correct in any case ..
       }
      else if((fType==2) || (fType==3)) //step and lin: pairs of x,y
      {if((pars.length & 1)==1)//if last bit is 1, number is odd
        {return showError("step and lin need combinations of x- and y- values."+
                         "So this should be an even number of parameters. But here we have " +pars.length +" params.");
        }
        if(pars.length <2)
        {return showError("step and lin need at least one pair of x- and y- values," +
                          "so at least 2 parameters. But here we have only"+pars.length +" params.");
        }
        // Strictly ascending x-values are required by the step and lin evaluation.
        for(int i=2; i<pars.length;i+=2)
        {if(pars[i] ==pars[i-2])
          {return showError("the x-value "+pars[i]+" occurs more"+
                            " than one time.\n"+
                            "Therefor y- value is ambigous. Please select non-ambiguous text");
          }
         if(pars[i] <pars[i-2])
            {return showError("the x-value "+pars[i]+" is smaller than the previous x-value"+
                              pars[i-2]+
                              "\n Please enter the x-values in ascending order");
        }
        }
        //---check wether y-values are in the allowed range:
        int yMax = Settings.getIntLimit(ScaleKey.INFOHEIGHT) / 2;
        // y-values are pixels limited to half of INFOHEIGHT, e.g. 200 allows -100..100.
        int yMin = -1 * yMax;
        for(int i=1; i<pars.length;i+=2)
        {if(pars[i] >yMax)
         {return showError("a given y-value is "+pars[i]+"pixel,"+
                            " but the maximal y-value that matches this window is 0.5*INFOHEIGHT="+
                            yMax+"pixel.\n\n"+
                            "(You can specify INFOHEIGHT in the settings.");
         }
         if(pars[i] <yMin)
         {return showError("a given y-value is "+pars[i]+"pixel,"+
                            " but the minimal y-value that matches this window is -0.5*INFOHEIGHT="+
                            yMin+"pixel.\n\n"+
                            "(You can specify INFOHEIGHT in the settings.");
         }

        }
      }
       else if((fType==4) || (fType==5)) //log und ln
       {if((fType==4) && (pars.length>0))
         {if(pars[0]<=0)
          {return showError("the base of a logarithmus-function must be larger than zero, but here specified"+
                             "is "+pars[0]);
        }
         }
         if(fType==4) //logarithmus
        {if(pars.length>3)
         {return showError("log may take up to three parameters, such as" +
              "log (base) (factor) (offset) , but here are given "+pars.length +
              " parameters.");
        }
        } else
        {if(fType==5) //ln
         {if(pars.length>2)
          {return showError("ln may take up to two parameters, such as" +
              "ln (factor) (offset) , but here are given "+pars.length +
              " parameters.");
        }
        }

        }//end of checks of logarithm-function
       }//end of checks for logarithm function
       else if (fType==6 )//constant
       {if(pars.length!=1)
        {return showError("constant needs exactly one parameter,"+
                            "but here are given "+pars.length +" parameters");
        }
       }     else
        {throw new IllegalArgumentException("setting for ftype="+fType+
                                            " is not specified");
      }
      }
      //-------------all Tests done.

      //---------add this stuff:
      this.text = text;
      // The fields change only after every check passed, so a rejected text leaves the previous
      // function intact. The stored text is the normalized one with placeholders replaced.
      functionType = fType;
      parameters = pars;

      //-----------------------
      if(changeState)
      {ProjectController.renderPreview(Palette.getCnsFrameColor());
      }
      return true;
    } //end of parse

    /** Value that is returned when the function is not defined for an x-value.*/
    public int defaultValue()
    {return 0;
    }
    
    
  /**Builds the text representing the curve-fnc from its type and parameters.
   * For parsing a text into a fnc, see method <code>parse</code>.
   */
  protected final void buildText()
  {text = typeNames[functionType];
    // Parameters are appended with Double's default formatting, e.g. "range -2.0 2.0".
    for(double parameter:parameters)
    {text = text+" "+parameter;
    }
  }

  public final String getText()
  {if(text==null) buildText();
   return text;
  }

  /** Shows an error message and returns [false]. */
  private static boolean showError(String msg)
  { File f = new File(ByteTextBuilder.sectionHeader(true)+"curves.html");
    // The message offers the curves help page next to the dialog.
    MessageDialog.display(msg,"wrong text",JOptionPane.ERROR_MESSAGE,f);
    // Always false, so callers can return its result as the parse() failure.
    return false;
  }
}
