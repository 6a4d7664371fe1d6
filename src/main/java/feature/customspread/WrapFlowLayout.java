/*
 * Left-aligned flow layout with no horizontal gap and a 5-pixel vertical gap. Its preferred size
 * wraps components into rows at the container's current width, so the preferred height grows with
 * the number of rows. It walks the visible components in order, starts a new row when the next one
 * would not fit, and tracks the widest row and the total height of the rows. A container of zero
 * width counts as unbounded, which gives a single row.
 */
package feature.customspread;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

/**
 * A FlowLayout whose preferred size accounts for wrapping at the container's width.
 */
class WrapFlowLayout extends FlowLayout 
{   
    public WrapFlowLayout() 
    {
        super(FlowLayout.LEFT, 0, 5);
    }
    
    @Override
    public Dimension preferredLayoutSize(Container target) 
    {
        // Sizing runs under the AWT tree lock so the component list can't change during the walk.
        synchronized (target.getTreeLock()) 
        {
            final int HGAP                   = getHgap();   //gets gap between components
            final int VGAP                   = getVgap();     //get vertical gap between components
            int       targetWidth            = target.getWidth();        //checks width of container
            // A container not yet laid out has width 0 and is treated as infinitely wide.
            if (targetWidth == 0) targetWidth = Integer.MAX_VALUE;
            Insets    insets                 = target.getInsets();//Checks for insets on container
            // Null insets are treated as zero on every side.
            if (insets == null) insets = new Insets(0, 0, 0, 0);
            int       horizontalPaddingWidth = (HGAP * 2) + insets.left + insets.right; //Gets padding for horizontal
            // Example: width 400, no gap, insets 5 and 5 leave 390 for components.
            final int CONTAINER_WIDTH        = targetWidth - horizontalPaddingWidth;
            int       componentCount         = target.getComponentCount();
            int       requiredWidth          = 0;
            int       requiredHeight         = insets.top + VGAP;
            int       lineOfComponentWidth   = 0;
            int       lineOfComponentHeight  = 0;
            
            for (int i = 0; i < componentCount; i++) 
            {
                Component component = target.getComponent(i);
                
                if (!component.isVisible())
                    continue;
                
                Dimension dimension = component.getPreferredSize();
                
                // The first component of a row never wraps, so an item wider than the container
                // still gets its own row. Example with 390 available: a row of 300 plus 80 gives
                // 380 and fits, but adding 20 more reaches 400 >= 390 and wraps.
                if (lineOfComponentWidth != 0 && lineOfComponentWidth + dimension.width + HGAP >= CONTAINER_WIDTH) 
                {
                    // The finished row's height and one vertical gap are added, and the current
                    // component starts the new row.
                    requiredHeight        = addRequiredHeightFor(requiredHeight, VGAP, lineOfComponentHeight);
                    lineOfComponentWidth  = dimension.width;
                    lineOfComponentHeight = dimension.height;
                    requiredWidth         = Math.max(requiredWidth, lineOfComponentWidth);
                    continue;
                }

                // The gap goes between components, never before the first one in a row.
                if (lineOfComponentWidth > 0) lineOfComponentWidth  += HGAP;
                lineOfComponentWidth            += dimension.width;
                lineOfComponentHeight            = Math.max(lineOfComponentHeight, dimension.height); 
                requiredWidth                    = Math.max(requiredWidth, lineOfComponentWidth);
            }
            // Insets are added back, but not the horizontal gaps taken off the available width.
            int widthInBigDecimalMatrix = requiredWidth + insets.left + insets.right;
            
            // The last row is not added inside the loop, so its height is added here. Example: two
            // rows of 20 with a gap of 5 and no insets give 5 + 25 + 20 = 50.
            int heightInBigDecimalMatrix = requiredHeight + lineOfComponentHeight + insets.bottom;
            
            return new Dimension(widthInBigDecimalMatrix, heightInBigDecimalMatrix); 
        }
    }

    private int addRequiredHeightFor(int requiredHeight, final int VGAP, int lineOfComponentHeight)
    {
        return requiredHeight + VGAP + lineOfComponentHeight;
    }
}
