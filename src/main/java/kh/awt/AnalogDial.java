/*
 * Paints a filled round face centered in the component and gives subclasses shared geometry: the
 * center, a radius that leaves a 40-pixel margin, and the screen point for an angle and radius.
 * Subclasses supply setValue.
 */
package kh.awt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

/**
 * A round dial face drawn around the center of the component.
 */

public abstract class AnalogDial
    extends Dial
{
    
    protected void paintComponent( Graphics g )
    {
	paintDial( g );
    }
    
    private void paintDial( Graphics g )
    {
	Color oldColor = g.getColor();
	
	g.setColor( defaultFaceColor );
	
	Point center = getCenter();
	int radius = getMaxRadius();
	
	g.fillOval( center.x - radius, center.y - radius, 2 * radius, 2 * radius );
	
	// The earlier color is put back so that painting done after the face is not affected.
	g.setColor( oldColor );
    }
    
    protected int getMaxRadius()
    {
	Dimension size = getSize();
	// For a 200x300 component this is 200/2 - 40 = 60.
	return Math.min( size.width, size.height ) / 2 - 40;
    }
    
    protected Point getCenter()
    {
	return new Point( getWidth() / 2, getHeight() / 2 );
    }
    
    protected Point getPoint( double angle, int radius )
    {
	// degrees to radians
	angle *= (float) (Math.PI / 180);
	Point pt = new Point( (int) (Math.cos( angle ) * radius),
			      (int) (Math.sin( angle ) * radius) );
	// Screen y grows downward, so y is negated to make angles run counterclockwise from the
	// positive x axis; 90 degrees points straight up.
	pt.y = -pt.y;
	Point center = getCenter();
	pt.x += center.x;
	pt.y += center.y;
	
	return pt;
    }
    
    public abstract void setValue( double newValue );
    
    public static final Color defaultFaceColor = Color.getColor( "kh.awt.dial.faceColor", Color.black );
    
}
