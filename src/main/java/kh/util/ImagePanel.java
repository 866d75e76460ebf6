package kh.util;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * A panel that paints its image at its top left corner. It takes the image's size, and gives its
 * size as its preferred size.
 */
public class ImagePanel extends Panel
{
    private Image image;

    public ImagePanel(Image image) {
        this.image = image;
        setSize(image.getWidth(this), image.getHeight(this));
    }

    public Dimension getPreferredSize() {
        return getSize();
    }

    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }
}
