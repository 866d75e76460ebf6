/*
 * Keeps a Vector of bar values in which the last element is the bar now being written. setValue
 * overwrites that bar, and advanceBar appends a new zero bar, dropping the oldest once the bars
 * fill the width. paintComponent clears the background and draws lines at the advisory and then
 * the warning range bounds. It then draws each bar in the ok color and overpaints the parts that
 * fall inside those ranges. Heights scale between Dial's minValue and maxValue. setValue,
 * advanceBar and paintComponent synchronize on the component.
 */
package kh.awt;

import javax.swing.JComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import kh.math.DoubleRange;

/**
 * Continuous value.
 * Bar graph grows over time.
 * Fixed max number of samples.
 * Color indicates warning status.
 */

public class BargraphDial extends Dial
{
    public BargraphDial()
    {
        setBackground( backgroundColor );
        setOpaque( true );
        // This adds the first bar, so setValue always finds a last element to overwrite;
        // advanceBar removes at most one element and then adds one, so the list never becomes
        // empty.
        advanceBar();
    }
    
    public double getValue()
    {
        return mostRecentValue;
    }
    
    public synchronized void setValue( double newValue )
    {
        // This is the index of the newest bar.
        int max = barValues.size() - 1;
        barValues.setElementAt( new Double( newValue ), max );
        mostRecentValue = newValue;
        
        repaint();
    }
    
    /**
     * Returns number of bars that can be displayed.
     */
    
    private int getMaxNumBars()
    {
        // At 4 pixels per bar, a width of 180 holds 45 bars; a width under 4, as before layout,
        // gives 0.
        return getWidth() / getBarWidth();
    }
    
    private int getBarWidth()
    {
        return 4;
    }
    
    private int getBarHeight( double value )
    {
        double dblHeight = getHeight();
        double dblRelValue = value - minValue;
        double dblRange = maxValue - minValue;
        // With min 0, max 100 and height 180, a value of 50 gives 0.5 * 180 = 90 pixels.
        return (int) ((dblRelValue / dblRange) * dblHeight);
    }
    
    public synchronized void advanceBar()
    {
        int maxBars = getMaxNumBars();
        int numBars = barValues.size();
        
        // While maxBars is 0 the component has no width yet, so nothing is dropped and the list
        // keeps every bar.
        if (numBars >= maxBars && maxBars > 0)
            barValues.removeElementAt( 0 );
        
        barValues.addElement( new Double( 0.0 ) );
    }
    
    private int findValueIndex( int pixelX, int pixelY )
    {
        // Only x counts: bar i spans pixels 4i through 4i+3.
        return pixelX / getBarWidth();
    }
    
    private void drawRanges( Graphics g, DoubleRange[] ranges, DoubleRange value,
            int x, int width )
    {
        if (ranges == null) return;
        int bottomY = getHeight();
        for (int i = 0; i < ranges.length; i++)
        {
            // Only the part of the range that overlaps this bar's span, from 0 to its value, is
            // painted; null is taken as no overlap.
            DoubleRange r = value.getIntersection( ranges[i] );
            if (r != null)
            {
                int topY = bottomY - getBarHeight( r.upper );
                int botY = bottomY - getBarHeight( r.lower );
                g.fillRect( x, topY, width, botY - topY );
            }
        }
    }
    
    private void drawRangeBars( Graphics g, DoubleRange[] ranges )
    {
        if (ranges == null) return;
        int bottomY = getHeight();
        for (int i = 0; i < ranges.length; i++)
        {
            DoubleRange r = ranges[i];
            int y;
            y = bottomY - getBarHeight( r.upper );
            g.drawLine( 0, y, getWidth(), y );
            y = bottomY - getBarHeight( r.lower );
            g.drawLine( 0, y, getWidth(), y );
        }
    }
    
    protected synchronized void paintComponent( Graphics g )
    {
        int barWidth = getBarWidth();
        int bottomY = getHeight();
        int x = 0;
        
        g.setColor( backgroundColor );
        g.fillRect( 0, 0, getWidth(), getHeight() );
        
        g.setColor( adviseColor );
        drawRangeBars( g, advisory );
        
        g.setColor( warningColor );
        drawRangeBars( g, warnings );
        
        for (int i = 0; i < barValues.size(); i++)
        {
            double value = ((Double) barValues.elementAt( i )).doubleValue();
            
            int barHeight = getBarHeight( value );
            // One pixel less than the bar width leaves a dark gap column between neighboring bars.
            int width = barWidth - 1;
            
            DoubleRange barRange = new DoubleRange( 0, value );
            
            g.setColor( okColor );
            g.fillRect( x, bottomY - barHeight, width, barHeight );
            
            g.setColor( adviseColor );
            drawRanges( g, advisory, barRange, x, width );
            
            g.setColor( warningColor );
            drawRanges( g, warnings, barRange, x, width );
            
            x += barWidth;
        }
    }
    
    /**
     * We need to limit the size
     * of the component if we are to make it fit
     * into the display for a given dial size.
     */
    
    public Dimension getPreferredSize()
    {
        return preferredSize;
    }
    
    public String getToolTipText( MouseEvent event )
    {
        int pixelX = event.getX(), pixelY = event.getY();
        
        int index = findValueIndex( pixelX, pixelY );
        try
        {
            // An index past the last bar throws, and the catch then shows the generic label.
            Object obj = barValues.elementAt( index );
            String text = obj.toString();
            return text;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            return "Bar Graph";
        }
    }
    
    private Vector barValues = new Vector();
    
    private double mostRecentValue;
    
    public static final Color backgroundColor = Color.getColor( "kh.awt.bargraph.faceColor", Color.black );
    public static final Color okColor = Color.getColor( "kh.awt.bargraph.okColor", Color.green );
    
    private static Dimension preferredSize = new Dimension( 180, 180 );
}
