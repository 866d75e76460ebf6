package kh.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpUtils;

import kh.util.Debug;

/**
 * Wraps unknown URLs - used to provide servlet access to arbitrary URLs.
 */
public class PageWrapper extends BasicWrapper
{
	/**
	 * Return URL which would be called by this page: the request URL
	 * with the servlet path removed, on the address and port that took
	 * the request, whatever host the client named.
	 */
	protected URL unwrapURL(HttpServletRequest req) throws MalformedURLException
	{
		StringBuffer buf = HttpUtils.getRequestURL(req);
		String original = buf.toString();
		String pathInfo = req.getServletPath();
		Debug.debugln("URLtoStream " + original + " serv " + pathInfo);

		int servstart = original.indexOf(pathInfo);

		if(servstart < 0)
			throw new IllegalStateException("Unexpected servlet encoding");

		String prefix = original.substring(0,servstart);
		String postfix = original.substring(servstart + pathInfo.length());

		URL url = new URL(prefix + postfix);
		return new URL(url.getProtocol(), req.getLocalAddr(), req.getLocalPort(), url.getFile());
	}

	protected InputStream urlToStream(HttpServletRequest req) throws IOException
	{
		return unwrapURL(req).openStream();
	}

	protected InputStream getPageStream(HttpServletRequest req,
										HttpServletResponse res)
		throws IOException
	{
		return urlToStream(req);
	}
}
