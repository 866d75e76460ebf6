package kh.servlet;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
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
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Server server;
    private static String base;

    @BeforeClass
    public static void start() throws Exception
    {
        server = new Server(0);
        WebAppContext webapp = new WebAppContext("src/main/webapp", "/");
        webapp.setParentLoaderPriority(true);
        ServletHolder bad = new ServletHolder(ThumbServlet.class);
        bad.setInitParameter("cacheDir", "no/such/dir");
        webapp.addServlet(bad, "/bad");
        server.setHandler(webapp);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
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
        assertEquals(500, get("/wrap/missing.html").getResponseCode());
    }

    @Test
    public void thumbServletListsThumbnailsOfTheImages() throws Exception
    {
        File dir = tmp.newFolder("pics");
        ImageIO.write(new BufferedImage(300, 100, BufferedImage.TYPE_INT_RGB), "jpg",
            new File(dir, "wide.jpg"));
        ImageIO.write(new BufferedImage(40, 160, BufferedImage.TYPE_INT_RGB), "gif",
            new File(dir, "tall.GIF"));
        new File(dir, "notes.txt").createNewFile();

        String page = body("/thumbs.html?src=" + dir.getPath());
        assertTrue(page.contains("<A HREF=\"file:" + dir.getPath() + "/wide.jpg\">"));
        assertTrue(page.contains("<A HREF=\"file:" + dir.getPath() + "/tall.GIF\">"));
        assertFalse(page.contains("notes"));
        Matcher m = Pattern.compile(
            "SRC=\"http://localhost:8080/thumbs/([^\"]+)\" HEIGHT=(\\d+) WIDTH=(\\d+)").matcher(page);
        int count = 0;
        while (m.find())
        {
            count++;
            HttpURLConnection c = get("/thumbs/" + m.group(1));
            assertEquals("image/jpeg", c.getContentType());
            BufferedImage thumb = ImageIO.read(c.getInputStream());
            assertEquals(m.group(3) + "x" + m.group(2), thumb.getWidth() + "x" + thumb.getHeight());

            File cached = new File("src/main/webapp/thumbs", m.group(1));
            cached.setLastModified(1000000000000L);
        }
        assertEquals(2, count);
        body("/thumbs.html?src=" + dir.getPath());
        m.reset();
        while (m.find())
            assertEquals(1000000000000L,
                new File("src/main/webapp/thumbs", m.group(1)).lastModified());

        assertFalse(body("/thumbs.html?src=" + tmp.newFolder("none").getPath()).contains("<IMG"));
    }

    @Test
    public void thumbServletWithABadCacheDirFailsItsInit() throws Exception
    {
        HttpURLConnection c = get("/bad?src=/tmp");
        assertEquals(500, c.getResponseCode());
        assertTrue(new String(c.getErrorStream().readAllBytes()).contains("Bad cacheDir"));
    }
}
