package kh.util;

/**    
 *    A generic assertion class.
 * 
 */
public final class Assert extends IllegalStateException {
    /**
     * Assert that a boolean expression is true. Else throw an IllegalStateException
     * with a nondescript string.
     * 
     * @param expression the result of your assertion 
     */
    public static final void check(boolean expression) 
    {
    	// The message carries no detail. The stack trace shows where the check failed.
    	if( !expression )
    		throw new IllegalStateException( "Assertion failure" );
    }
    

    /**
     * Throw an IllegalStateException with string output "Not Implemented".
     * 
     * Intended for use by stub functions that were not necessary for initial
     * testing or only for this class if the superclass calls something that
     * isn't needed.  
     */
    public static final void notImplemented() {
        throw new IllegalStateException("Not Implemented");
    }
}
