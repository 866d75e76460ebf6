/*
 * Gives HttpServlet subclasses shared helpers: writing an HTML page from a stream with optional
 * token replacement, copying request parameters into a StreamReplacement or the debug log, setting
 * a warning token, and writing a fixed error page for oversized content. sendPage is the common
 * output path. The URL overload opens the stream and hands it to the stream version, which closes
 * it.
 */
package kh.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletResponse;

import kh.util.Debug;
import kh.io.FileUtil;
import kh.util.StreamReplacement;

/**
 * Basic utility servlet that has several common features for
 * our use
 */
public class BaseServlet extends HttpServlet
{
	public String getServletInfo()
	{
		return "Author: webmaster@mail.example";
	}

	/**
	 * It writes only the error body; the caller decides what counts as too large, and the caller
	 * must not have used getWriter on res already.
	 */
	protected void reportTooLarge(HttpServletResponse res) throws IOException
	{
		res.setContentType("text/html");
		ServletOutputStream out = res.getOutputStream();
		out.println("<html><head><title>Too big</title></head>");
		out.println("<body><h1>Error - content length &gt;8k not ");
		out.println("</h1></body></html>");
		Debug.errorln("Possible denial of service attack - see kh.BaseServlet");
	}

	/**
	 * Dumps passed in parameters (usually HttpServletRequest)
	 * by calls to Debug.debugln.
	 */
	public static void dumpParameters(ServletRequest in)
	{
		Enumeration e = in.getParameterNames();

		while(e.hasMoreElements())
		{
			String param = (String)e.nextElement();
			Debug.debugln("Param: " + param + " Val: " + in.getParameter(param));
		}
	}

	/**
	 * Inherit passed in parameters (typically HttpServletRequest)
	 */
	public static void inheritParameters(StreamReplacement out,ServletRequest in)
	{
		Enumeration e = in.getParameterNames();

		while(e.hasMoreElements())
		{
			String param = (String)e.nextElement();
			// For a parameter with several values, getParameter gives only the first, so the token
			// gets only that value.
			out.addToken(param,in.getParameter(param));
		}
	}

	protected static void setMessage(StreamReplacement replace,Object value)
	{
		replace.addToken("warning",value);
	}

	/**
	 * Send passed in stream to output stream, subject to replacement, then close it
	 */
	protected void sendPage(InputStream instream, StreamReplacement repSet,
							HttpServletResponse res)
		throws ServletException, IOException
	{
		res.setContentType("text/html");
		ServletOutputStream out = res.getOutputStream();

		try
		{
			if(repSet != null)
			{
				// Every replaced page gets a date token that holds the time it was sent.
				repSet.addToken("date",new Date());
				repSet.apply(instream, out);
			}
			else	
			{
				FileUtil.streamCopy(instream, out);
			}
		}
		finally
		{
			// The input is closed even when the copy or replacement throws; the servlet output
			// stream is left to the container.
			instream.close();
		}
	}

	protected void sendPage(URL path, StreamReplacement repSet,
							HttpServletResponse res)
		throws ServletException, IOException
	{
		sendPage(path.openStream(), repSet, res);
	}
}
