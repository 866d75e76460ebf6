/*
 * Runs NetDiff and NetMerge on two local folders given as file: URLs and checks what is printed
 * and copied. The write, read and lines helpers are shared with FtpMergeTest, and lines turns
 * output into a set, so order and repeated lines don't matter.
 */
package kh.net;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import kh.Capture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class NetMergeTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static File write(File dir, String name, String text) throws Exception
    {
        File f = new File(dir, name);
        // Creates missing parent folders so names like sub/b.txt work.
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes());
        return f;
    }

    static String read(File dir, String name) throws Exception
    {
        return new String(Files.readAllBytes(new File(dir, name).toPath()));
    }

    static HashSet lines(String text)
    {
        return new HashSet(Arrays.asList(text.split("\n")));
    }

    @Test
    public void netDiffAndNetMergeOnLocalTrees() throws Exception
    {
        File l = tmp.newFolder("L"), r = tmp.newFolder("R");
        write(l, "a.txt", "left");
        // The right copy gets a fixed older time than the left one just written, so NetDiff
        // reports a.txt as NewLeft.
        write(r, "a.txt", "old").setLastModified(946684800000L);
        write(l, "sub/b.txt", "bb");
        write(l, "same.txt", "s").setLastModified(946684800000L);
        write(r, "same.txt", "s").setLastModified(946684800000L);
        write(r, "r.txt", "r");
        String left = l.getPath(), right = r.getPath();
        String[] args = {"file:" + left, "file:" + right};

        // Each line is the status padded to ten characters, then the left and right paths, with
        // null for a side that lacks the file; same.txt is absent because equal files are listed
        // only with -s.
        assertEquals(lines("NewLeft   " + left + "/a.txt " + right + "/a.txt\n"
                + "OnlyLeft  " + left + "/sub null\nOnlyLeft  " + left + "/sub/b.txt null\n"
                + "OnlyRight null " + right + "/r.txt"),
            lines(Capture.out(() -> NetDiff.main(args))));
        assertTrue(Capture.out(() -> NetDiff.main(new String[] {"-s", args[0], args[1]}))
            .contains("Same      " + left + "/same.txt " + right + "/same.txt\n"));

        // Newer and missing files go from left to right; r.txt, only on the right, stays there and
        // is not copied left.
        NetMerge.main(args);
        assertEquals("left", read(r, "a.txt"));
        assertEquals("bb", read(r, "sub/b.txt"));
        assertEquals("r", read(r, "r.txt"));
        assertFalse(new File(l, "r.txt").exists());
        assertEquals(lines("a.txt\nsame.txt\nr.txt\nsub"), new HashSet(Arrays.asList(r.list())));

        // -r merges the other way, so the left folder gets r.txt.
        NetMerge.main(new String[] {"-r", args[0], args[1]});
        assertEquals("r", read(l, "r.txt"));
    }
}
