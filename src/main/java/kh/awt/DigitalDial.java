/*
 * Shows the value as decimal text in a text field that fills the component and sets its preferred
 * size; the field starts out as "?".
 */
package kh.awt;

import javax.swing.JTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class DigitalDial
    extends Dial
{
    public DigitalDial()
    {
	setLayout( new BorderLayout() );
	add( text );
    }
    
    public void setValue( double value )
    {
	text.setText( String.valueOf( value ) );
    }
    
    public Dimension getPreferredSize()
    {
	return text.getPreferredSize();
    }
    
    private JTextField text = new JTextField( "?", 8 );
}
