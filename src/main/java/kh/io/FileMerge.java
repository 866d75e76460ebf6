package kh.io;

import java.io.IOException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

import kh.util.Assert;

/**
 * Utility class to compare and merge two files, or directory trees, calling a
 * user-supplied listener with the result of each comparison.
 */
public class FileMerge
{
//============================================================================
// PRIVATE DATA
//============================================================================

    /**
     * Called, during doMerge, with the result for each compared pair.
     */
    private FileMergeListener callback;

    /**
     * If true, then recurse to search entire directory of left hand root if
     * unmatched directory is found.
     */
    private boolean recurseOnLeft;
    
    /**
     * If true, then recurse to search entire directory of right hand root if
     * unmatched directory is found.
     */
    private boolean recurseOnRight;

    private FileInfo leftRoot;
    private FileInfo rightRoot;


//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * Constructor
     */
    public FileMerge(FileMergeListener callback)
    {
        this.recurseOnLeft = false;
        this.recurseOnRight = false;
        this.leftRoot = null;
        this.rightRoot = null;

        this.callback = callback;
    }


    /**
     * Set callback. For internal use.
     */
    protected void setCallback(FileMergeListener callback)
    {
        this.callback = callback;
    }


    /**
     * Do actual comparison between two file systems.
     * @param left
     * Root of the left directory tree to compare from.
     *
     * @param right
     * Root of the right directory tree to compare from.
     */
    public void doMerge(FileInfo left, FileInfo right) throws IOException
    {
        // The roots themselves are reported first, and the recursion starts from there.
        leftRoot = left;
        rightRoot = right;
        handleMerge(left, right);
    }


    /**
     * Handle case where both left and right are directories.
     */
    public void doBothChildren(FileInfo left, FileInfo right)
                        throws IOException
    {
        // Kludge: clumsy syntax
        callback.handleMerge(FileMergeListener.ENTER_DIR, left, right);
        
        // Look through right hand collection
        Hashtable rightChildren = new Hashtable();
        for (Enumeration e = right.getChildren(); e.hasMoreElements(); )
        {
            FileInfo info = (FileInfo)e.nextElement();
            // Right children are keyed by name. With two children of the same name, the later one
            // replaces the earlier.
            rightChildren.put(info.getName(), info);
        }

        // Look through left hand, and look for matches from right
        for (Enumeration e = left.getChildren(); e.hasMoreElements(); )
        {
            FileInfo leftChild = (FileInfo)e.nextElement();
            // Removing each match leaves only right-only children in the table for the last loop.
            FileInfo rightChild = (FileInfo)rightChildren.remove(
                                                leftChild.getName());
            // Left children are reported in the left enumeration's order. Right-only children
            // follow in Hashtable order, which is unspecified.
            handleMerge(leftChild, rightChild); // rightChild null if no match
        }

        // Remainder of right side - unmatched
        for (
          Enumeration e = rightChildren.elements();
          e.hasMoreElements();
          )
        {
            FileInfo rightChild = (FileInfo)e.nextElement();
            // These have no left partner, so they are reported as ONLY_IN_RIGHT.
            handleMerge(null, rightChild);
        }

        // Kludge: clumsy syntax
        callback.handleMerge(FileMergeListener.EXIT_DIR, left, right);
    } // doBoth Children


    /**
     * Handle merge of two files/directories by calling the listener.
     */
    private final void handleMerge(FileInfo left, FileInfo right)
                        throws IOException
    {
        // Calculate result code.
        int code = FileMergeListener.UNKNOWN;

        if ((left != null) && (right != null))
        {
            // Both present
            
            if (left.isFile())
            {
                if (right.isFile())
                {
                    // Both files: compare time stamps.
                
                    Date leftDate = left.getModDate();
                    Date rightDate = right.getModDate();
                    // Dates decide first. Lengths are compared only when both modification times
                    // are equal.
                    if (leftDate.after(rightDate))
                        { code = FileMergeListener.NEWER_IN_LEFT; }
                    else if (rightDate.after(leftDate))
                        { code = FileMergeListener.NEWER_IN_RIGHT; }
                    else if (left.getLength() != right.getLength())
                        { code = FileMergeListener.WRONG_SIZES; }
                    else
                        { code = FileMergeListener.FILES_SAME; }
                }
                else
                {
                    // Left file, right directory: different.
                    code = FileMergeListener.DIFFERENT_TYPES;
                }
            }
            else if (left.isDirectory() && right.isDirectory())
            {
                // Both directories: time stamps are not compared.
                code = FileMergeListener.FILES_SAME;
            }
            else
            {
                // Left directory, right file.
                code = FileMergeListener.DIFFERENT_TYPES;
            }
        }
        else if (left == null)
        {
            // Missing left
            code = FileMergeListener.ONLY_IN_RIGHT;
        }
        else
        {
            // Missing right
            code = FileMergeListener.ONLY_IN_LEFT;
        }
        // Every branch above assigns a code, so UNKNOWN cannot reach the listener.
        Assert.check(code != FileMergeListener.UNKNOWN);

        // Report result
        callback.handleMerge(code, left, right);

        // Recursion comes after the report, so the listener sees a directory pair before its
        // ENTER_DIR.
        perhapsRecurse(left, right);

    } // handle merge


