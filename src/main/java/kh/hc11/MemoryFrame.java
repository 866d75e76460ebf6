/*
 * Shows a window for viewing and editing a range of target memory through an McuLink. The
 * constructor builds a ControlPanel with address and count fields and an Update button, then a
 * HexEditPanel over a MemoryTable, which reads both fields each time it is asked for its range and
 * reads or writes single bytes through the frame's link. The controls must exist before the table
 * is queried, since MemoryTable reaches them through the owner's controls field. Pressing Update
 * only signals that the table data changed, so the table asks for its range and contents again;
 * closing the window disposes it.
 */
package kh.hc11;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;

import kh.awt.HexEditPanel;
import kh.awt.HexField;
import kh.awt.HexTableModel;

/**
 * Window showing memory. ALPHA.
 */
public class MemoryFrame extends JFrame
{
//============================================================================
// NESTED CLASSES
//============================================================================

    /**
     * Panel containing the controls for the window.
     */
    private static class ControlPanel extends JPanel
    {
        private MemoryFrame owner;
        private JLabel addressLabel;
        private JLabel countLabel;
        HexField address;
        HexField count;
        private JButton updateButton;


        /**
         * Constructor
         */
        public ControlPanel(MemoryFrame owner)
        {
            this.owner = owner;
            // Fixed pixel size for the control strip; the labels below are sized the same way
            // rather than by a layout.
            setSize(400, 40);

            // Start address
            addressLabel = new JLabel("Address:");
            addressLabel.setSize(60, 20);
            // Style 0 is Font.PLAIN, so the labels use a plain 10-point dialog font.
            addressLabel.setFont(new Font("Dialog", 0, 10));
            add(addressLabel);

            address = new HexField();
            add(address);

            // Count
            countLabel = new JLabel("Count:");
            countLabel.setSize(60, 20);
            countLabel.setFont(new Font("Dialog", 0, 10));
            add(countLabel);

            count = new HexField();
            add(count);

            // Update button
            updateButton = new JButton();
            updateButton.setLabel("Update");
            updateButton.setFont(new Font("Dialog", 0, 10));
            // ControlPanel is static, so the inner UpdateListener must be created against the
            // owning frame; it reads the frame's values field only when clicked, after the
            // constructor has set it.
            updateButton.addActionListener(owner.new UpdateListener());
            add(updateButton);
            validate();
        }
    } // ControlPanel{}

    
    /*
     * Extension to handle window events.
     */
    private static class SymWindow extends WindowAdapter
    {
        private MemoryFrame owner;

        /**
         * Disposing releases the window; the link passed in is left open.
         */
        public void windowClosing(WindowEvent event)
        {
            owner.dispose();
        }
        
        SymWindow(MemoryFrame owner)
        {
            this.owner = owner;
        }

    } // SymWindow{}


    /**
     * Action to update content of display.
     */
    private class UpdateListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // MemoryTable reads the address and count fields fresh on every query; telling the
            // table its data changed makes it take the new row count and repaint.
            ((HexTableModel) values.getModel()).fireTableDataChanged();
        }
    } // UpdateListener{}


    /**
     * Implementation of table model giving memory contents.
     */
    private static class MemoryTable extends HexTableModel
    {
        private MemoryFrame owner;

        public int getStartAddress()
        {
            try
            {
                // Unparsable input in the address field yields start address 0 instead of an
                // exception.
                return owner.controls.address.getValue();
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }

        public int getEndAddress()
        {
            try
            {
                // End is start plus count, e.g. start 0x1000 and count 0x10 give 0x1010; a bad
                // address counts as 0, while a bad count makes the whole end 0.
                return getStartAddress() + owner.controls.count.getValue();
            }
            catch (NumberFormatException e)
            {
                return 0;
            }
        }

        /**
         * Each cell is fetched by its own readByte call over the link, and any IOException goes
         * back to the table model.
         */
        public int getByAddress(int address) throws IOException
        {
            return owner.link.readByte(address);
        }

        protected void setByAddress(int address, int value) throws IOException
        {
            owner.link.writeByte(address, value);
        }

        MemoryTable(MemoryFrame owner)
        {
            this.owner = owner;
        }
    } // MemoryTable{}
    

//============================================================================
// PRIVATE DATA
//============================================================================

    private HexEditPanel values;
    private ControlPanel controls;

    private McuLink link;


//============================================================================
// PUBLIC METHODS
//============================================================================

    /**
     * Constructor
     */
    public MemoryFrame(McuLink linkarg)
    {
        super("Memory");
        link = linkarg;

        // Set window size.
        setSize(480, 300);

        // Create content pane.
        JPanel pane = new JPanel();
        setContentPane(pane);

        // Built before the MemoryTable so the table's lookups through owner.controls find the
        // fields.
        controls = new ControlPanel(this);
        pane.add(controls);

        // Create panel to show values.
        values = new HexEditPanel(new MemoryTable(this));
        JScrollPane scrollValues = new JScrollPane(values);
        pane.add(scrollValues);

        // Enable the handling of window events.
        addWindowListener(new SymWindow(this));
    }

} // MemoryFrame{}
