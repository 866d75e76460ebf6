/*
 * Unit tests of the dial widgets, LabeledImage, SimpleAlert and BaseApplet. The drawing tests
 * paint straight into BufferedImages and read pixels back, so they compare colours and positions
 * rather than looking at a window.
 */
package kh.awt;

import java.applet.AppletStub;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import javax.swing.JTextField;

import kh.applet.BaseApplet;
import kh.util.LabeledImage;
import kh.util.SimpleAlert;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AwtTest
{
    @Test
    public void scaledDialPointsFromItsMinimum()
    {
        HandedDial dial = new HandedDial(1);
        dial.setMinValue(600);
        dial.setMaxValue(4000);
        // 600 and 4000 are the ends of the scale and 2300 is their midpoint, so it must map
        // halfway between minDegrees and maxDegrees; the mapping is linear from the minimum, not
        // from zero.
        assertEquals(dial.minDegrees, dial.degreeFromValue(600), 1e-9);
        assertEquals(dial.maxDegrees, dial.degreeFromValue(4000), 1e-9);
        assertEquals((dial.minDegrees + dial.maxDegrees) / 2, dial.degreeFromValue(2300), 1e-9);

        // As the tachometer sets it up, the scale has a mark at 4000 too.
        dial.setStepsPerDivision(100);
        dial.setNumDivisions();
        dial.setSize(180, 180);
        BufferedImage shot = new BufferedImage(180, 180, BufferedImage.TYPE_INT_RGB);
        // Painting into an image's graphics lets the test read pixels without showing the
        // component.
        dial.paintComponent(shot.getGraphics());
        // Two pixels past the inner radius of the scale at maxDegrees lies on the last mark, which
        // must be painted white.
        Point end = dial.getPoint(dial.maxDegrees, dial.scaleGetInnerRadius() + 2);
        assertEquals(Color.white.getRGB(), shot.getRGB(end.x, end.y));
    }

    @Test
    public void dialWithoutAnAnalogDisplayShowsTheValueDigitally()
    {
        AnalogDigitalDial dial = new AnalogDigitalDial("Oil");
        dial.setMaxValue(100);
        dial.setValue(5);
        // The readout shows the value formatted as a double, so 5 appears as 5.0.
        assertEquals("5.0", ((JTextField) kh.Capture.find(dial, JTextField.class, 0)).getText());
    }

    @Test
    public void labeledImageDrawsItsLabelCentredBelowTheImage()
    {
        BufferedImage image = new BufferedImage(100, 20, BufferedImage.TYPE_INT_RGB);
        Graphics ig = image.getGraphics();
        ig.setColor(Color.red);
        ig.fillRect(0, 0, 100, 20);
        // A Canvas gives FontMetrics without an open window, and the panel sizes itself from them.
        FontMetrics fm = new Canvas().getFontMetrics(new Font("Dialog", Font.PLAIN, 12));
        LabeledImage panel = new LabeledImage(image, "Label", fm);
        assertEquals(100, panel.getWidth());
        assertEquals(20 + fm.getHeight(), panel.getHeight());

        BufferedImage shot = new BufferedImage(100, panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics g = shot.getGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 100, panel.getHeight());
        panel.paint(g);
        for (int x = 0; x < 100; x++)
            for (int y = 0; y < 20; y++)
                assertEquals(Color.red.getRGB(), shot.getRGB(x, y));
        // left starts past the last column and right before the first, so right > left holds only
        // if some non-white pixel lies below the image.
        int left = 100, right = -1;
        for (int x = 0; x < 100; x++)
            for (int y = 20; y < panel.getHeight(); y++)
                if (shot.getRGB(x, y) != Color.white.getRGB())
                {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
        assertTrue(right > left);
        // Centred text leaves equal margins, so twice the left margin equals the width minus the
        // text width, here within 4 pixels.
        assertEquals(100 - fm.stringWidth("Label"), 2 * left, 4);

        Panel flow = new Panel(new FlowLayout());
        flow.add(panel);
        flow.setSize(300, 300);
        // FlowLayout gives each child its preferred size, so after layout the panel must keep the
        // size it took from the image and label.
        flow.doLayout();
        assertEquals(new Dimension(100, 20 + fm.getHeight()), panel.getSize());
    }

    @Test
    public void alertClosesOnItsButton()
    {
        SimpleAlert alert = new SimpleAlert("Careful");
        alert.setVisible(true);
        java.awt.Button okay = (java.awt.Button) kh.Capture.find(alert, java.awt.Button.class, 0);
        assertEquals("Okay", okay.getLabel());
        // handleEvent returns true for an event it handled, and an ACTION_EVENT from the Okay
        // button must also hide the dialog.
        assertTrue(alert.handleEvent(new Event(okay, Event.ACTION_EVENT, null)));
        assertFalse(alert.isVisible());
    }

    @Test
    public void appletParameterFallsBackToTheDefault()
    {
        BaseApplet applet = new BaseApplet();
        // A dynamic proxy serves as the AppletStub: every call answers "1" when its first argument
        // is "a" and null otherwise, so getParameter sees exactly one set parameter.
        applet.setStub((AppletStub) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] {AppletStub.class},
            (proxy, method, args) -> "a".equals(args[0]) ? "1" : null));
        assertEquals("1", applet.getParameter("a", "d"));
        assertEquals("d", applet.getParameter("b", "d"));
    }
}
