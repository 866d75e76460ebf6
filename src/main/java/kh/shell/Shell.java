package kh.shell;

import kh.util.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import kh.util.IndentWriter;
import kh.util.MethodUtil;

/**
 *    Simple command line shell that supports adding new commands at
 *    runtime through dynamic loading of classes.  The standard set 
 *    of commands are provided by a separate class.  New commands
 *    can be added by providing the shell with a class.
 *
 */
public class Shell implements Runnable 
{
    private boolean done = false;
    
    private InputStream inStream;
    private OutputStream outStream;
    
	private IndentWriter out;
	private BufferedReader in;
	
	/**
	 * Searched in the order added. The first extension that declares the command's method handles
	 * it, even if other extensions declare it too.
	 */
	private Vector extensions = new Vector();
	
	public Shell(InputStream inArg, OutputStream outArg) throws IOException 
	{
		this(inArg, outArg, null);
	}
	
    public Shell(InputStream inArg, OutputStream outArg, 
                 String[] args) throws IOException 
    {
        inStream = inArg;
        outStream = outArg;
        
        in = new BufferedReader(new InputStreamReader(inStream));
        out = new IndentWriter(outStream);
        
        try {
        	// Registered before any caller can add extensions, so the standard commands always win
        	// a name clash. The shell cannot work without them, so a missing class is raised as an
        	// Error.
        	addExtension( Class.forName( "kh.shell.StandardExtension") );
        } catch( ClassNotFoundException e ) {
        	throw new Error( e.toString() );
        }
    }
    
    public void run() 
    {
        try 
        {

            // Stops at end of input, when readLine returns null, or when a command calls quit().
            // The flag is only checked after the current command returns.
            do 
            {
                out.print("Shell> ");
                out.flush();
                
                String s = in.readLine();
                if (s != null)
                {
                    processCommand(s);
                } 
                else 
                    done = true;
            } while (!done);
        } catch (IOException e) 
        {
            Debug.exception(e);
        }
        
        // Printed on every exit path, including after an IOException.
        out.println("Shell exiting");
        out.flush();
    }
    
    /** 
     * Get the output writer used when executing commands.
     *   
     * @return IndentWriter corresponding to the shell's output.
     */
    public IndentWriter getOutput() { return out; }
    
    /**
     * Get the input reader used when executing commands.
     * 
     * @return BufferedReader corresponding to the shell's input
     */
    public BufferedReader getInput() { return in; }
    
    /**
     * Ask the shell to terminate as soon as possible.
     */
    void quit() { done = true; }
    
    private void reportResult(Object result) 
    {
        if (result != null)
            out.println("Result: " + result);
        else
            out.println("Result: <none>");
    }
    
    private void reportException(Throwable e) 
    {
        out.println("Unable to access method: " + e);
    }
    
    private void interceptedException(Throwable e) 
    {
        out.println("Exception encountered in method: " + e);
        e.printStackTrace(out);
    }

    /**
     * Argument list for commands that take only the Shell. The lookup matches the runtime class of
     * each argument, so the method must be declared exactly process<NAME>(Shell).
     */
    private Object[] nullArgs = { this };

    private Object processExtension( Class c, String commandStr, 
    						 StringTokenizer tokens )
    	throws NoSuchMethodException, InvocationTargetException
    {
   		Object result = null;
    	
    	try {
        	// The command word is upper-cased, e.g. "ls" becomes "processLS". The method must be
        	// static because it is invoked with a null target.
        	String cmdMethod = "process"+commandStr.toUpperCase();

        	Object[] tokenArgs = { this, commandStr, tokens };
        	
        	try {
	        	result = MethodUtil.invoke( c, cmdMethod, null, tokenArgs );
    		} catch( NoSuchMethodException e ) {
				// If this form is missing too, the NoSuchMethodException goes up to the caller,
				// which moves on to the next extension.
				result = MethodUtil.invoke( c, cmdMethod, null, nullArgs );
    		}
    	} catch( IllegalArgumentException e ) {
    		throw new Error( e.toString() );
    	} catch( IllegalAccessException e ) {
    		throw new Error( e.toString() );
    	}
    		
   		return result;
    }
    
    private Object processExtensions( String commandStr, StringTokenizer tokens )
    	throws NoSuchMethodException, InvocationTargetException
    {
    	Enumeration ext = extensions.elements();
   		Object result = null;
   		
    	// Returns on the first extension that has the method, even when the result is null. Only
    	// when none has it is the command reported as bad.
    	while(ext.hasMoreElements()) 
    	{
    		try {
    			return processExtension( (Class)ext.nextElement(), commandStr, tokens );
    		} catch( NoSuchMethodException e ) {}
    	}
    	
    	throw new NoSuchMethodException();
    }
        
    /**
     * Tries to execute a shell command string as if it had been
     * produced by the parser.  Either executes immediately if
     * the command string was valid, or prints an error message.
     * 
     * @param command string containing entire command and arguments.
     */
    public void processCommand(String command) 
    {
        // Splits on whitespace. A blank line makes nextToken throw, which gives the syntax error
        // message.
        StringTokenizer tokens = new StringTokenizer(command);
        
        try 
        {
            String commandStr = tokens.nextToken();
            
            try 
            {
				Object result = processExtensions( commandStr, tokens );
				
                reportResult(result);
            } catch (NoSuchMethodException e) {
                out.println("Bad command: " + commandStr);
            } catch (IllegalArgumentException e) {
                reportException(e);
            } catch (InvocationTargetException e) {
                // Exceptions thrown inside a command arrive wrapped here, including its own
                // NoSuchElementException. So a command with a missing argument prints a stack
                // trace rather than the syntax error.
                interceptedException(e.getTargetException());
            } 
        } catch (NoSuchElementException e) 
        {
            out.println("Syntax error: Token expected");
        }
    }

    /**
     * Adds support for executing a new set of shell commands.
     *  
     * @param shellExtension class that supports new commands.  
     */
    public void addExtension(Class shellExtension) 
    {
    	extensions.addElement( shellExtension );
    }

    /**
     * Removes shell command support if it was previously added.
     *  
     * @param shellExtension command class that supports commands.
     */
    public void removeExtension(Class shellExtension) 
    {
        // Removes only the first occurrence. addExtension does not reject duplicates.
        extensions.removeElement( shellExtension );
    }
    
    /**
     * Creates a new shell on standard input/output.
     * 
     * @param args ignored
     */
    public static void main( String[] args )
    {
    	try {
			// The args array is accepted, but the constructor does not read it.
			Shell s = new Shell( System.in, System.out, args );
	    
    		s.run();
    	} catch( Exception e ) {
    		Debug.exception( e );
    	}
    }
}
