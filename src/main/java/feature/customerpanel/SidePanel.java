/*
 * Shows the analyst rating of whichever contract is selected in the workspace's quote table. A
 * selection listener on that table calls showSelected, which resets the labels and sends an
 * asynchronous Ratings request for the selected contract. The callback moves to the event thread,
 * and showRatings parses the answer into a RatioSummary for the level name, colour and tooltip.
 * The listener stays on the shared table until dispose is called.
 */
package feature.customerpanel;

import java.awt.Color;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionListener;

import jaccount.models.Callback;

import jclient.ClientContext;
import jclient.Position2;
import jclient.QuoteSource;
import jclient.RatioSummary;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.record.KeepAlivePreference;

/**
 * Beside the rows: the analyst rating of the contract selected in the quote monitor, its level in its colour, with the
 * ranks, price target and distance from the mid price in the tooltip.
 */
class SidePanel extends JPanel
{
    private final JLabel symbol = new JLabel(" ");
    private final JLabel rating = new JLabel(" ");
    /**
     * This is the workspace's shared quote table, so the listener added to it keeps this panel
     * reachable and reacting until dispose removes it.
     */
    private final JTable quotes = ClientContext.getInstance().getWorkspace().getTable();
    /**
     * Events fired while a selection is still adjusting are skipped, so only the settled selection
     * triggers a request.
     */
    private final ListSelectionListener selectionListener = e -> {
        if (!e.getValueIsAdjusting())
        {
            showSelected();
        }
    };

    SidePanel()
    {
        setName("sidePanel");
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        this.rating.setName("rating");
        this.rating.setOpaque(true);
        add(new JLabel("Analyst rating"));
        add(this.symbol);
        add(this.rating);
        this.quotes.getSelectionModel().addListSelectionListener(this.selectionListener);
        // Fills the labels for the selection current at construction, before any selection event
        // arrives.
        showSelected();
    }

    void dispose()
    {
        this.quotes.getSelectionModel().removeListSelectionListener(this.selectionListener);
    }

    /** Asks the back-end for the ratings of the selected contract. */
    private void showSelected()
    {
        final TableRow row = ClientContext.getInstance().getWorkspace().getSelectedRow();
        final ValueHandle handle = row == null ? null : row.getValueHandle();
        this.symbol.setText(handle == null ? "No contract selected" : handle.getSymbol());
        // The earlier contract's rating is cleared first so it does not show while the new request
        // is pending.
        this.rating.setText(" ");
        this.rating.setBackground(getBackground());
        this.rating.setToolTipText(null);
        if (handle == null)
        {
            return;
        }
        // The callback may run off the event thread, so showRatings is queued with invokeLater,
        // carrying the row that was selected when the request was sent.
        ClientContext.getInstance().getRequestService().request(handle.getConid(), "", true, "Ratings", new Callback()
        {
            public void execute( final Object value)
            {
                SwingUtilities.invokeLater(() -> showRatings(row, (String)value));
            }
        });
    }

    /** ratings: "label:value" entries separated by ';'. */
    private void showRatings( final TableRow row, final String ratings)
    {
        // Drops answers that arrive after the selection has moved on, comparing the current row
        // with the requested one by identity.
        if (ClientContext.getInstance().getWorkspace().getSelectedRow() != row)
        {
            return;
        }
        final Map<String, String> values = new LinkedHashMap<String, String>();
        // Example: "buy:3;hold:1" gives buy=3, then hold=1, in that order. Entries without a
        // colon, or starting with one such as ":5", are skipped, and a null answer yields no
        // entries.
        for (String entry : ratings == null ? new String[0] : ratings.split(";"))
        {
            final int colon = entry.indexOf(':');
            if (colon > 0)
            {
                values.put(entry.substring(0, colon), entry.substring(colon + 1));
            }
        }
        // An empty or unparsable answer shows "No rating", keeping the background and tooltip
        // cleared by showSelected.
        if (values.isEmpty())
        {
            this.rating.setText("No rating");
            return;
        }
        final RatioSummary summary = new RatioSummary(values);
        final Color color = summary.getColor();
        this.rating.setText(summary.getLevelName());
        // Without a colour from the summary, the label takes the panel's own background.
        this.rating.setBackground(color == null ? getBackground() : color);
        this.rating.setToolTipText(summary.buildTooltip(new HandleQuote(row.getValueHandle()), row, KeepAlivePreference.CACHE_IS_OK));
    }

    /** The quote of a contract as the quote monitor keeps it. */
    private static class HandleQuote implements QuoteSource
    {
        private final ValueHandle handle;

        HandleQuote( final ValueHandle handle)
        {
            this.handle = handle;
        }

        public ValueHandle getInstrument()
        {
            return this.handle;
        }

        public boolean hasQuote()
        {
            // A quote counts only when both bid and ask are present.
            return this.handle.getMarketData().hasBid() && this.handle.getMarketData().hasAsk();
        }

        public Position2 getQuote()
        {
            return this.handle.getMarketData();
        }

        public double getLastPrice()
        {
            // Without a last trade, Double.MAX_VALUE is returned rather than a price.
            return this.handle.getMarketData().hasLast() ? this.handle.getMarketData().getLast() : Double.MAX_VALUE;
        }
    }
}
