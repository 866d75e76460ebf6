package kh.awt;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import java.awt.Component;
import java.awt.Container;

/**
   A text field for an integer with a choice of
   hexadecimal, decimal or octal base.
*/


public class HexField
    extends JPanel
{
    public HexField()
    {
	((Component ) this).setSize( 120, 24 );
	
	value = new JTextField( 8 );
	((Component) value).setSize( 80, 20 );
	((Container) this).add( value );
	
	base = new JComboBox();
	base.addItem( "Hex" );
	base.addItem( "Dec" );
	base.addItem( "Oct" );
	base.setSelectedIndex( 0 );
	((Component) base).setSize( 40, 20 );
	((Container) this).add( base );
    }
    
    public HexField( int initValue )
    {
	// The initial text is hex to match the default base selection.
	this();
	((JTextComponent) value).setText( Integer.toHexString( initValue ) );
    }
    
    public int getBase()
    {
	// bases is ordered like the combo items: Hex, Dec, Oct.
	return bases[ base.getSelectedIndex() ];
    }
    
    public int getValue()
	throws NumberFormatException
    {
	String str = ((JTextComponent) value).getText();
	// Throws NumberFormatException for text that is invalid in the selected base, e.g. "1F" under
	// Dec.
	return Integer.parseInt( str, getBase() );
    }
    
    private static final int[] bases = { 16, 10, 8 };
    private JTextField value;
    private JComboBox base;
	
}
