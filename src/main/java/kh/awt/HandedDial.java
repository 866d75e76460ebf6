/*
 * Draws one line per hand from the dial center, over the face that the superclass paints. setValue
 * gives every hand the same value divided by that hand's divisor and repaints. The per-hand
 * setters change a single hand and do not repaint. Each hand's angle comes from degreeFromValue,
 * and its length is a fraction of getMaxRadius.
 */
package kh.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A scaled dial showing its value with one or more hands.
 */
public class HandedDial
    extends ScaledDial
{
    private class HandInfo
    {
        public double value;
        /**
         * By default a hand reaches 0.9 of the maximum radius.
         */
        public double length = 0.9f;
        public Color color = defaultHandColor;
        public double divisor = 1.0;
        
        public String toString()
        {
            return new StringBuffer().append( "hand: " )
                    .append( value ).append( ", " )
                    .append( length ).append( ", " )
                    .append( color ).toString();
        }
        
        public void paint( Graphics g, Point center )
        {
            g.setColor( color );
            double degrees = degreeFromValue( value );
            // For example, a length of 0.9 with a maximum radius of 50 gives 45 pixels.
            int radius = (int) (length * getMaxRadius());
            Point p = getPoint( degrees, radius );
            g.drawLine( center.x, center.y, p.x, p.y );
        }
    }
    
    public HandedDial( int numHands )
    {
        hands = new HandInfo[numHands];
        for( int i = 0; i < numHands; i++ )
        {
            hands[i] = new HandInfo();
        }
    }
    
    public void setValue( double value )
    {
        setHands( value );
    }
    
    public void setHands( double value )
    {
        for( int i = 0; i < hands.length; i++ )
        {
            // divisor lets each hand scale the value somewhat
            // arbitrarily
            hands[i].value = value / hands[i].divisor;
        }
        repaint();
    }
    
    /**
     * The specified hand will have the given value.
     */
    public void setHandValue( int handNum, double value )
    {
        // There is no repaint here, so the change appears at the next paint. Valid hand numbers
        // run from 0 to numHands - 1.
        hands[handNum].value = value;
    }
    
    /**
     * Length is a fraction of the dial's maximum radius.
     */
    public void setHandLength( int handNum, double length )
    {
        hands[handNum].length = length;
    }
    
    /**
     * The specified hand will have the given color.
     */
    public void setHandColor( int handNum, Color color )
    {
        hands[handNum].color = color;
    }
    
    protected void paintComponent( Graphics g )
    {
        // The face is painted first so that the hands are drawn on top of it.
        super.paintComponent( g );
        paintHands( g );
    }
    
    private void paintHands( Graphics g )
    {
        Color oldColor = g.getColor();
        
        Point center = getCenter();
        
        for( int i = 0; i < hands.length; i++ )
        {
            hands[i].paint( g, center );
        }
        // The earlier color is restored after the hands have set their own colors.
        g.setColor( oldColor );
    }
    
    public static final Color defaultHandColor = Color.getColor(
            "kh.awt.dial.handColor", Color.white );
    
    private HandInfo hands[];
    
}
