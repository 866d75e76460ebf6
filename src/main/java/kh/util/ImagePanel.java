package kh.util;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * A panel that paints its image at its top left corner.
 */
public class ImagePanel extends Panel
{
    private Image image;

    public ImagePanel(Image image) {
        this.image = image;
    }

    public void paint(Graphics g) {
        g.drawImage(image, 0, 0, this);
    }
}
