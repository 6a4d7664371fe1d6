package feature.customerpanel;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * Stacks the rows of the customer panel; at least as high as the side panel beside it.
 */
class RowContainer extends JPanel
{
    private SidePanel sidePanel;

    RowContainer()
    {
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setName("rows");
    }

    void setSidePanel( final SidePanel sidePanel)
    {
        this.sidePanel = sidePanel;
        revalidate();
    }

    @Override
    public Dimension getPreferredSize()
    {
        final Dimension size = super.getPreferredSize();
        if (this.sidePanel != null)
        {
            size.height = Math.max(size.height, this.sidePanel.getPreferredSize().height);
        }
        return size;
    }
}
