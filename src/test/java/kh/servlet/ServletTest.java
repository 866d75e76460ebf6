/*
 * Starts Jetty on a free port with the web application in src/main/webapp, plus an extra
 * ThumbServlet at /bad given a cache directory that does not exist, then checks the page wrapper
 * and thumbnail listings over HTTP. One server serves all tests and is stopped after them. Image
 * folders are made inside the application's thumbs folder, with a second temporary folder outside
 * it for the refusal case.
 */
package kh.servlet;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Both servlets in Jetty, as src/main/webapp/WEB-INF/web.xml deploys them. */
public class ServletTest
{
    /** Folders inside the web application, where ThumbServlet takes its directories. */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder(new File("src/main/webapp/thumbs").getAbsoluteFile());
    /**
     * A folder outside the web application, used to show that such paths are refused.
     */
    @Rule
    public TemporaryFolder elsewhere = new TemporaryFolder();

    private static Server server;
    private static int port;
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        // Port 0 lets the system pick a free port, read back from the connector after start.
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        // Parent-first loading makes the web application use the servlet classes on the test
        // classpath.
        webapp.setParentLoaderPriority(true);
        ServletHolder bad = new ServletHolder(ThumbServlet.class);
        // This directory does not exist, so this servlet's init fails, as the last test checks.
        bad.setInitParameter("cacheDir", "no/such/dir");
        webapp.addServlet(bad, "/bad");
        server.setHandler(webapp);
        server.start();
        port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        base = "http://localhost:" + port;
    }

    @AfterClass
    public static void stop() throws Exception
    {
        server.stop();
    }

    private static HttpURLConnection get(String path) throws Exception
    {
        return (HttpURLConnection) new URL(base + path).openConnection();
    }

    private static String body(String path) throws Exception
    {
        HttpURLConnection c = get(path);
        assertEquals(200, c.getResponseCode());
        // The content type is compared exactly, so any added charset would fail here.
        assertEquals("text/html", c.getContentType());
        InputStream in = c.getInputStream();
        String text = new String(in.readAllBytes());
        in.close();
        return text;
    }

    @Test
    public void pageWrapperServesThePageWithoutItsPath() throws Exception
    {
        String page = body("/wrap/hello.html");
        assertTrue(page.contains("<h1>Hello</h1>"));
        // A missing page gives 500, not 404.
        assertEquals(500, get("/wrap/missing.html").getResponseCode());

        // The page comes from this server, also under a host name it doesn't know itself by.
        Socket s = new Socket("localhost", port);
        // A raw HTTP/1.0 request lets the test send a Host header of its own.
        s.getOutputStream().write(
            "GET /wrap/hello.html HTTP/1.0\r\nHost: www.elsewhere.example\r\n\r\n".getBytes());
        assertTrue(new String(s.getInputStream().readAllBytes()).contains("<h1>Hello</h1>"));
        s.close();
    }

    private static String src(File dir)
    {
        // Strips the absolute path of src/main/webapp, leaving the folder's path inside the
        // application, starting with a separator, as the src parameter.
        return dir.getPath().substring(new File("src/main/webapp").getAbsolutePath().length());
    }

    @Test
    public void thumbServletListsThumbnailsOfTheImages() throws Exception
    {
        File dir = tmp.newFolder("pics");
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "jpg",
            new File(dir, "wide.jpg"));
        ImageIO.write(new BufferedImage(40, 160, BufferedImage.TYPE_INT_RGB), "gif",
            new File(dir, "Tom & Jerry.GIF"));
        // A file that is not an image and must not be listed.
        new File(dir, "notes.txt").createNewFile();

        String page = body("/thumbs.html?src=" + src(dir));
        // Links point to the original files as file: URLs, with & in the name written as &amp;.
        assertTrue(page.contains("<A HREF=\"file:" + dir.getPath() + "/wide.jpg\">"));
        assertTrue(page.contains("<A HREF=\"file:" + dir.getPath() + "/Tom &amp; Jerry.GIF\">"));
        assertFalse(page.contains("notes"));
        // Thumbnail URLs name localhost:8080 whatever port this server uses, so the test keeps
        // only the file name and fetches it from its own port.
        Matcher m = Pattern.compile(
            "SRC=\"http://localhost:8080/thumbs/([^\"]+)\" HEIGHT=(\\d+) WIDTH=(\\d+)").matcher(page);
        int count = 0;
        while (m.find())
        {
            count++;
            HttpURLConnection c = get("/thumbs/" + m.group(1));
            assertEquals("image/jpeg", c.getContentType());
            BufferedImage thumb = ImageIO.read(c.getInputStream());
            // Each thumbnail's pixel size must match the WIDTH and HEIGHT in its IMG tag.
            assertEquals(m.group(3) + "x" + m.group(2), thumb.getWidth() + "x" + thumb.getHeight());

            File cached = new File("src/main/webapp/thumbs", m.group(1));
            // Setting a known time on each cached file shows whether the next listing rewrites it,
            // which would change that time.
            cached.setLastModified(1000000000000L);
        }
        // Only the two images get thumbnails; the text file does not.
        assertEquals(2, count);
        body("/thumbs.html?src=" + src(dir));
        m.reset();
        while (m.find())
            assertEquals(1000000000000L,
                new File("src/main/webapp/thumbs", m.group(1)).lastModified());

        // An empty folder lists no images.
        assertFalse(body("/thumbs.html?src=" + src(tmp.newFolder("none"))).contains("<IMG"));

        // A directory outside the web application is not listed.
        File other = elsewhere.newFolder("pics");
        ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "jpg",
            new File(other, "private.jpg"));
        // A path outside the web application lists nothing, even though it holds an image.
        assertFalse(body("/thumbs.html?src=" + other.getPath()).contains("<IMG"));
    }

    @Test
    public void thumbServletWithABadCacheDirFailsItsInit() throws Exception
    {
        // The first request to /bad runs the failing init, so the reply is a 500 whose body
        // carries the init's message.
        HttpURLConnection c = get("/bad?src=/tmp");
        assertEquals(500, c.getResponseCode());
        assertTrue(new String(c.getErrorStream().readAllBytes()).contains("Bad cacheDir"));
    }
}
