package kh.net;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

import kh.Capture;
import kh.io.FileInfo;
import kh.io.FileUtil;
import kh.io.BufferedOutToInStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * Runs against the FTP server that .ci/run starts: user ftpuser, password ftppass, unless
 * kh.test.ftp names another "ftp://HOST/#USER/PASSWORD"; the test works in a new folder of the
 * login directory.
 */
public class FtpMergeTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String server =
        System.getProperty("kh.test.ftp", "ftp://localhost/#ftpuser/ftppass");

    private static String fetch(FtpClient client, String path) throws Exception
    {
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
        FtpClient client = new FtpClient(new URL(server.replace("/#", "/.#")));
        client.getCWD().createChild(dirName, true);
        URL remote = new URL(server.replace("/#", "/" + dirName + "#"));

        File local = tmp.newFolder("L");
        NetMergeTest.write(local, "a.txt", "one");
        NetMergeTest.write(local, "d/x.txt", "x");
        String[] args = {"file:" + local.getPath(), remote.toString()};
        assertEquals(NetMergeTest.lines("OnlyRight null " + local.getPath() + "/a.txt\n"
                + "OnlyRight null " + local.getPath() + "/d\n"
                + "OnlyRight null " + local.getPath() + "/d/x.txt"),
            NetMergeTest.lines(Capture.out(() -> NetDiff.main(new String[] {args[1], args[0]}))));

        NetMerge.main(args);
        NetMergeTest.write(local, "a.txt", "the second");
        NetMerge.main(args);

        assertEquals("the second", fetch(client, dirName + "/a.txt"));
        assertEquals("x", fetch(client, dirName + "/d/x.txt"));
        assertEquals("", Capture.out(() -> NetDiff.main(args)));
        assertEquals(NetMergeTest.lines("a.txt\nd"),
            NetMergeTest.lines(String.join("\n", names(client, dirName))));

        File back = tmp.newFolder("back");
        NetMerge.main(new String[] {"-r", "file:" + back.getPath(), args[1]});
        assertEquals("the second", NetMergeTest.read(back, "a.txt"));
        assertEquals("x", NetMergeTest.read(back, "d/x.txt"));
        client.close();
    }

    private static String[] names(FtpClient client, String dirName) throws Exception
    {
        java.util.Vector v = new java.util.Vector();
        for (java.util.Enumeration e = client.getCWD().getChild(dirName).getChildren();
                e.hasMoreElements(); )
            v.addElement(((FileInfo) e.nextElement()).getName());
        return (String[]) v.toArray(new String[0]);
    }
}
