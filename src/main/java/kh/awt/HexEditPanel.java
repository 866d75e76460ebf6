/*
 * Sets up a JTable over a HexTableModel with fixed column order and widths: 48 pixels for the
 * address column and 24 for each byte column. The grid is hidden, and auto-resize is turned off so
 * that those widths hold.
 */
package kh.awt;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
   A table showing memory as hex bytes, one address column
   followed by the byte columns.
*/


public class HexEditPanel
    extends JTable
{
    
    public HexEditPanel( HexTableModel model )
    {
	setModel( model );
	
	setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	setShowGrid( false );
	
	JTableHeader header = getTableHeader();
	header.setReorderingAllowed( false );
	header.setResizingAllowed( false );
	
        TableColumnModel cols = getColumnModel();
        
        int numCols = model.getColumnCount();
        
        cols.getColumn( 0 ).setPreferredWidth( 48 );
        for ( int i = 1; i < numCols; i++ )
        {
            cols.getColumn( i ).setPreferredWidth( 24 );
        }
    }
	
}
