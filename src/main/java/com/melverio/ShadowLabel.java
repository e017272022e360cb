/*
 * Paints a label's text in bold white over a soft dark shadow made of four faint copies two pixels
 * off diagonally and four darker copies one pixel off. Text and size come from the constructor,
 * setText swaps the text and repaints, and placement follows the label's horizontal alignment.
 */
package com.melverio;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class ShadowLabel extends JLabel {

    /**
     * Kept apart from JLabel's own text: setText writes only this field, so getText does not
     * return what is painted. It must be non-null before painting, since paintComponent measures
     * it.
     */
    private String text;
    private Font font;

    private static final long serialVersionUID = 1L;

    // ----------------------------------------------------------------
    // Constructors
    // ----------------------------------------------------------------
    public ShadowLabel() {
        super();
    }

    public ShadowLabel(String text, int size) {
        this.text = text;
        this.font = new Font("Dialog", Font.BOLD, size);
    }

    // ----------------------------------------------------------------
    // Paint the component
    // ----------------------------------------------------------------
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2D = (Graphics2D) g.create();
        // Anti-Alias
        g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Set font size
        g2D.setFont(this.font);

        int width = g2D.getFontMetrics().stringWidth(this.text);
        int height = g2D.getFontMetrics().getAscent();
        // Get component dimension
        Dimension dim = getSize();
        // calculate text pos
        int x = (dim.width - width) / 2;
        // Example with a 100-pixel-wide label and 60-pixel text: centred x is 20, LEFT gives a
        // fixed 20, RIGHT gives 100 - 60 - 20 = 20; any other alignment keeps the centred value.
        int hAlignment = getHorizontalAlignment();
        if (hAlignment == SwingConstants.LEFT) {
            x = 20;
        } else if ((hAlignment == SwingConstants.RIGHT)) {
            x = dim.width - width - 20;
        }
        // drawString takes the baseline, so the ascent is added back: a 40-pixel-high label with
        // ascent 12 gives (40 - 12) / 2 + 12 - 5 = 21.
        int y = (dim.height - height) / 2 + height - 5;

        // Layers are drawn farthest first, so the darker near copies and then the white text paint
        // over them.
        int offset1 = 1;
        int offset2 = 2;

        // 7% 
        g2D.setColor(new Color(0, 0, 0, 18));
        // 4 locations
        g2D.drawString(this.text, x - offset2, y - offset2);
        g2D.drawString(this.text, x - offset2, y + offset2);
        g2D.drawString(this.text, x + offset2, y - offset2);
        g2D.drawString(this.text, x + offset2, y + offset2);

        // 25% 
        g2D.setColor(new Color(0, 0, 0, 64));
        // 4 locations
        g2D.drawString(this.text, x - offset1, y - offset1);
        g2D.drawString(this.text, x - offset1, y + offset1);
        g2D.drawString(this.text, x + offset1, y - offset1);
        g2D.drawString(this.text, x + offset1, y + offset1);

        // 100% 
        g2D.setColor(new Color(255, 255, 255, 255));
        // 1 location
        g2D.drawString(this.text, x, y);
        // Release the copy; the given graphics still paints the border and children
        g2D.dispose();
    }

    // ----------------------------------------------------------------
    // Override setText function
    // ----------------------------------------------------------------
    @Override
    public void setText(String text) {
        // store text to variable internally
        this.text = text;
        // redraw component
        repaint();
    }
}
