package kh.util;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

/**
 *    A simple image panel with a text label below the image.
 *
 */
public class LabeledImage extends ImagePanel
{
    private Image image;
    private String label;
    private FontMetrics fm;
    private int labelX, labelY;
    private Color color = Color.black;

    public LabeledImage(Image image, String label, FontMetrics fm) {
        super(image);
        
        this.image = image;
        this.label = label;
        this.fm = fm;

        // The panel is as wide as the wider of the image and the label. E.g. an image 100 wide
        // with a label 60 wide gives w 100 and labelX 20. The image must already be loaded here.
        int w = Math.max(image.getWidth(this), fm.stringWidth(label));
        int h = image.getHeight(this) + fm.getHeight();
        
        labelX = (w - fm.stringWidth(label))/2;
        // drawString takes the baseline: a font ascent below the image puts the text under it.
        labelY = image.getHeight(this) + fm.getAscent();
        
        resize(w, h);
    }
    
    public void setColor(Color c) {
        color = c;
    }
    
    public void paint(Graphics g) {
        super.paint(g);
        
        g.setFont(fm.getFont());
        g.setColor(color);
        g.drawString(label, labelX, labelY);
    }
}
