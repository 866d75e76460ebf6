package kh.awt;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import java.awt.Component;
import java.awt.Font;

import kh.math.DoubleRange;
import kh.util.Debug;
import kh.util.WarningValueReceiver;

/**
 * Shows an analog value, on an optional
 * analog dial, and on a digital textfield.
 *
 * <p>It defaults to using a DigitalDial to
 * display the value, but one can use
 * other sources (such as a dial).
 */

public class AnalogDigitalDial extends JComponent
    implements WarningValueReceiver
{
    /**
     * Stacks children top to bottom; the digital display is always present.
     */
    public AnalogDigitalDial()
    {
	Debug.debugln( "AnalogDigitalDial()" );
	setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );
	add( digital.getComponent() );
    }
    
    public AnalogDigitalDial( AwtValueReceiver analogDial )
    {
	this();
	setAnalogDial( analogDial );
    }
    
    public AnalogDigitalDial( AwtValueReceiver analogDial, String title )
    {
	this( analogDial );
	setBorder( BorderFactory.createTitledBorder( title ) );
    }
    
    public AnalogDigitalDial( String title )
    {
	this();
	setBorder( BorderFactory.createTitledBorder( title ) );
    }
    
    /**
     * Replaces the analog display and returns the previous one, or null if there was none.
     */
    public AwtValueReceiver setAnalogDial( AwtValueReceiver newAnalog )
    {
	Debug.debugln( "AnalogDigitalDial.setAnalogDial " + newAnalog );
	AwtValueReceiver old = analog;
	if ( old != null )
	{
	    remove( old.getComponent() );
	}
	
	analog = newAnalog;
	if ( analog != null )
	{
	    // Added at index 0 so the analog display sits above the digital one.
	    Component comp = analog.getComponent();
	    add( comp, 0 );
	}
	
	return old;
    }
    
    public AwtValueReceiver getAnalogDial()
    {
	return analog;
    }
    
    
    /**
     * The analog display, where there is one, and the digital one both receive the value.
     */
    public void setValue( double value )
    {
	if ( analog != null )
	    analog.setValue( value );
	digital.setValue( value );
    }
    
    public void setMinValue( double value )
    {
	if ( analog != null )
	    analog.setMinValue( value );
	digital.setMinValue( value );
    }
    
    public void setMaxValue( double value )
    {
	if ( analog != null )
	    analog.setMaxValue( value );
	digital.setMaxValue( value );
    }
    
    
    public void setAdvisoryRanges( DoubleRange[] array )
    {
	if ( analog != null )
	    analog.setAdvisoryRanges( array );
	digital.setAdvisoryRanges( array );
    }
    
    
    public void setWarningRanges( DoubleRange[] array )
    {
	if ( analog != null )
	    analog.setWarningRanges( array );
	digital.setWarningRanges( array );
    }
    
    /**
     * Read back from the analog display, or the digital one where there is none; setters keep both
     * displays holding the same arrays.
     */
    public DoubleRange[] getAdvisoryRanges()
    {
	return ((analog != null) ? analog : digital).getAdvisoryRanges();
    }
    
    public DoubleRange[] getWarningRanges()
    {
	return ((analog != null) ? analog : digital).getWarningRanges();
    }
    
    
    
    private static class DigitalField
	    extends JTextField
    {
	DigitalField( AnalogDigitalDial dial )
	{
	    this.dial = dial;
	    setEditable( false );
	    setOpaque( false );
	    setBorder( null );
	    setHorizontalAlignment( SwingConstants.CENTER );
	    Font oldFont = getFont();
	    setFont( new Font( oldFont.getName(), oldFont.getStyle(), oldFont.getSize() + 4 ) );
	}
	
	private AnalogDigitalDial dial;
    }
    
    /**
     * Null until a display is passed to a constructor or setAnalogDial.
     */
    private AwtValueReceiver analog;
    
    /**
     * The display used to show the value...maybe
     * this should be typed as DigitalDial so we
     * could pawn off configuration on it...
     */
    
    private AwtValueReceiver digital = new DigitalDial();
}
