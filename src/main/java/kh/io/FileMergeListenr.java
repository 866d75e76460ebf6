package kh.io;

/**
 * An interface called by FileMerge to report comparison results.
 */
public interface FileMergeListenr
{
//============================================================================
// PUBLIC DATA
//============================================================================

    public static final int UNKNOWN = -1;

    /**
     * Codes 0 to 6 have the same values as in FileMergeListener. There are no directory enter or
     * exit codes here.
     */
    public static final int DIFFERENT_TYPES = 0;

    public static final int ONLY_IN_LEFT = 1;

    public static final int ONLY_IN_RIGHT = 2;

    public static final int NEWER_IN_LEFT = 3;

    public static final int NEWER_IN_RIGHT = 4;

    public static final int WRONG_SIZES = 5;

    /**
     * FileMerge calls FileMergeListener, not this interface.
     */
    public static final int FILES_SAME = 6;


//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * Called with result of file merge pair.
     *
     * @return
     * Value which can direct further handling.
     */
    public boolean handleMerge(int code, FileInfo left, FileInfo right);

} // FileMergeListenr
