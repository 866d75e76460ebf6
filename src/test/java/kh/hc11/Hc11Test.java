/*
 * Tests of the HC11 tools: assembler output and errors, downloads, McuLink packet calls, S-record
 * reading and the memory window. The port helper opens ports by name through javax.comm, so the
 * download, packet and memory tests need ports called /dev/cua0, /dev/packets, /dev/noboot and
 * /dev/memory to be known to CommPortIdentifier.
 */
package kh.hc11;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import kh.Capture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class Hc11Test
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    static SerialPort port(String name) throws Exception
    {
        // open takes an owner name and a timeout in milliseconds; the cast holds only for serial
        // ports.
        return (SerialPort) CommPortIdentifier.getPortIdentifier(name).open("test", 100);
    }

    @Test
    public void assemblerPrintsTheImageAsHex() throws Exception
    {
        String asm = new File("src/main/resources/kh/hc11/testalive.asm").getAbsolutePath();
        // The image is printed as two hex digits a byte, 16 bytes to a line.
        assertEquals("8e00bfb610008840b7100018ce0004ce\n00000926fd180926f620e8",
            Capture.out(() -> Assembler.main(new String[] {asm})));

        File bad = tmp.newFile("bad.asm");
        FileWriter w = new FileWriter(bad);
        // A valid line before a bad one checks that the error is reported and the good line's code
        // is still printed.
        w.write("\tldaa\t#0x10\n\tbogus\t1\n");
        w.close();
        String out = Capture.out(() -> Assembler.main(new String[] {bad.getPath()}));
        assertTrue(out, out.contains("Error: Opcode `bogus' is not recognized."));
        assertTrue(out, out.contains("86 10"));
    }

    @Test
    public void testDownloadsTestaliveToTheEeprom() throws Exception
    {
        McuLink link = new McuLink(port("/dev/cua0"));
        // Zeroing the first 8 bytes first means the reads below pass only if the download wrote
        // them.
        for (int i = 0; i < 8; i++)
            link.writeByte(0xf800 + i, 0);
        // Constructing kh.hc11.Test runs the download; the name is qualified because JUnit's Test
        // annotation is imported.
        new kh.hc11.Test();
        int[] image = {0x8e, 0x00, 0xbf, 0xb6, 0x10, 0x00, 0x88, 0x40};
        for (int i = 0; i < image.length; i++)
            assertEquals(image[i], link.readByte(0xf800 + i));
    }

    @Test
    public void packetsReachTheMemoryAndErrorRepliesThrow() throws Exception
    {
        McuLink link = new McuLink(port("/dev/packets"));
        // writeByte and writeWord return the value the board replies with, so each write is
        // checked by its reply and then by a read.
        assertEquals(0x5a, link.writeByte(0x40, 0x5a));
        assertEquals(0x5a, link.readByte(0x40));
        assertEquals(0x1234, link.writeWord(0x42, 0x1234));
        assertEquals(0x1234, link.readWord(0x42));
        // 0x5a ANDed with 0xf0 gives 0x50, and ORed with 0x0f gives 0x5f, the value expected back.
        assertEquals(0x5f, link.mask(0x40, 0xf0, 0x0f));
        link.enableInterrupts();
        link.disableInterrupts();
        try
        {
            // Command 0x55 gets an error reply, which sendCommand turns into a BadPacketException
            // carrying the result code.
            link.sendCommand(link.createCommand(0x55, 0));
            fail();
        }
        catch (BadPacketException e)
        {
            assertEquals("Error from MCU: " + Hc11Constants.ResultBadCmd, e.getMessage());
        }
    }

    @Test
    public void sRecordGapsAreFilledWithZeros() throws Exception
    {
        InputStream in = new SRecordInputStream(new ByteArrayInputStream(
            "S00600004844521B\nS1050100AABB94\nS1040104CC2A\nS9030000FC\n".getBytes()));
        int[] expected = {0xaa, 0xbb, 0, 0, 0xcc, -1};
        for (int i = 0; i < expected.length; i++)
            assertEquals(expected[i], in.read());
    }

    @Test(expected = BadEchoException.class)
    public void bootcodeThatIsNotEchoedFails() throws Exception
    {
        // The noboot port does not echo the byte sent, so bootcodeDownload must throw
        // BadEchoException.
        new Downloader(port("/dev/noboot"), null).bootcodeDownload(
            new ByteArrayInputStream(new byte[] {0x11}));
    }

    @Test
    public void memoryWindowShowsAndWritesTheBytesOfItsRange() throws Exception
    {
        McuLink link = new McuLink(port("/dev/memory"));
        link.writeByte(0x13, 0xff);
        MemoryFrame frame = new MemoryFrame(link);
        ((JTextField) Capture.find(frame, JTextField.class, 0)).setText("13");
        ((JTextField) Capture.find(frame, JTextField.class, 1)).setText("12");
        JTable hex = (JTable) Capture.find(frame, JTable.class, 0);
        // One 48-pixel address column and 16 byte columns of 24 pixels each.
        assertEquals(48 + 16 * 24, hex.getPreferredSize().width);
        TableModel table = hex.getModel();
        int[] refreshed = {0};
        table.addTableModelListener(e -> refreshed[0]++);
        JButton update = (JButton) Capture.find(frame, JButton.class, 0);
        // Steps past other buttons to the one labelled Update.
        for (int i = 1; !"Update".equals(update.getText()); i++)
            update = (JButton) Capture.find(frame, JButton.class, i);
        update.doClick();
        // One Update fires exactly one table model event.
        assertEquals(1, refreshed[0]);

        // Start 13 with length 12 hex covers 0x13 to 0x24, 18 bytes; rows start at multiples of
        // 16, so there are rows 0x10 and 0x20. Column 0 is the row address and column c holds row
        // + c - 1, so cell (0,4) is 0x13, written 0xff above, while 0x12 at (0,3) and 0x25 at
        // (1,6) lie outside the range and are blank.
        assertEquals(2, table.getRowCount());
        assertEquals("10", table.getValueAt(0, 0));
        assertEquals("", table.getValueAt(0, 3));
        assertEquals("ff", table.getValueAt(0, 4));
        assertEquals("", table.getValueAt(1, 6));
        // Cell (1,5) is address 0x24; editing it writes the byte to the board and the cell then
        // shows the new value.
        table.setValueAt("7e", 1, 5);
        assertEquals(0x7e, link.readByte(0x24));
        assertEquals("7e", table.getValueAt(1, 5));
        frame.dispose();
    }
}
