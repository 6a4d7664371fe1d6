/*
 * Opens at most one customer-panel window at a time and keeps, for each panel, the list of rows it
 * built, plus one set of row ids the user hid that applies to every panel. refresh reads the
 * selected account's latest update and hands it to onData for each panel. onData turns summary
 * keys into group headers and value rows, adds a positions section, drops hidden ids, and rebuilds
 * a panel's rows only when the ordered ids differ from those shown; then it sets every text.
 * setEditing walks all rows so their remove buttons follow the mode.
 */
package feature.customerpanel;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JFrame;

import jaccount.AccountField;
import jaccount.AccountUpdate;
import jaccount.PositionRow;

import jclient.ClientContext;

import jcolumn.ColumnGroup;

import ji18n.Language;

/**
 * Makes the customer panels and fills their rows from the selected account's updates: the summary values grouped into
 * balances, margin requirements, available for trading and other, then the positions.
 */
public class CustomerController
{
    /**
     * Used for summary amounts and position values; for example 1234567.5 becomes 1,234,567.50
     * with English-style separators, since the default locale's symbols apply.
     */
    private static final DecimalFormat MONEY = new DecimalFormat("#,##0.00");

    private final ClientContext context;
    /**
     * The list holds the rows onData last built for that panel, in display order; show puts an
     * empty list, removePanel drops the entry.
     */
    private final Map<CustomerPanel, List<RowPanel>> rows = new HashMap<CustomerPanel, List<RowPanel>>();
    /**
     * Shared by all panels and not cleared in this class, so a removed row stays away for the
     * controller's lifetime.
     */
    private final Set<RowId> hidden = new HashSet<RowId>();
    private boolean editing;
    /**
     * Null while no window exists; windowClosing sets it back to null so the next show builds a
     * new one.
     */
    private JFrame frame;

    public CustomerController( final ClientContext context)
    {
        this.context = context;
    }

    /** Opens the customer panel's window, or brings it to the front. */
    public void show()
    {
        if (this.frame == null)
        {
            final CustomerPanel panel = new CustomerPanel(this, this.context.getConfig());
            this.rows.put(panel, new ArrayList<RowPanel>());
            this.frame = new JFrame(Language.get("Customer_Panel"));
            this.frame.setName("customerPanelWindow");
            this.frame.getContentPane().add(panel);
            // The frame does not close itself, so the listener can close and dispose the panel
            // before the frame.
            this.frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            this.frame.addWindowListener(new WindowAdapter()
            {
                @Override
                public void windowClosing( final WindowEvent e)
                {
                    CustomerPanel.closePanel(panel);
                    panel.dispose();
                    frame.dispose();
                    frame = null;
                }

                @Override
                public void windowIconified( final WindowEvent e)
                {
                    // Iconifying deactivates the panel and restoring reactivates it.
                    panel.setActive(false);
                }

                @Override
                public void windowDeiconified( final WindowEvent e)
                {
                    panel.setActive(true);
                }
            });
            panel.setActive(true);
            this.frame.setSize(460, 520);
            this.frame.setLocationRelativeTo(ClientContext.getMainFrame());
            // Recorded so restore reopens the window at the next start.
            this.context.getConfig().setCustomerPanelOpen(true);
        }
        // Runs on every call, so a second show only makes the existing window visible and brings
        // it to the front.
        this.frame.setVisible(true);
        this.frame.toFront();
    }

    /** Opens the panel at the start if it was open at the end. */
    public void restore()
    {
        if (this.context.getConfig().isCustomerPanelOpen())
        {
            show();
        }
    }

    void removePanel( final CustomerPanel panel)
    {
        this.rows.remove(panel);
    }

    boolean isEditing()
    {
        return this.editing;
    }

    /** While editing, each row shows its remove button. */
    void setEditing( final boolean editing)
    {
        this.editing = editing;
        // Every row of every panel is refreshed, not only one panel's.
        for (List<RowPanel> list : this.rows.values())
        {
            for (RowPanel row : list)
            {
                row.refresh(true);
            }
        }
    }

    /** A row the user removed stays away. */
    void hideRow( final CustomerPanel panel, final RowId id)
    {
        // Added to the hidden set first so later onData calls also leave the id out.
        this.hidden.add(id);
        panel.removeRow(id);
    }

    /** Fills the panels with the selected account's latest data. */
    void refresh()
    {
        final String account = this.context.getSelectedAccount();
        // With no selected account or no update, the panels keep what they show.
        final AccountUpdate update = account == null ? null : this.context.getAccountManager().getUpdate(account);
        if (update != null)
        {
            // Iterates a copy of the keys, so a change to rows during the loop does not disturb
            // the iteration.
            for (CustomerPanel panel : new ArrayList<CustomerPanel>(this.rows.keySet()))
            {
                onData(panel, update);
            }
        }
    }

