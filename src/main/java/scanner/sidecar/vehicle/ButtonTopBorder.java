/*
 * Paints a highlight-colored strip above a given button, on top of an otherwise empty border that
 * reserves 4 pixels at the top and 3 on the right. The button's bounds are converted from its
 * parent's coordinates into those of the bordered component, so the strip lines up with the button
 * wherever the button sits.
 */
package scanner.sidecar.vehicle;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

import jutils.ColorPalette;

public class ButtonTopBorder
    extends EmptyBorder
{
    private JButton button;
    
    public ButtonTopBorder
        (JButton button)
    {
        // this creates a top space
        super(4, 0, 0, 3);
        this.button = button;
    }

    @Override
    public void paintBorder
        (Component component
        ,Graphics graphics
        ,int x
        ,int y
        ,int width
        ,int height)
    {
        super.paintBorder
            (component
            ,graphics
            ,x
            ,y
            ,width
            ,height
            );
            
        Graphics2D glBrush = (Graphics2D) graphics;
        Rectangle bounds = SwingUtilities.convertRectangle
            (button.getParent()
            ,button.getBounds()
            ,component);            
        glBrush.setColor(ColorPalette.borderHighlight);
        // The strip starts at the converted x, is as wide as the button and is as tall as the top
        // inset (4 pixels), drawn from y 0 of the component.
        glBrush.fillRect
            (bounds.getBounds().x
            ,0
            ,button.getWidth()
            ,getBorderInsets().top
            );            
    }  
}
