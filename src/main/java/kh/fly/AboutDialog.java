/*
 * Shows an AWT "About" dialog with a fixed label and an OK button placed at absolute positions.
 * Pressing OK or closing the window disposes the dialog. Before showing, the dialog centers itself
 * over its parent. Each inner listener class checks the event source before acting, so it responds
 * only to its own dialog or button.
 */
package kh.fly;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AboutDialog extends Dialog
{
    public AboutDialog(Frame parent, boolean modal) 
    {
        //{{INIT_CONTROLS
        super(parent, modal);
        // With no layout manager, the setBounds calls below give absolute pixel positions inside
        // the dialog.
        setLayout(null);
        setVisible(false);
        setSize(249,150);
        label1 = new Label("This is Cyberfly");
        label1.setBounds(40,35,166,21);
        add(label1);
        okButton = new Button();
        okButton.setLabel("OK");
        okButton.setBounds(95,85,66,27);
        add(okButton);
        setTitle("About");
        //}}

        //{{REGISTER_LISTENERS
        SymWindow aSymWindow = new SymWindow(this);
        addWindowListener(aSymWindow);
        SymAction lSymAction = new SymAction();
        okButton.addActionListener(lSymAction);
        //}}
    }

    public AboutDialog(Frame parent, String title, boolean modal)
    {
        // Builds the full dialog first, then replaces the default "About" title with the one
        // given.
        this(parent, modal);
        setTitle(title);
    }

    public synchronized void show() 
    {
        Rectangle bounds = getParent().getBounds();
        Rectangle abounds = getBounds();

        // Centers over the parent with integer halving, so a parent at x=100 and 600 wide with
        // this 249-wide dialog gives x = 100 + 351/2 = 275.
        move(bounds.x + (bounds.width - abounds.width)/ 2,
                     bounds.y + (bounds.height - abounds.height)/2);
        super.show();
    }

    //{{DECLARE_CONTROLS
    Label label1;
    Button okButton;
    //}}

	boolean fComponentsAdjusted = false;

    class SymWindow extends WindowAdapter
    {
        public void windowClosing(WindowEvent event)
        {
            Object object = event.getSource();
            // Reacts only when the closing window is the dialog this adapter was built with.
            if (object == dialog)
                AboutDialog_WindowClosing(event);
        }
	
	AboutDialog dialog;
	SymWindow (AboutDialog aAboutDialog)
	{
	   dialog = aAboutDialog;
	}
    }

    void AboutDialog_WindowClosing(WindowEvent event)
    {
        dispose();
    }

    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == okButton)
                okButton_Clicked(event);
        }
    }

    void okButton_Clicked(ActionEvent event)
    {
        dispose();
    }
}
