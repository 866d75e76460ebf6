package kh.awt;

import javax.swing.JComponent;

import java.awt.Color;
import java.awt.Dimension;

import kh.math.DoubleRange;

/**
 * Handles configuration for dials
 * up to right before the drawing is done.
 * Dials implement WarningValueReceiver
 * and should also inherit from
 * BoundedValueReceiver.
 */

public abstract class Dial
    extends JComponent
    implements AwtValueReceiver
{
    
    /**
     * We need to limit the size
     * of the component if we are to make it fit
     * into the display for a given dial size.
     */
    
    public Dimension getPreferredSize()
    {
	return preferredSize;
    }
    
    public JComponent getComponent()
    {
	return this;
    }

    public abstract void setValue( double newValue );
    
    /**
     * The array is stored as given; null means no ranges are drawn.
     */
    public void setAdvisoryRanges( DoubleRange[] array )
    {
	advisory = array;
    } 
    
    public void setWarningRanges( DoubleRange[] array )
    { 
	warnings = array;
    }
    
    public DoubleRange[] getAdvisoryRanges()
    {
	return advisory;
    }
    
    public DoubleRange[] getWarningRanges()
    {
	return warnings;
    }
    
    public void setMinValue( double value)
    {
	minValue = value;
    }
    
    public void setMaxValue( double value)
    {
	maxValue = value;
    }
    
    protected DoubleRange[] warnings;
    protected DoubleRange[] advisory;
    
    /**
     * The default scale runs from 0 to 100.
     */
    protected double minValue;
    protected double maxValue = 100.0;
   
    /**
     * Both colors come from integer system properties via Color.getColor, with yellow and red as
     * defaults.
     */
    public static final Color adviseColor = Color.getColor( "kh.awt.adviseColor", Color.yellow );
    public static final Color warningColor = Color.getColor( "kh.awt.warningColor", Color.red );
    
    private static Dimension preferredSize = new Dimension( 180, 180 );
}
