/*
 * Builds the main window on an HTML frame with File and Submit menus. Only the Quit item gets a
 * listener, which exits the process; the other items do nothing when chosen.
 */
package kh.winner;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main frame.
 */
public class MainFrame extends kh.awt.HTMLFrame {
	private class MenuListener implements java.awt.event.ActionListener {
	    	public void actionPerformed (java.awt.event.ActionEvent event) {
			if (event.getSource() == quitItem)
				System.exit (0);
			}
		}

	/**
	 * Field initializers run after super() and before this body, so every menu and item already
	 * exists here.
	 */
	public MainFrame() {
		super();

		setTitle ("Winner Control");
		setSize (640,480);

		menuBar.add (fileMenu);
		menuBar.add (submitMenu);

		// One listener instance is shared, and it tells items apart by event source, so it ignores
		// events from anything but quitItem.
		java.awt.event.ActionListener menuListener = new MenuListener();

		fileMenu.add (saveItem);
		fileMenu.add (loadItem);
		quitItem.addActionListener(menuListener);
		fileMenu.add (quitItem);

		submitMenu.add (submitOnceItem);
		submitMenu.add (submitAllItem);

		setJMenuBar (menuBar);
		}

	private JMenuBar menuBar = new JMenuBar();
	private JMenu fileMenu = new JMenu ("File");
	private JMenu submitMenu = new JMenu ("Submit");

	private JMenuItem saveItem = new JMenuItem ("Save");
	private JMenuItem loadItem = new JMenuItem ("Load");
	private JMenuItem quitItem = new JMenuItem ("Quit");
	private JMenuItem submitOnceItem = new JMenuItem ("Once");
	private JMenuItem submitAllItem = new JMenuItem ("All");
	}
