/*
 * Calls a method by name through reflection, taking parameter types from the arguments themselves.
 */
package kh.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MethodUtil {
    public static Object invoke(String theClass, String method, Object obj, Object[] args)
      throws
             IllegalAccessException,
             IllegalArgumentException, 
             InvocationTargetException, 
             ClassNotFoundException,
             NoSuchMethodException 
    {
        return invoke(Class.forName(theClass), method, obj, args);
    }
    
    public static Object invoke(Class theClass, String method, Object obj, Object[] args)
      throws
             IllegalAccessException,
             IllegalArgumentException, 
             InvocationTargetException, 
             NoSuchMethodException 
    {
        Class[] argTypes = new Class[args.length];
        
        for (int i = 0; i < args.length; i++) {
            // Runtime classes are used as is, so getMethod matches only methods whose declared
            // parameter types are exactly these; a parameter declared as a supertype is not found.
            // A null argument fails here.
            argTypes[i] = args[i].getClass();
        }
        
        Method methodObj = theClass.getMethod(method, argTypes);
        
        // Passing null for obj calls a static method.
        return methodObj.invoke(obj, args);
    }
}
