/*
 * A panel that paints its background colour at a fixed opacity and lets whatever lies behind it
 * show through; with alpha 0 it paints nothing of its own.
 */
package com.melverio;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

public class TranslucentPane extends JPanel {

    private float alpha;

    public TranslucentPane(float alpha) {
        this.alpha = alpha;
        setOpaque(false);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setComposite(AlphaComposite.SrcOver.derive(alpha));
        g2d.setColor(getBackground());
        g2d.fillRect(0, 0, getWidth(), getHeight());
        g2d.dispose();
    }
}
