package kh.awt;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Makes thumbnails of images, each exactly a size with the image scaled to fit and centred in
 * it, and keeps them in a cache directory that is served under a URL.
 */
public class ThumbnailManager
{
	private File cacheDir;
	private URL cacheURL;
	private Dimension size;

	public ThumbnailManager(File cacheDir, URL cacheURL, Dimension size)
	{
		this.cacheDir = cacheDir;
		this.cacheURL = cacheURL;
		this.size = size;
	}

	public Dimension getSize()
	{
		return size;
	}

	/**
	 * Return the URL of the thumbnail of an image, writing it into the
	 * cache the first time.
	 */
	public URL getThumbnail(URL image) throws IOException
	{
		String name = image.toString().replaceAll("[^A-Za-z0-9.]", "_") + ".jpg";
		File thumbFile = new File(cacheDir, name);

		if(!thumbFile.exists())
		{
			BufferedImage source = ImageIO.read(image);
			if(source == null)
				throw new IOException("Not an image: " + image);

			double scale = Math.min((double)size.width / source.getWidth(),
				(double)size.height / source.getHeight());
			int w = Math.max(1, (int)(source.getWidth() * scale));
			int h = Math.max(1, (int)(source.getHeight() * scale));
			BufferedImage thumb = new BufferedImage(size.width, size.height,
				BufferedImage.TYPE_INT_RGB);
			Graphics2D g = thumb.createGraphics();
			g.drawImage(source, (size.width - w) / 2, (size.height - h) / 2, w, h, null);
			g.dispose();
			ImageIO.write(thumb, "jpg", thumbFile);
		}

		return new URL(cacheURL, name);
	}
}
