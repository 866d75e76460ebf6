package kh.awt;

import javax.swing.table.AbstractTableModel;

import kh.util.Debug;

/**
 * Model for displaying hex data.
 */


public abstract class HexTableModel
        extends AbstractTableModel
{
    
    /**
     * One label per column, the address and then 16 byte offsets, matching the default bytes per
     * row.
     */
    private static final String[] labels = {
            "Addr",
            "0", "1", "2", "3", "4", "5", "6", "7",
            "8", "9", "A", "B", "C", "D", "E", "F",
    };
    
    /**
     * Starting valid address. Should be no less than zero.
     */
    
    public abstract int getStartAddress();
    
    /**
     * One greater than last valid address,
     * so (end - start) bytes can be viewed.
     */
    
    public abstract int getEndAddress();
    
    /**
     * Get the byte at the address.  Addresses
     * are absolute integers.  Will always be
     * called only with valid values.
     * 
     * @exception java.lang.Exception if the byte can't be read.
     */
    
    public abstract int getByAddress( int address )
            throws Exception;
    
    /**
     * @exception java.lang.Exception if the byte can't be written.
     */
    
    protected void setByAddress( int address, int value )
            throws Exception
    {
        // no-op
    }
    
    public int getBytesPerRow()
    {
        return 0x10;
    }
    
    /**
     * Returns one more because
     * we show the address too.
     */
    
    public int getColumnCount()
    {
        return getBytesPerRow() + 1;
    }
    
    /**
     * Rows are counted from the row-aligned base address
     * up to the end address.
     */
    
    public int getRowCount()
    {
        int end = getEndAddress();
        int base = getBaseAddress(); // not start, or we get wrong # of rows
        // Example: start 0x13 and end 0x25 give base 0x10 and (0x25 - 0x10 - 1) / 16 + 1 = 2 rows.
        if ( end == base )
            return 0;
        else
            return ((end - base - 1) / getBytesPerRow()) + 1;
    }
    
    public String getColumnName( int col )
    {
        return labels[col];
    }
    
    public Class getColumnClass( int columnIndex )
    {
        return String.class;
    }
    
    public boolean isCellEditable( int rowIndex, int columnIndex )
    {
        // The address column is read-only.
        return (columnIndex > 0);
    }
    
    public void setValueAt( Object aValue, int row, int col )
    {
        int bytesPerRow = getBytesPerRow();
        int base = getBaseAddress();
        // Column 1 holds byte 0 of the row, hence the minus one.
        int addr = base + row * bytesPerRow + col - 1;
        // Blank cells before the start or at the end and beyond hold no byte to write.
        if ( addr < getStartAddress() || addr >= getEndAddress() )
            return;
        try
        {
            // Input is read as hex; parse and write failures are only logged.
            int value = Integer.parseInt( aValue.toString(), 16 );
            setByAddress( addr, value );
        }
        catch ( Exception e )
        {
            Debug.exception( e );
        }
    }
    
    private int getBaseAddress()
    {
        int bytesPerRow = getBytesPerRow();
        // Rounds the start down to a row boundary: 0x13 gives 0x10. Relies on a non-negative
        // start.
        return (getStartAddress() / bytesPerRow) * bytesPerRow;
    }
    
    public Object getValueAt( int row, int col )
    {
        try
        {
            int base = getBaseAddress();
            int bytesPerRow = getBytesPerRow();
            int rowBase = base + row * bytesPerRow;
            
            if ( col == 0 )
            {
                return Integer.toHexString( rowBase );
            }
            
            int addr = rowBase + col - 1;
            // Cells before the start or at the end and beyond show blank, so getByAddress only
            // sees valid addresses.
            if ( addr < getStartAddress() || addr >= getEndAddress() )
                return "";
            int value = getByAddress( addr );
            return Integer.toHexString( value );
        }
        catch ( Exception e )
        {
            // A failed read shows this text in the cell instead of propagating.
            return "Exception!";
        }
    }
    
}
