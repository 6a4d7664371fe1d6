package feature.customerpanel;

import javax.swing.SwingUtilities;

import jaccount.models.Callback;

/**
 * Shows the news item that the back-end sent in the panel's footer, if the panel still has one.
 */
class NewsCallback implements Callback
{
    private final CustomerPanel panel;
    private final int newsIndex;

    NewsCallback( final CustomerPanel panel, final int newsIndex)
    {
        this.panel = panel;
        this.newsIndex = newsIndex;
    }

    public void execute( final Object value)
    {
        SwingUtilities.invokeLater(() -> {
            final FooterPanel footer = CustomerPanel.footerOf(this.panel);
            if (footer != null)
            {
                footer.showItem(this.newsIndex, (String)value);
            }
        });
    }
}
