/*
 * Command-line tool that compares two URL trees with URLMerge, recursing into both sides and
 * printing one line per difference. The option -s sets net.showSame so identical files are listed
 * too. Each compared pair goes to DiffListener.handleMerge, where handleIgnoreDates may change its
 * type before it is printed.
 */
package kh.net;

import java.net.URL;

import kh.io.FileInfo;
import kh.io.FileMergeListener;
import kh.util.Debug;
import kh.util.Info;
import kh.util.OptionsParse;

public class NetDiff extends URLMerge
{
    public NetDiff()
    {
        // The null goes to the superclass; the listener is installed right after, before any merge
        // runs.
        super(null);
        setCallback(new DiffListener());
        setRecurseOnLeft(true);
        setRecurseOnRight(true);
    }

    public static void main(String args[])
    {
        try
        {
            Info.initialize(NetDiff.class);
            OptionsParse parse = new OptionsParse(Info.getProperties());
            parse.addBooleanOption("s", Info.getPropertyName("net.showSame"));
            // parse returns the remaining arguments, the two URLs; if fewer than two are left, the
            // index error is reported through Debug.exception.
            args = parse.parse(args);
            // The instance is made after parsing, so the showSame field initializer sees the -s
            // option.
            URLMerge diff = new NetDiff();
            diff.doMerge(new URL(args[0]), new URL(args[1]));
        }
        catch (Exception e)
        {
            Debug.exception(e);
        }
    }

    private class DiffListener implements FileMergeListener
    {
        public boolean handleMerge(int diffType, FileInfo left, FileInfo right)
        {
            diffType = handleIgnoreDates(diffType, left, right);
            switch (diffType)
            {
                case FILES_SAME:
                    // Same files print under their own name only when showSame is set; ENTER_DIR
                    // and EXIT_DIR print nothing.
                    if (showSame)
                        System.out.println(diffNames[diffType]+" "+left+" "+right);
                    break;
                case WRONG_SIZES:
                    { String desc = (left.getLength() < right.getLength())
                          ? "RightLgr " : "LeftLgr  ";
                      System.out.println(desc+" "+left); }
                    break;
                case ENTER_DIR:
                case EXIT_DIR:
                    break;

                default:
                    System.out.println(diffNames[diffType]+" "+left+" "+right);
            }
            // Returns true for every pair.
            return true;
        }
    }

    private boolean showSame = Info.getBooleanProperty("net.showSame");
}
