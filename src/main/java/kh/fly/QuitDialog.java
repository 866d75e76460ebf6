/*
 * Asks the user to confirm quitting, with Yes and No buttons placed at fixed coordinates. show
 * centres the dialog over its parent before displaying it. No and the window's close button only
 * dispose the dialog. Yes posts a WINDOW_CLOSING event for the parent onto the system event queue,
 * so the parent's own close handling decides what follows. The parent must be a Window, or the
 * cast in the Yes handler fails.
 */
package kh.fly;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class QuitDialog extends Dialog {
	static class SymWindow extends WindowAdapter {
		private QuitDialog quitDialog;
	
		public void windowClosing(WindowEvent event) {
			Object object = event.getSource();
			if (object == quitDialog) quitDialog.QuitDialog_WindowClosing(event);
		}
	
		SymWindow(QuitDialog quitDialog){
			this.quitDialog = quitDialog;
		}
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == noButton) noButton_Clicked(event);
			else if (object == yesButton) yesButton_Clicked(event);
		}
	}

	public QuitDialog(Frame parent, boolean modal) {
		super(parent, modal);
		// With a null layout, the setBounds calls below fix each component's place, and resizing
		// the dialog does not move them.
		setLayout(null);
		setVisible(false);
		setSize(337,135);
		yesButton = new Button();
		yesButton.setLabel(" Yes ");
		yesButton.setBounds(72,80,79,22);
		yesButton.setFont(new Font("Dialog", Font.BOLD, 12));
		add(yesButton);
		noButton = new Button();
		noButton.setLabel("  No  ");
		noButton.setBounds(185,80,79,22);
		noButton.setFont(new Font("Dialog", Font.BOLD, 12));
		add(noButton);
		label1 = new Label("Do you really want to quit?", Label.CENTER);
		label1.setBounds(78,33,180,23);
		add(label1);
		setTitle("A Basic Application - Quit");
		SymWindow aSymWindow = new SymWindow(this);
		this.addWindowListener(aSymWindow);

		SymAction lSymAction = new SymAction();
		noButton.addActionListener(lSymAction);
		yesButton.addActionListener(lSymAction);
	}

	public QuitDialog(Frame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	public synchronized void show() {
		Rectangle bounds = getParent().getBounds();
		Rectangle abounds = getBounds();

		// For example, a parent at x 100 with width 500 and this dialog's width 337 give x = 100 +
		// (500 - 337) / 2 = 181, and integer division drops any half pixel.
		move(
				bounds.x + (bounds.width - abounds.width)/ 2,
				bounds.y + (bounds.height - abounds.height)/2
			);

		super.show();
	}

	boolean fComponentsAdjusted = false;
	Button yesButton;
	Button noButton;
	Label label1;

	void QuitDialog_WindowClosing(WindowEvent event) {
		dispose();
	}

	void yesButton_Clicked(ActionEvent event) {
		// The dialog itself is not disposed here, and with MainFrame as parent the posted event
		// leads to its exit.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(
			new WindowEvent(
				(Window) getParent(), WindowEvent.WINDOW_CLOSING));
	}

	void noButton_Clicked(ActionEvent event) {
		dispose();
	}
}
