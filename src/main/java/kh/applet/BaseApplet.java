/*
 * Applet base whose two-argument getParameter returns the given default when the named parameter
 * is absent.
 */
package kh.applet;

import java.applet.Applet;

public class BaseApplet extends Applet
{
    public String getAppletInfo( )
    {
	return "Author: author@mail.example";
    }
    
    public String getParameter( String name, String dflt )
    {
	String result = getParameter( name );
	if (result == null )
	    result = dflt;
	return result;
    }
    
}
