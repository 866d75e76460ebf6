/*
 * Drives MainFrame against a local HTTP server that serves /a.html and /b.html, each linking to
 * b.html, and answers 404 for any other path. It checks typed, clicked, malformed and missing
 * addresses, then the menu layout. text reads the frame's document for polling.
 */
package kh.winner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;

import com.sun.net.httpserver.HttpServer;

import kh.Capture;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WinnerControlTest
{
    /**
     * Returning "" when the document cannot be read keeps a polling condition false instead of
     * failing it.
     */
    private static String text(MainFrame frame)
    {
        try
        {
            return frame.getDocument().getText(0, frame.getDocument().getLength());
        }
        catch (Exception e)
        {
            return "";
        }
    }

    @Test
    public void browserLoadsTypedAndClickedPagesAndKeepsTheOldOneOnFailure() throws Exception
    {
        // Port 0 lets the system pick a free port, read back to build base.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] page = ("<html><body><h1>Page " + path + "</h1><a href=\"b.html\">b</a></body></html>").getBytes();
            boolean found = path.equals("/a.html") || path.equals("/b.html");
            exchange.getResponseHeaders().set("Content-Type", "text/html");
            // A 404 with length -1 sends no body.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? page.length : -1);
            if (found)
            {
                OutputStream out = exchange.getResponseBody();
                out.write(page);
                out.close();
            }
            exchange.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort() + "/";
        MainFrame frame = new MainFrame();
        try
        {
            JTextField address = (JTextField) Capture.find(frame, JTextField.class, 0);
            JEditorPane page = (JEditorPane) Capture.find(frame, JEditorPane.class, 0);
            frame.setVisible(true);
            // The address field is laid out at exactly its preferred height.
            assertEquals(address.getPreferredSize().height, address.getHeight());
            // setPage copies the URL into the address field at once. The page text is polled
            // because it may load later.
            frame.setPage(new URL(base + "a.html"));
            assertEquals(base + "a.html", address.getText());
            Capture.until("page a shown", () -> text(frame).contains("Page /a.html"));

            address.setText(base + "b.html");
            address.postActionEvent();
            Capture.until("page b shown", () -> text(frame).contains("Page /b.html"));

            // Text that is not a URL leaves the shown page unchanged.
            address.setText("no url");
            address.postActionEvent();
            assertEquals(new URL(base + "b.html"), page.getPage());

            // A page that answers 404 restores the address field to the shown page and keeps that
            // page.
            address.setText(base + "missing.html");
            address.postActionEvent();
            assertEquals(base + "b.html", address.getText());
            assertEquals(new URL(base + "b.html"), page.getPage());

            // An ACTIVATED hyperlink event acts like a click: it updates the address field and
            // loads the target.
            page.fireHyperlinkUpdate(new HyperlinkEvent(page, HyperlinkEvent.EventType.ACTIVATED,
                new URL(base + "a.html")));
            assertEquals(base + "a.html", address.getText());
            Capture.until("page a shown", () -> text(frame).contains("Page /a.html"));

            JMenuBar bar = frame.getJMenuBar();
            assertEquals("File", bar.getMenu(0).getText());
            assertEquals("Submit", bar.getMenu(1).getText());
            JMenu file = bar.getMenu(0);
            assertEquals("Quit", file.getItem(2).getText());
        }
        finally
        {
            // Runs even after a failed assertion. stop(0) does not wait for exchanges to finish.
            frame.dispose();
            server.stop(0);
        }
    }
}
