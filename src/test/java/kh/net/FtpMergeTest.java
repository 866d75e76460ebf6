/*
 * Runs NetDiff and NetMerge between a local folder and a folder on a live FTP server, checking
 * results by reading files back through FtpClient, and separately checks a failed login, a
 * multi-line reply and parsing of a listing line. The merge test works in a folder named with
 * System.nanoTime, so repeated runs use different folders.
 */
package kh.net;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import kh.Capture;
import kh.io.FileInfo;
import kh.io.FileUtil;
import kh.io.BufferedOutToInStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Runs against the FTP server that .ci/run starts: user ftpuser, password ftppass, unless
 * kh.test.ftp names another "ftp://HOST/#USER/PASSWORD"; the test works in a new folder of the
 * login directory.
 */
public class FtpMergeTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * User and password sit in the fragment after #, and the tests build other URLs by string
     * replacement around "/#", so that separator must stay in this form.
     */
    private static final String server =
        System.getProperty("kh.test.ftp", "ftp://localhost/#ftpuser/ftppass");

    private static String fetch(FtpClient client, String path) throws Exception
    {
        // Opens the file by a path relative to the current directory and copies all of it into
        // memory before closing.
        InputStream in = ((FtpFile) client.getCWD().getChild(path)).openInputStream();
        BufferedOutToInStream buf = new BufferedOutToInStream();
        FileUtil.streamCopy(in, buf);
        in.close();
        return buf.toString();
    }

    @Test
    public void netMergeUploadsAndReplacesOnFtp() throws Exception
    {
        String dirName = "kh-test-" + System.nanoTime();
        // A path of . before the # makes the client start in the login directory, where the new
        // folder is created.
        FtpClient client = new FtpClient(new URL(server.replace("/#", "/.#")));
        client.getCWD().createChild(dirName, true);
        // The remote side is the new folder, named between the host and the #.
        URL remote = new URL(server.replace("/#", "/" + dirName + "#"));

        File local = tmp.newFolder("L");
        NetMergeTest.write(local, "a.txt", "one");
        NetMergeTest.write(local, "d/x.txt", "x");
        String[] args = {"file:" + local.getPath(), remote.toString()};
        // Here the remote is given first, so every local file is OnlyRight with null on the left,
        // because the remote folder is still empty.
        assertEquals(NetMergeTest.lines("OnlyRight null " + local.getPath() + "/a.txt\n"
                + "OnlyRight null " + local.getPath() + "/d\n"
                + "OnlyRight null " + local.getPath() + "/d/x.txt"),
            NetMergeTest.lines(Capture.out(() -> NetDiff.main(new String[] {args[1], args[0]}))));

        NetMerge.main(args);
        NetMergeTest.write(local, "a.txt", "the second");
        // The second merge, after changing a.txt, must replace the remote copy, not only add
        // missing files.
        NetMerge.main(args);

        assertEquals("the second", fetch(client, dirName + "/a.txt"));
        assertEquals("x", fetch(client, dirName + "/d/x.txt"));
        // After merging, NetDiff prints nothing: neither side has a file the other lacks or a
        // newer copy.
        assertEquals("", Capture.out(() -> NetDiff.main(args)));
        assertEquals(NetMergeTest.lines("a.txt\nd"),
            NetMergeTest.lines(String.join("\n", names(client, dirName))));

        File back = tmp.newFolder("back");
        // -r merges from the right into the left, here from the remote into the empty back folder.
        NetMerge.main(new String[] {"-r", "file:" + back.getPath(), args[1]});
        assertEquals("the second", NetMergeTest.read(back, "a.txt"));
        assertEquals("x", NetMergeTest.read(back, "d/x.txt"));
        client.close();
    }

    @Test
    public void badLoginsThrowWhileRepliesAndListingsAreRead() throws Exception
    {
        try
        {
            // Swaps the password after the last / for a wrong one; the server refuses with reply
            // 530, which the constructor throws as an IOException.
            new FtpClient(new URL(server.substring(0, server.lastIndexOf('/') + 1) + "wrong"));
            fail();
        }
        catch (IOException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith("530"));
        }

        FtpClient client = new FtpClient(new URL(server));
        // Replacing the control stream feeds doCommand a canned reply, which it must read through
        // the 214- continuation and the blank line to the final 214 line.
        client.inControlPort = new DataInputStream(
            new ByteArrayInputStream("214-Help\r\n\r\n214 Done\r\n".getBytes()));
        client.doCommand("noop");

        // Two days on, in the listing's form without a year, is a day of the year gone by.
        Date soon = new Date(System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L);
        // The name contains a space, so the parser must take all that follows the time as the
        // name.
        FtpFile file = (FtpFile) client.getCWD().parseDirectory(new ByteArrayInputStream(
            ("total 1\n-rw-r--r--  1 ftpuser  root  3 "
                + new SimpleDateFormat("MMM dd HH:mm").format(soon) + " a b.txt\n").getBytes()))
            .nextElement();
        assertEquals("a b.txt", file.getName());
        assertTrue(file.getModDate().before(new Date()));
        client.close();
    }

    private static String[] names(FtpClient client, String dirName) throws Exception
    {
        java.util.Vector v = new java.util.Vector();
        for (java.util.Enumeration e = client.getCWD().getChild(dirName).getChildren();
                e.hasMoreElements(); )
            v.addElement(((FileInfo) e.nextElement()).getName());
        // Collects the names of the folder's children as the client lists them.
        return (String[]) v.toArray(new String[0]);
    }
}