    /** Updates the texts of the rows; rebuilds them when the values or positions are others than shown. */
    void onData( final CustomerPanel panel, final AccountUpdate update)
    {
        final Map<RowId, String> texts = new LinkedHashMap<RowId, String>();
        final Map<RowId, PositionRow> positions = new HashMap<RowId, PositionRow>();
        final Set<RowId> headers = new HashSet<RowId>();
        // Insertion order keeps the groups in the order their first key appears in the summary.
        final Map<ColumnGroup, List<String>> groups = new LinkedHashMap<ColumnGroup, List<String>>();
        for (String key : update.getSummary().keySet())
        {
            // Example: keys a, b, c falling in groups G1, G2, G1 give G1 = [a, c] then G2 = [b].
            groups.computeIfAbsent(AccountSummaryColumns.columnForKey(key), g -> new ArrayList<String>()).add(key);
        }
        for (Map.Entry<ColumnGroup, List<String>> group : groups.entrySet())
        {
            final RowId header = new RowId("group." + group.getKey().getName());
            headers.add(header);
            texts.put(header, Language.get(group.getKey().getName()));
            for (String key : group.getValue())
            {
                // Row text is the field's label, a colon and two spaces, then the value through
                // format.
                texts.put(new RowId(key), labelOf(key) + ":  " + format(update.getSummary().get(key)));
            }
        }
        // The positions header is added only when there is at least one position.
        if (!update.getPositions().isEmpty())
        {
            final RowId header = new RowId("group.Positions");
            headers.add(header);
            texts.put(header, Language.get("Positions"));
            for (PositionRow position : update.getPositions())
            {
                // The id comes from the contract id, so a contract keeps its row id from one
                // update to the next.
                final RowId id = new RowId("position." + position.getValueHandle().getConid());
                positions.put(id, position);
                // The value goes through MONEY, so 1234.5 shows as 1,234.50; quantity and price
                // are printed as they are.
                texts.put(id, position.getSymbol() + ":  " + position.getQuantity() + " @ " + position.getPrice() + " = " + MONEY.format(position.getValue()));
            }
        }
        // Removing from the key view removes the entries from texts; a hidden header disappears
        // while its group's value rows stay.
        texts.keySet().removeAll(this.hidden);
        final List<RowPanel> shown = this.rows.get(panel);
        final List<RowId> shownIds = new ArrayList<RowId>();
        // Only rows still in the panel count, so a row hideRow took out is left out of the
        // comparison.
        for (RowPanel row : shown)
        {
            if (panel.indexOfRow(row) >= 0)
            {
                shownIds.add(row.getId());
            }
        }
        // List equality checks order too, so any change in the ids or their order rebuilds every
        // row; otherwise only the texts below change.
        if (!shownIds.equals(new ArrayList<RowId>(texts.keySet())))
        {
            for (RowId id : shownIds)
            {
                panel.removeRow(id);
            }
            shown.clear();
            for (Map.Entry<RowId, String> entry : texts.entrySet())
            {
                final PositionRow position = positions.get(entry.getKey());
                // Position rows become EditableRow on the position's value handle; other ids
                // become a RowPanel, marked as a header when the id is in headers.
                final RowPanel row = position == null ? new RowPanel(entry.getKey(), entry.getValue(), headers.contains(entry.getKey()), panel)
                    : new EditableRow(entry.getKey(), position.getValueHandle(), panel);
                shown.add(row);
                panel.addRow(row);
                row.activate();
            }
        }
        // Texts are set on every call, rebuilt or not, so values update in place.
        for (Map.Entry<RowId, String> entry : texts.entrySet())
        {
            panel.setRowText(entry.getKey(), entry.getValue());
        }
        panel.revalidateFrame();
    }

    private static String labelOf( final String key)
    {
        // Linear search over AccountField; a key with no matching field is shown as the key
        // itself.
        for (AccountField field : AccountField.values())
        {
            if (field.getKey().equals(key))
            {
                return field.getText();
            }
        }
        return key;
    }

    /** Amounts with grouping and two decimals; other values as they are. */
    private static String format( final String value)
    {
        try
        {
            // "1234.5" becomes 1,234.50, while text that is not a number throws and is returned
            // unchanged.
            return MONEY.format(Double.parseDouble(value));
        }
        catch (NumberFormatException e)
        {
            return value;
        }
    }
}
