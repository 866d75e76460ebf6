/*
 * Holds the shell's built-in commands as public static methods that the shell finds by name,
 * "process" plus the command in upper case, e.g. "ls" becomes processLS. The shell first tries a
 * (Shell, String, StringTokenizer) signature and then a (Shell) one, so either form works. The
 * system property "user.dir" serves as the shared working directory: CD writes it, and LS and PWD
 * read it.
 */
package kh.shell;

import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;

import kh.util.Assert;
import kh.util.Debug;
import kh.util.IndentWriter;

public class StandardExtension {
    private static void dumpThreads(IndentWriter out, ThreadGroup g) {
        // activeCount is only an estimate, so the loop uses the count that enumerate returns
        // rather than the array length; false keeps subgroups' threads out.
        Thread threads[] = new Thread[g.activeCount()];
        int numThreads = g.enumerate(threads, false);
        
        if (numThreads > 0) {
            out.println("Threads:");
            
            out.indent();
            
            for (int i = 0; i < numThreads; i++) {
                out.println(threads[i].toString());
            }
            
            out.unindent();
        }
    }
    
    /**
     * Each group prints its own threads and then recurses into its direct subgroups, one indent
     * deeper per level, so indent and unindent must stay paired.
     */
    private static void dumpAllThreads(IndentWriter out, ThreadGroup g) {
        out.println("Thread Group: " + g);
        dumpThreads(out, g);
        
        ThreadGroup[] groups = new ThreadGroup[g.activeGroupCount()];
        int numGroups = g.enumerate(groups, false);
        
        if (numGroups > 0) {
            out.println("Subgroups: ");
            
            out.indent();
            
            for (int i = 0; i < numGroups; i++) {
                dumpAllThreads(out, groups[i]);
            }
            
            out.unindent();
        }
    }

    public static void showContents(IndentWriter out, File dir) {
        String[] files = dir.list();
        
        // list() gives null where dir is no directory, e.g. after CD to a path that isn't there.
        if (files == null) {
            out.println("Not a directory: " + dir);
            return;
        }
        
        for (int i = 0; i < files.length; i++) {
            out.println(files[i]);
        }
    }

    public static void processPWD(Shell s) throws IOException {
        IndentWriter out = s.getOutput();
        
        out.println(System.getProperty("user.dir"));
    }

    public static void processLS(Shell s, String commandStr, StringTokenizer tokens) {
        IndentWriter out = s.getOutput();
 
        File curDir = new File(System.getProperty("user.dir"));
        
        showContents(out, curDir);           
    }
    
    public static void processDIR(Shell s, String commandStr, StringTokenizer tokens) {
        processLS(s, commandStr, tokens);
    }

    public static void processCD(Shell s, String commandStr, StringTokenizer tokens) {
        s.getOutput();

        // With no argument, nextToken throws; the reflective call wraps this, and the shell prints
        // it as an exception in the method.
        String newdirstr = tokens.nextToken();            
        File newdir = new File(newdirstr);
        // A relative name is joined to the current directory, e.g. "c" under "/a/b" becomes
        // "/a/b/c"; the path is not checked for existence here.
        if (!newdir.isAbsolute())
            newdir = new File(System.getProperty("user.dir"), newdirstr);
        
        Properties props = System.getProperties();
        
        try {
            props.put("user.dir", newdir.getCanonicalPath());
        } catch (IOException e) {
            Debug.exception(e);
        }
    }
    
    public static void processTHREADS(Shell s) {
        IndentWriter out = s.getOutput();
        
        // The climb to the root group makes the dump cover every group, not only the caller's.
        ThreadGroup g = Thread.currentThread().getThreadGroup();
        ThreadGroup parent;
        
        while ((parent = g.getParent()) != null) {
            g = parent;
        }

        dumpAllThreads(out, g);
    }

    public static void processHELP(Shell s) {
        IndentWriter out = s.getOutput();
        java.lang.reflect.Method[] methods = StandardExtension.class.getMethods();

        for (int i = 0; i < methods.length; i++) {
            String name = methods[i].getName();
            if (name.startsWith("process"))
                out.println(name.substring(7).toLowerCase());
        }
    }
    
    public static void processQUIT(Shell s) 
    {
        // The flag is only read once this command returns, when the read loop tests it.
        s.quit();
    }
}
