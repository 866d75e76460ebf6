package kh.util;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;

public class ExceptionDialog extends JDialog
{
	class SymAction implements java.awt.event.ActionListener
	{
		public void actionPerformed(java.awt.event.ActionEvent event)
		{
			Object object = event.getSource();
			if ( object == okButton )
				okButton_Action(event);
		}
	}

	public ExceptionDialog(Frame parent, Exception e)
	{
		this( parent, "Exception", e.toString() );
	}
	
	/**
	 * The dialog is modal, so this constructor returns only after the dialog is dismissed.
	 */
	public ExceptionDialog(Frame parent, String title, String message )
	{
		// Modal dialog
		super(parent, title, true);
		
		JPanel pane = new JPanel();
		
		setContentPane( pane );

		setSize(270,78);
		JLabel label = new JLabel("");
		label.setBounds(5,5,130,23);
		pane.add(label);
		okButton = new JButton();
		okButton.setLabel("OK");
		okButton.setBounds(140,5,31,23);
		pane.add(okButton);
		label.setText(message);

		// show() blocks while the dialog is modal, so listeners go in first
		//{{REGISTER_LISTENERS
		SymAction lSymAction = new SymAction();
		okButton.addActionListener(lSymAction);
		//}}

		show();
	}

	public void addNotify()
	{
		// Record the size of the window prior to calling parents addNotify.
		Dimension size = getSize();
		
		// The size is read before the peer exists. The insets are only known after
		// super.addNotify. The window then grows by the insets so the 270x78 content area is kept.
		super.addNotify();
		
		// Guards against shifting the components again if addNotify runs twice.
		if (fComponentsAdjusted)
			return;
		// Adjust components according to the insets
		setSize(insets().left + insets().right + size.width, insets().top + insets().bottom + size.height);
		Component components[] = getComponents();
		for (int i = 0; i < components.length; i++)
		{
			// Each component moves by the top-left inset, e.g. insets left 4 and top 23 move the
			// label from (5,5) to (9,28).
			Point p = components[i].getLocation();
			p.translate(insets().left, insets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;
	}

	// Used for addNotify check.
	boolean fComponentsAdjusted = false;
	JButton okButton;

	void okButton_Action(java.awt.event.ActionEvent event)
	{
		// Closing the dialog ends the blocking show() in the constructor.
		dispose();
	}
}
