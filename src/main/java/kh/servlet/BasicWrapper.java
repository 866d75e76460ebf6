/*
 * Builds a GET response from a page stream supplied by a subclass, optionally wrapped by prefix
 * and postfix streams, and sends it through sendPage. The two-argument doGet passes no replacement
 * set, so the page is copied unchanged.
 */
package kh.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kh.util.StreamReplacement;

public abstract class BasicWrapper extends BaseServlet
{
	/**
	 * Override these to add a banner or prolog/epilog
	 */
	protected InputStream getPrefixStream(HttpServletRequest req)
	{
		return null;
	}

	protected InputStream getPostfixStream(HttpServletRequest req)
	{
		return null;
	}

	public void doGet(HttpServletRequest req,HttpServletResponse res)
		throws ServletException,IOException
	{
		doGet(req,res,null);
	}

	protected abstract InputStream getPageStream(HttpServletRequest req,
												 HttpServletResponse res)
		throws IOException;

	public void doGet(HttpServletRequest req,HttpServletResponse res,
					  StreamReplacement replaceSet)
		throws ServletException, IOException
	{
		InputStream stream = getPageStream(req,res);
		InputStream stream2;
		
		stream2 = getPrefixStream(req);

		// The prefix is chained in front of the page and the postfix after it, so the output order
		// is prefix, page, postfix.
		if(stream2 != null)
			stream = new SequenceInputStream(stream2,stream);

		stream2 = getPostfixStream(req);

		if(stream2 != null)
			stream = new SequenceInputStream(stream,stream2);

		// sendPage closes the combined stream, and closing a SequenceInputStream closes every
		// stream it still holds.
		sendPage(stream,replaceSet,res);
	}
}