    /**
     * Perhaps recurse into directories: matched directory pairs are merged,
     * and unmatched directories are listed if the settings ask for it.
     *
     * @param left
     * The left hand file or directory, or null if unmatched.
     *
     * @param right
     * The right hand file or directory, or null if unmatched.
     */
    private final void perhapsRecurse(FileInfo left, FileInfo right)
                    throws IOException
    {
        // If both files exist, and are directories, then merge their contents
        if (left != null)
        {
            if (right != null)
            {
                // A file and directory of the same name are reported as DIFFERENT_TYPES but not
                // descended into.
                if (left.isDirectory() && right.isDirectory())
                {
                    doBothChildren(left, right);
                }
            }
            else
            {
                // If unmatched directory, and settings indicate to examine
                if (left.isDirectory() && recurseOnLeft)
                {
                    // leftIsNull is false here, so each descendant is reported in the left
                    // argument.
                    allChildrenToListener(
                        FileMergeListener.ONLY_IN_LEFT, left, false);
                }
            }
        }
        else
        {
            // Null left; right exists.

            // If unmatched directory, and settings indicate to examine
            if ((right != null) && right.isDirectory() && recurseOnRight)
            {
                // leftIsNull is true here, so each descendant is reported in the right argument.
                allChildrenToListener(
                    FileMergeListener.ONLY_IN_RIGHT, right, true);
            }
        }
    } // perhaps recurse
        

    /**
     * Set whether to recurse on unmatched left hand directories.
     */
    public void setRecurseOnLeft(boolean yes)
    {
        recurseOnLeft = yes;
    }


    /**
     * Set whether to recurse on unmatched right hand directories.
     */
    public void setRecurseOnRight(boolean yes)
    {
        recurseOnRight = yes;
    }


    /**
     * Enumerate all descendants of a given root to the listener. This is used
     * when we recurse down such a directory. Similar internal logic to
     * doMerge, but provides results based on only one hand of the tree (the
     * opposite hand has no match).
     * 
     * <p>Called only by perhapsRecurse and itself.
     *
     * @param callbackCode
     * The result code reported to the listener for each descendant.
     * @param leftIsNull
     * This will be true if result is to be reported with respect to the
     * right hand tree.
     */
    private final void allChildrenToListener(
                                int callbackCode,
                                FileInfo parent,
                                boolean leftIsNull)
                            throws IOException
    {
        // Kludge: clumsy syntax
        callback.handleMerge(FileMergeListener.ENTER_DIR,
            (leftIsNull ? null : parent),
            (leftIsNull ? parent : null));

        // Look through children
        for (
          Enumeration e=parent.getChildren();
          e.hasMoreElements();
          )
        {
            FileInfo info = (FileInfo)e.nextElement();
            // Every descendant gets the same code, and the other side is always null.
            callback.handleMerge(callbackCode,
                (leftIsNull ? null : info),
                (leftIsNull ? info : null));

            // A directory's own entry is reported before its ENTER_DIR and its contents.
            if (info.isDirectory())
                { allChildrenToListener(callbackCode, info, leftIsNull); }
        }
        
        callback.handleMerge(FileMergeListener.EXIT_DIR,
            (leftIsNull ? null : parent),
            (leftIsNull ? parent : null));
        
    } // allChildrenToListener{}

} // FileMerge
