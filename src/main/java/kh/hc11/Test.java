/*
 * Test program that opens a serial port through javax.comm, wraps it in an McuLink and has the
 * link assemble and download the testalive.asm resource found beside this class. main only runs
 * the constructor and passes any failure to Debug.exception.
 */
package kh.hc11;

import kh.util.Debug;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

/**
 * ALPHA: Test of assembling and downloading a program through an McuLink.
 */
public class Test
{
//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * Constructor
     */
    public Test() throws Exception
    {
        CommPortIdentifier id = CommPortIdentifier.getPortIdentifier("/dev/cua0");
        // The second argument is the number of milliseconds to wait for the port if another owner
        // holds it.
        SerialPort port = (SerialPort)id.open("Test", 100);
        McuLink link = new McuLink(port);
        link.assembleDownload(getClass().getResource("testalive.asm"), null);
    } // constructor


//============================================================================
// CLASS METHODS
//============================================================================

    /**
     * Entry point.
     */
    public static void main(String args[])
    {
        try
        {
            new Test();
        }
        catch (Exception e)
        {
            Debug.exception(e);
        }
    }

} // Test
