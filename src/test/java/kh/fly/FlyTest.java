/*
 * An end-to-end test that starts Fly with -down on empty standard input, checks the downloaded
 * bytes through its FlyLink, then drives the windows Fly opened. A servo slider writes a pulse
 * word, an A/D word appears on the tachometer, a click changes what the multi-dial shows, and
 * declining the quit dialog keeps the main window; every frame is disposed at the end.
 */
package kh.fly;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import kh.Capture;
import kh.awt.MultiDial;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class FlyTest
{
    /**
     * Returns the first visible frame with exactly that title, searching all frames of this JVM,
     * so it finds windows Fly opened on its own.
     */
    private static Frame frame(String title)
    {
        for (Frame f : Frame.getFrames())
            if (title.equals(f.getTitle()) && f.isVisible())
                return f;
        throw new AssertionError("No window " + title);
    }

    @Test
    public void flyDownloadsAndItsWindowsDriveTheBoard() throws Exception
    {
        InputStream in = System.in;
        // With empty input any read of System.in in the constructor gets end of stream at once;
        // finally restores the real stream whatever happens.
        System.setIn(new ByteArrayInputStream(new byte[0]));
        Fly fly;
        try
        {
            fly = new Fly(new String[] {"-down"});
        }
        finally
        {
            System.setIn(in);
        }
        FlyLink link = fly.getLink();
        int[] image = {0x8e, 0x00, 0xbf, 0xce, 0x10, 0x00};
        for (int i = 0; i < image.length; i++)
            assertEquals(image[i], link.readByte(0xf800 + i));

        MainFrame main = (MainFrame) frame("Cyberfly");
        frame("MCU Control");
        Frame engine = frame("Engine Instruments");

        // The slider of channel 3 at its right end gives a 2000 us pulse: 4000 ticks at 4.
        ServoSlider slider = (ServoSlider) Capture.find(main, ServoSlider.class, 1);
        slider.setValue(100);
        assertEquals(4000, link.readWord(4));

        // A/D channel 1 at half scale is EngineRPM 4000, shown by the tachometer's readout.
        link.writeWord(0x12, 2048);
        // The A/D word is written from outside the GUI, so the readout may change later on another
        // thread and until polls for it.
        JTextField rpm = (JTextField) Capture.find(engine, JTextField.class, 0);
        Capture.until("tachometer shows 4000", () -> "4000.0".equals(rpm.getText()));
        // A nonzero size shows the readout was laid out, not only given text.
        assertTrue(rpm.getWidth() > 0 && rpm.getHeight() > 0);

        MultiDial dial = (MultiDial) Capture.find(engine, MultiDial.class, 0);
        Object shown = dial.getComponent(0);
        // A click at (5,5) must replace the dial's first child; assertNotSame compares identity,
        // not equality.
        dial.dispatchEvent(new MouseEvent(dial, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
        assertNotSame(shown, dial.getComponent(0));

        // Queued with invokeLater so this thread stays free to wait for the quit dialog to appear.
        SwingUtilities.invokeLater(() -> main.miExit_Action(null));
        Capture.until("quit dialog shown", () -> quitDialog() != null);
        QuitDialog quit = quitDialog();
        // invokeAndWait makes the No click finish on the event thread before the main window is
        // checked.
        SwingUtilities.invokeAndWait(() -> quit.noButton_Clicked(null));
        assertTrue(main.isVisible());

        for (Frame f : Frame.getFrames())
            f.dispose();
    }

    private static QuitDialog quitDialog()
    {
        for (Window w : Window.getWindows())
            if (w instanceof QuitDialog && w.isVisible())
                return (QuitDialog) w;
        return null;
    }
}
