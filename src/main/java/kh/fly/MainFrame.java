/*
 * Builds the main window around the controller passed in. An Update button and a one-second Swing
 * timer share one listener that repaints a panel of the link's input values. Four sliders drive
 * servo channels 2 to 5 through the same link. The menu bar sends About, Exit and Download to
 * handler methods. Closing the window ends the JVM, while Exit only opens a non-modal quit dialog,
 * whose Yes button posts a window-closing event back to this frame.
 */
package kh.fly;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Timer;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import kh.hc11.AssemblerException;
import kh.io.FileUtil;
import kh.util.NamedValuePanel;

public class MainFrame extends JFrame {
	JMenuBar mainMenuBar;
	JMenu fileMenu;
	JMenuItem miExit;
	JMenu editMenu;
	JMenuItem miCut;
	JMenuItem miCopy;
	JMenuItem miPaste;
	JMenu debugMenu;
	JMenuItem miDownload;
	JMenu helpMenu;
	JMenuItem miAbout;
	
	//.!! app is a controller object for our mainframe... how should views be organized...
	private Fly app;
	private NamedValuePanel valuePanel;
	
	static class SymWindow extends WindowAdapter {
		private MainFrame mainFrame;
	
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			// The identity check makes the listener act only for the frame it was built with.
			if (object == mainFrame) mainFrame.Frame1_WindowClosing(event);
		}
	
		SymWindow(MainFrame mainFrame){
			this.mainFrame = mainFrame;
		}
	}
	
	class UpdateListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The button and the timer share this listener, so a click and each timer tick do the
			// same repaint.
			valuePanel.repaint();
		}
	}
	
	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == miAbout) miAbout_Action(event);
			else if (object == miExit) miExit_Action(event);
			else if (object == miDownload) miDownload_Action(event);
		}
	}

	public MainFrame(Fly apparg) {
		super ("Cyberfly");
		app = apparg;
		
		// JPanel's default FlowLayout places the components in the order they are added below.
		final JPanel pane = new JPanel();
		setContentPane(pane);
		setVisible(false);
		setSize(300, 300);
		
		JButton updateButton = new JButton("Update");
		pane.add(updateButton);
		
		UpdateListener updateAction = new UpdateListener();
		updateButton.addActionListener(updateAction);
		
		// The controller's link is read here, so a null controller or link makes the constructor
		// throw NullPointerException.
		valuePanel = new NamedValuePanel(app.getLink().getInputs());
		
		JScrollPane scrollValues = new JScrollPane(valuePanel);
		scrollValues.setPreferredSize(new Dimension(200,220));
		pane.add(scrollValues);
		
		// one slider per servo channel
		pane.add(new ServoSlider(app.getLink(), 2));	
		pane.add(new ServoSlider(app.getLink(), 3));	
		pane.add(new ServoSlider(app.getLink(), 4));	
		pane.add(new ServoSlider(app.getLink(), 5));	
		
		// The timer is not stored, so nothing here stops it, and it keeps repainting once a second
		// until the JVM exits.
		new Timer(1000, updateAction).start();
		
		// build our menus
		mainMenuBar = new JMenuBar();
		fileMenu = new JMenu();
		fileMenu.setText("File");
		fileMenu.setActionCommand("File");
		mainMenuBar.add(fileMenu);
		
		miExit = new JMenuItem();
		miExit.setRequestFocusEnabled(true);
		miExit.setText("Exit");
		miExit.setActionCommand("Exit");
		fileMenu.add(miExit);
		
		editMenu = new JMenu();
		editMenu.setText("Edit");
		editMenu.setActionCommand("Edit");
		mainMenuBar.add(editMenu);
		
		miCut = new JMenuItem();
		miCut.setRequestFocusEnabled(true);
		miCut.setText("Cut");
		miCut.setActionCommand("Cut");
		editMenu.add(miCut);
		
		miCopy = new JMenuItem();
		miCopy.setRequestFocusEnabled(true);
		miCopy.setText("Copy");
		miCopy.setActionCommand("Copy");
		editMenu.add(miCopy);
		
		miPaste = new JMenuItem();
		miPaste.setRequestFocusEnabled(true);
		miPaste.setText("Paste");
		miPaste.setActionCommand("Paste");
		editMenu.add(miPaste);
		
		debugMenu = new JMenu();
		debugMenu.setText("Debug");
		debugMenu.setActionCommand("Debug");
		mainMenuBar.add(debugMenu);
		
		miDownload = new JMenuItem();
		miDownload.setRequestFocusEnabled(true);
		miDownload.setText("Download to MCU");
		miDownload.setActionCommand("Download to MCU");
		debugMenu.add(miDownload);
		
		
		helpMenu = new JMenu();
		helpMenu.setText("Help");
		helpMenu.setActionCommand("Help");
		mainMenuBar.add(helpMenu);
		
		miAbout = new JMenuItem();
		miAbout.setRequestFocusEnabled(true);
		miAbout.setText("About..");
		miAbout.setActionCommand("About..");
		helpMenu.add(miAbout);
		
		setJMenuBar(mainMenuBar);
		
		// Listeners are attached only once every menu item field has been assigned.
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

		SymAction lSymAction = new SymAction();
		miAbout.addActionListener(lSymAction);
		miExit.addActionListener(lSymAction);
		miDownload.addActionListener(lSymAction);
	}
	
	void Frame1_WindowClosing(WindowEvent event) {
		dispose();
		// Exiting the JVM also stops the unstored repaint timer.
		System.exit(0);
	}
	
	void miAbout_Action(ActionEvent event) {
		JOptionPane.showMessageDialog(this,
					"Copyright 1998 Jane Sample",
					"About Cyberfly", JOptionPane.PLAIN_MESSAGE);
	}
	
	void miExit_Action(ActionEvent event) {
		// The dialog is non-modal, so this returns at once, and the dialog's Yes handler closes
		// this frame by posting a window-closing event to it.
		new QuitDialog(this, false).show();
	}
	
	void miDownload_Action(ActionEvent event) {
		try {
			try {
				// The inner catch handles only assembler failures, and every failure, including
				// one raised while copying, reaches the outer catch and its dialog.
				app.download();
			}
			catch (AssemblerException ex) {
				// The assembler's error output goes to standard output before the rethrow, so the
				// dialog still appears and other exception types skip this copy.
				FileUtil.streamCopy(ex.getErrorOutput(), System.out);
				throw ex;
			}
		}
		catch (Exception ex) {
			// The exception object is the message, so the dialog shows its toString text.
			JOptionPane.showMessageDialog(this, ex, "Download Error", JOptionPane.ERROR_MESSAGE);
		}
	}
}
