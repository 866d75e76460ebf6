package kh.awt;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.Box;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.html.HTMLDocument;

/**
 * This class forms the basic framework of a window
 * which contains an HTML display, and can be used
 * for displaying help from applications.
 */

public class HTMLFrame
	extends JFrame
{
	/**
	 * The address field is updated before loading, so if loading throws, the new text still shows.
	 */
	public void setPage(URL url) throws IOException
	{
		urlField.setText(url.toString());
		// The page loads synchronously, so a failure is thrown here.
		((AbstractDocument) htmlPane.getDocument()).setAsynchronousLoadPriority(-1);
		htmlPane.setPage(url);
	}

	public HTMLDocument getDocument()
	{
		return (HTMLDocument) htmlPane.getDocument();
	}

	public HTMLFrame()
	{
		setTitle("Browser Window");
		setSize(640, 480);

		htmlPane.setEditable(false);
		htmlPane.addHyperlinkListener(new ActivateListener());
		scrollPane.getViewport().add(htmlPane);
		scrollPane.getViewport().setBackingStoreEnabled(true);


		urlField.setSize(600, 30);
		// The vertical Box stretches up to the maximum size: keep the field one line high.
		urlField.setMaximumSize(new Dimension(Integer.MAX_VALUE, urlField.getPreferredSize().height));
		urlField.addActionListener(new URLListener());

		Container content = Box.createVerticalBox();
		content.add(urlField);
		content.add(scrollPane);

		setContentPane(content);
	}

	private class URLListener
		implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// Remembered so that a page which fails to load can revert to it.
			URL oldURL = htmlPane.getPage();

			try
			{
				// A malformed address is ignored and the current page stays.
				setPage(new URL(urlField.getText()));
			}
			catch(MalformedURLException exception)
			{
			}
			catch(IOException exception)
			{
				// If reverting also fails, the error is dropped; with no old page, there is
				// nothing to go back to.
				try
				{
					if(oldURL != null)
						setPage(oldURL); // back to old url
				}
				catch(IOException exception2)
				{
				}
			}
		}
	}

	private class ActivateListener
		implements HyperlinkListener
	{
		public void hyperlinkUpdate(HyperlinkEvent event)
		{
			// Only clicks load pages; entering or leaving a link does nothing.
			if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED)
			{
				try
				{
					setPage( event.getURL() );
				}
				catch(IOException exception)
				{
					// The old page stays, so the address field shows its address again.
					urlField.setText(htmlPane.getPage().toString());
				}
			}
		}
	}

	private JEditorPane htmlPane = new JEditorPane();
	private JTextField urlField = new JTextField();
	private JScrollPane scrollPane = new JScrollPane();
}
