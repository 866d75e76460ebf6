/*
 * Shows a NamedValueSet as a two-column table, one row per value, with its name and its current
 * value as text.
 */
package kh.util;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import java.util.Enumeration;

public class NamedValuePanel extends JTable 
{
	private static class TableModel extends AbstractTableModel 
	{
		private NamedValuePanel panel;
		private NamedValueSet values;
		
		public TableModel(NamedValuePanel panel, NamedValueSet values) 
		{
			super();
			this.panel = panel;
			this.values = values;
		}
		
		public int getColumnCount()
		{
			return 2;
		}
		public int getRowCount()
		{
			return values.size();
		}
		public String getColumnName(int col)
		{
			return col == 0 ? "Name" : "Value";
		}
		public Object getValueAt(int row, int col)
		{
			NamedValue v = null;
			Enumeration e = values.elements();
			
			// Walks the enumeration afresh for each cell up to the row-th element, so each lookup
			// costs time in proportion to the row.
			for(int match = 0; match <= row && e.hasMoreElements(); match++)
				v = (NamedValue)e.nextElement();
			
			try {
				// A value whose getValue throws shows as "Exception!" instead of breaking the
				// table.
				return col == 0 ? v.getName() : String.valueOf(v.getValue());
			} catch( Exception e1 ) {
				return "Exception!";
			}
		}
	}

	public NamedValuePanel( NamedValueSet set )
	{
		super();
		
		setModel( new TableModel( this, set ) );
	}
}
