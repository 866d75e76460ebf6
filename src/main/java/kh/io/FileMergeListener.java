package kh.io;

/**
 * An interface called by FileMerge to report comparison results.
 */
public interface FileMergeListener
{
//============================================================================
// PUBLIC DATA
//============================================================================

    /** Unknown, this could be a bug */
    public static final int UNKNOWN = -1;

    /** Left and right are different kinds of entities, dir and file. */
    public static final int DIFFERENT_TYPES = 0;

    /** File in directory that is in left tree, but not right. */
    public static final int ONLY_IN_LEFT = 1;

    /** File in directory that is in right tree, but not left. */
    public static final int ONLY_IN_RIGHT = 2;

    /** A pair of files which are both present, and left is newer. */
    public static final int NEWER_IN_LEFT = 3;

    /** A pair of files which are both present, and right newer. */
    public static final int NEWER_IN_RIGHT = 4;

    /**
     * A pair of files which are both present, both are the same age
     * but have different lengths.
     */
    public static final int WRONG_SIZES = 5;

    /** Files are identical in age, length and type. */
    public static final int FILES_SAME = 6;

    /**
     * Marks the start of a directory's children. Either argument may be null when only one tree
     * has the directory. Codes 0 to 8 index diffNames; UNKNOWN (-1) has no entry there.
     */
    public static final int ENTER_DIR = 7;

    /**
     * Sent after the last child of the directory opened by the matching ENTER_DIR.
     */
    public static final int EXIT_DIR = 8;

    /** Result code names, as strings, for debugging */
    public static final String diffNames[] =
    {
        "DiffType ",
        "OnlyLeft ",
        "OnlyRight",
        "NewLeft  ",
        "NewRight ",
        "DiffSize ",
        "Same     ",
        "EnterDir ", // Only one that doesn't relate to matching
        "ExitDir  "  // Only one that doesn't relate to matching
    };


//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * Called as files are merged.
     *
     * @return
     * Value which can direct further handling.
     */
    public boolean handleMerge(int code, FileInfo left, FileInfo right);

} // FileMergeListener
