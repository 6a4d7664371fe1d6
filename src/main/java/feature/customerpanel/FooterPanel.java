package feature.customerpanel;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import jclient.ClientContext;

/**
 * The news ticker under the rows: shows the back-end's news items one after the other, every few seconds
 * (settings key customerPanel.newsInterval, milliseconds).
 */
class FooterPanel extends JPanel
{
    private final JLabel text = new JLabel(" ");
    private final Timer timer;
    private int next;

    FooterPanel()
    {
        super(new BorderLayout());
        setName("footer");
        this.text.setName("news");
        this.text.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        add(this.text, BorderLayout.CENTER);
        this.timer = new Timer(ClientContext.getInstance().getSettings().getCustomerPanelSettings().getNewsInterval(), e -> showNext());
    }

    /** As wide as the panel makes it: a long headline does not widen the panel. */
    @Override
    public Dimension getPreferredSize()
    {
        return new Dimension(0, super.getPreferredSize().height);
    }

    /** Shows the first item at once and the next ones in turn. */
    void start()
    {
        showNext();
        this.timer.start();
    }

    void stop()
    {
        this.timer.stop();
    }

    private void showNext()
    {
        final CustomerPanel panel = (CustomerPanel)SwingUtilities.getAncestorOfClass(CustomerPanel.class, this);
        if (panel != null)
        {
            panel.showNews(this.next++);
        }
    }

    /** An answer to an item asked for before the last one is dropped. */
    void showItem( final int index, final String headline)
    {
        if (index == this.next - 1)
        {
            this.text.setText(headline == null || headline.isEmpty() ? " " : headline);
        }
    }
}
