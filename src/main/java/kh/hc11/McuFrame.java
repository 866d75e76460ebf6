/*
 * A small Swing window for controlling the MCU by hand through a McuLink. Its single Control menu
 * has four items, and one shared SymAction handles all of them by comparing the event source to
 * each item. The items turn interrupts on or off, open a MemoryFrame on the same link, or assemble
 * and download a chosen .asm file. Any exception from these actions is shown in an ExceptionDialog
 * instead of propagating. Closing the window only disposes this frame.
 */
package kh.hc11;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.filechooser.FileFilter;

import kh.util.ExceptionDialog;

/**
 *
 * The main control frame for the MCU, representing various management operations
 * you can do by hand.
 *
 */
public class McuFrame extends JFrame
	{
	/** The menu bar */
	JMenuBar	mcuMenuBar;

	/** The control menu */
	JMenu	controlMenu;

	/**
	 * SymAction tells the menu items apart by object identity, so these fields must keep the exact
	 * instances that were added to the menu.
	 */
	JMenuItem	viewMemoryItem;

	JMenuItem	interruptsOnItem;

	JMenuItem	interruptsOffItem;

	JMenuItem	downloadItem;

	private McuLink	link;
	
	//////////////////////////////////////////////////////////////////////////////
	//	File filter for assembly ...
	//////////////////////////////////////////////////////////////////////////////
	private static class AsmFilter extends FileFilter
		{
		/**
		 * Directories are accepted so the chooser can navigate. Files match on the full path
		 * ending in ".asm", which is case-sensitive, so "PROG.ASM" is hidden.
		 */
		public boolean accept( File f )
			{
			return f.isDirectory()||f.toString().endsWith(".asm");
			}

		public String getDescription()
			{
			return "68HC11 Source Files";
			}

		AsmFilter(McuFrame	frame)
			{
			this.frame=frame;
			}

		private McuFrame	frame;
		}

	/**
	 * Static, so it holds its frame explicitly. It acts only when the closing window is that
	 * frame.
	 */
	static class SymWindow extends WindowAdapter
		{
		public void windowClosing(WindowEvent event)
			{
			Object object = event.getSource();

			if (object == frame)
				frame.mcuFrame_WindowClosing(event);
			}
		SymWindow(McuFrame	adaptee)
			{
			this.frame=adaptee;
			}
		private McuFrame	frame;
		}

	class SymAction	implements ActionListener
		{
		/**
		 * Every action shares this one try block, so a failing link call is reported in a dialog
		 * parented on this frame and does not reach the event dispatcher.
		 */
		public void actionPerformed(ActionEvent event)
			{
			try	
				{
				Object object = event.getSource();

				if (object == interruptsOnItem)
					link.enableInterrupts();
				else if (object == interruptsOffItem)
					link.disableInterrupts();
				else if (object == viewMemoryItem)
					{
					Frame	f=new MemoryFrame(link);
					f.show();
					}
				else if (object == downloadItem)
					{
					JFileChooser	chooser = new JFileChooser();
					chooser.setFileFilter(new AsmFilter(McuFrame.this));
					// A null monitor is passed, so McuLink reports no progress while it assembles
					// and downloads.
					if (chooser.showOpenDialog(McuFrame.this) == JFileChooser.APPROVE_OPTION)
						link.assembleDownload(chooser.getSelectedFile().toURL(), null);
					}
				}
			catch (Exception e)
				{
				new ExceptionDialog(McuFrame.this, e);
				}
			}
		}


	/**
	 * Builds the menu and wires one SymAction to all four items. A new item needs both an
	 * addActionListener call here and a branch in actionPerformed.
	 */
	public McuFrame(McuLink linkarg)
		{
		link = linkarg;

		this.setTitle("MCU Control");
		this.setSize(300, 100);
		mcuMenuBar = new JMenuBar();
		controlMenu = new JMenu();
		controlMenu.setText("Control");
		controlMenu.setActionCommand("Control");
		mcuMenuBar.add(controlMenu);
		viewMemoryItem = new JMenuItem();
		viewMemoryItem.setRequestFocusEnabled(true);
		viewMemoryItem.setText("View Memory");
		viewMemoryItem.setActionCommand("View Memory");
		controlMenu.add(viewMemoryItem);
		interruptsOnItem = new JMenuItem();
		interruptsOnItem.setRequestFocusEnabled(true);
		interruptsOnItem.setText("Enable Interrupts");
		interruptsOnItem.setActionCommand("Enable Interrupts");
		controlMenu.add(interruptsOnItem);
		interruptsOffItem = new JMenuItem();
		interruptsOffItem.setRequestFocusEnabled(true);
		interruptsOffItem.setText("Disable Interrupts");
		interruptsOffItem.setActionCommand("Disable Interrupts");
		controlMenu.add(interruptsOffItem);
		downloadItem = new JMenuItem();
		downloadItem.setRequestFocusEnabled(true);
		downloadItem.setText("Download");
		downloadItem.setActionCommand("Download");
		controlMenu.add(downloadItem);
		setJMenuBar(mcuMenuBar);

		this.addWindowListener(new SymWindow(this));
		SymAction lSymAction = new SymAction();
		viewMemoryItem.addActionListener(lSymAction);
		interruptsOnItem.addActionListener(lSymAction);
		interruptsOffItem.addActionListener(lSymAction);
		downloadItem.addActionListener(lSymAction);
		}

	/**
	 * Each show puts the frame back at (50, 50) before displaying it.
	 */
	public synchronized void show()
		{
		move(50, 50);
		super.show();
		}

	/**
	 * Closes the frame when its window is closed.
	 */
	void mcuFrame_WindowClosing(WindowEvent event)
		{
		// Only the window is released. The McuLink passed in is left as it is.
		this.dispose();
		}
	}
