/*
 * Answers a GET with an HTML page of linked thumbnails for the .jpg and .gif files in the
 * directory named by the src parameter. init reads the cacheDir and cacheURL init parameters, both
 * defaulting to /tmp, and fixes the thumbnail size; getPageStream depends on all three. For each
 * matching file, ThumbnailManager supplies a thumbnail URL, and the page is written into a
 * BufferedOutToInStream whose input side is returned for BasicWrapper to send.
 */
package kh.servlet;

import java.awt.Dimension;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import kh.awt.ThumbnailManager;
import kh.io.BufferedOutToInStream;
import kh.util.Debug;

/**
 * A simple wrapper to use kh.awt.ThumbnailManager and to create
 * an HTML page with thumbnails.
 */
public class ThumbServlet extends BasicWrapper
{
	private class GraphicFilter implements FilenameFilter
	{
		public boolean accept(File dir, String name)
		{
			// The name is lower-cased so that PHOTO.JPG also matches.
			name = name.toLowerCase();

			return (name.endsWith(".jpg") || name.endsWith(".gif"));
		}
	}

	public void init(ServletConfig config) throws ServletException
	{
		String temp = config.getInitParameter("cacheDir");

		if(temp == null)
			temp = "/tmp";
		
		cacheDir = new File(temp);

		// Servlet start fails when the cache path is not an existing directory.
		if(!cacheDir.isDirectory())
			throw new ServletException("Bad cacheDir");

		temp = config.getInitParameter("cacheURL");
		
		if(temp == null)
			temp = "file:/tmp/";
		
		try
		{
			cacheURL = new URL(temp);
		}
		catch(MalformedURLException e)
		{
			throw new ServletException(e.toString());
		}

		size = new Dimension(120,80);	// FIXME -- should be a prop
	}

	protected InputStream getPageStream(HttpServletRequest req,
			HttpServletResponse res) throws IOException
	{
		String srcParam = req.getParameter("src");
		// src names a directory inside the web application's folder; none outside it is listed.
		File root = new File(req.getServletContext().getRealPath("/"));
		File srcDir = new File(root, (srcParam != null) ? srcParam : "");
		// normalize removes .. segments before the prefix test; for example, src "../x" gives a
		// path outside root, so inside is false and the page is empty.
		boolean inside = srcDir.toPath().normalize().startsWith(root.toPath());
		URL srcURL = srcDir.toURL();
		Debug.debugln("Get thumbs for srcDir: " + srcDir +
			" srcURL: " + srcURL);

		ThumbnailManager mgr = new ThumbnailManager(cacheDir,cacheURL,size);
		BufferedOutToInStream outStream = new BufferedOutToInStream();
		
		{
			PrintWriter outPage = new PrintWriter(outStream);
			// files is also null when srcDir is not a directory, and then the page has no entries.
			String files[] = inside ? srcDir.list(filter) : null;

			if(files != null)
			{
				for(int i = 0; i < files.length; i ++)
				{
					URL fileURL = new URL(srcURL,files[i]);
					URL thumbURL = mgr.getThumbnail(fileURL);
					
					Debug.debugln("Thumb for " + fileURL + " is " + thumbURL);
					outPage.println("<A HREF=\"" + 
						escape(fileURL) + "\">");
					outPage.println("<IMG SRC=\"" + escape(thumbURL) + "\"" +
						" HEIGHT=" + mgr.getSize().height +
						" WIDTH=" + mgr.getSize().width + ">");
					outPage.println("</A>");
					outPage.println("<P>");
				}
			}

			// Closing the writer flushes it, so the whole page is in outStream before its input
			// side is returned.
			outPage.close();
			outStream.close();
		}

		return outStream.getInputStream();
	}

	/**
	 * The text of value with the characters that HTML gives a meaning written as entities.
	 */
	private static String escape(Object value)
	{
		// The & character is replaced first; if it were replaced later, the & inside "&lt;" would
		// be escaped again, giving "&amp;lt;".
		return value.toString().replace("&", "&amp;").replace("<", "&lt;")
			.replace(">", "&gt;").replace("\"", "&quot;");
	}

	private GraphicFilter filter = new GraphicFilter();
	private File cacheDir;
	private URL cacheURL;
	private Dimension size;
}
