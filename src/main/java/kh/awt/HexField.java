/*
 * Pairs a text field with a base chooser. getValue parses the text in the base chosen there,
 * mapping the selected index through the bases array.
 */
package kh.awt;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
   A text field for an integer with a choice of
   hexadecimal, decimal or octal base.
*/


public class HexField
    extends JPanel
{
    public HexField()
    {
	setSize( 120, 24 );
	
	value = new JTextField( 8 );
	value.setSize( 80, 20 );
	add( value );
	
	base = new JComboBox();
	base.addItem( "Hex" );
	base.addItem( "Dec" );
	base.addItem( "Oct" );
	base.setSelectedIndex( 0 );
	base.setSize( 40, 20 );
	add( base );
    }
    
    public HexField( int initValue )
    {
	this();
	// The initial text is written in hex to match the Hex choice, which is selected by default.
	value.setText( Integer.toHexString( initValue ) );
    }
    
    public int getBase()
    {
	return bases[ base.getSelectedIndex() ];
    }
    
    public int getValue()
	throws NumberFormatException
    {
	String str = value.getText();
	// Text that is not valid in the chosen base throws NumberFormatException; for example, "1f"
	// fails under Dec.
	return Integer.parseInt( str, getBase() );
    }
    
    private static final int[] bases = { 16, 10, 8 };
    private JTextField value;
    private JComboBox base;
	
}
