package kh.util;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/**
 * A simple alert dialog box.
 */
public class SimpleAlert extends Dialog {
	Frame f;
	Button yes;

	public SimpleAlert(String s) {
		// A new, never-shown Frame is the owner, and the dialog is modeless.
		super(new Frame(),"Alert",false);

		add("Center",new Label(s));
         
		Panel p = new Panel();
		p.setLayout(new FlowLayout());
		yes = new Button("Okay");
		p.add(yes);
		add("South",p);
		
		setBounds(320,240,200,100);
		}
        
	public boolean handleEvent(Event evt) {
		if(evt.id == Event.ACTION_EVENT && evt.target == yes) {
			setVisible(false);
			dispose();
			// The hidden owner frame was made for this alert alone.
			getOwner().dispose();
			}
        
		// Every event is reported as handled, so none is passed on.
		return true;
		}
	}
