/*
 * Builds a Swing frame around one tape navigator: a status line, a filter bar, a navigation bar
 * and a table of the navigator's ticks. User actions in the bars call straight into the navigator.
 * The navigator's events come back through onNavigationEvent, which redraws the table, the
 * selected row, the step buttons, the status line or the filters, depending on the event's type.
 * The table model keeps no ticks of its own and asks the navigator on every call. open creates the
 * window, starts the navigator and shows the frame; closing the frame destroys the navigator.
 */
package feature.tape.navigation;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import feature.mdbuttons.MarketDataStatus;
import feature.tape.TapeDirection;
import feature.tape.data.TapeTick;

import generictick.GenericTickSettings;

import solleza.data.TapeFilterActionType;
import solleza.delayed.DelayedState;
import solleza.xml.TapeFilterParameters;

import ji18n.Language;

import jclient.ClientContext;
import jclient.ValueHandle;

import belvalio.chart.TapeFilterState;

import cybezo.data.StyledLabel;
import cybezo.settings.TapeColumn;
import cybezo.settings.TapeRuleType;
import cybezo.settings.TapeSettingKey;

import jtable.basic.TableSettings;

import veldaren.plaf.buttons.NavigationDirection;

/**
 * The time and sales window of a contract: the status of its stream, its filters, the rules its
 * navigator steps by, and its ticks, the cursor's selected.
 */
public class TapeWindow extends JFrame implements NavigationListener {

    /**
     * The table's column order; getValueAt sends any column not matched by its switch, here
     * EXCHANGE, to its default branch.
     */
    private static final TapeColumn[] COLUMNS = {TapeColumn.TIME, TapeColumn.PRICE, TapeColumn.VOLUME, TapeColumn.BID, TapeColumn.ASK, TapeColumn.EXCHANGE};
    /**
     * Indexed by the size combo's position, so this order must match the combo's three labels: all
     * sizes, exclude blocks, only blocks. applyFilters maps an index to an action, and showFilters
     * maps it back.
     */
    private static final TapeFilterActionType[] SIZE_ACTIONS = {TapeFilterActionType.FILTER_ANY_LAST_SIZE, TapeFilterActionType.FILTER_EXCLUDE_BLOCKS, TapeFilterActionType.FILTER_ONLY_BLOCKS};

    final TapeNavigator2 navigator;
    /**
     * The navigator's stream status, read by showStatus for the active keys, the delayed state,
     * the message and the latest time.
     */
    private final MarketDataStatus buttons;
    private final JLabel statusLabel = new JLabel();
    private final JCheckBox priceFilter = new JCheckBox(Language.get("Tape_price_range"));
    private final JTextField minPrice = new JTextField(7);
    private final JTextField maxPrice = new JTextField(7);
    private final JComboBox<String> sizeFilter = new JComboBox<String>(new String[] {Language.get("Tape_all_sizes"), Language.get("Tape_exclude_blocks"), Language.get("Tape_only_blocks")});
    private final JTextField sizeThreshold = new JTextField(6);
    private final JButton previous = new JButton();
    private final JButton next = new JButton();
    private final TickModel model = new TickModel();
    private final JTable table = new JTable(model);
    /**
     * Shared by the status line and the table's TIME column.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
    /** A bad filter value's message stays until the filters are applied or reset again. */
    private boolean badNumber;

    /** Opens the window of the contract and starts its tape. */
    public static TapeWindow open(ClientContext context, ValueHandle contract) {
        TapeWindow window = new TapeWindow(new TapeNavigator2(context, contract));
        // The constructor has already registered the window as a listener, so events fired while
        // the navigator starts reach the window.
        window.navigator.start();
        window.setVisible(true);
        return window;
    }

    TapeWindow(TapeNavigator2 navigator) {
        super(Language.format("Tape_title", navigator.getContract().getSymbol()));
        this.navigator = navigator;
        this.buttons = navigator.getStatus();
        statusLabel.setName("tapeStatus");
        JPanel north = new JPanel();
        north.setLayout(new BoxLayout(north, BoxLayout.Y_AXIS));
        north.add(row(statusLabel));
        north.add(filterBar());
        north.add(navigationBar());
        getContentPane().add(north, BorderLayout.NORTH);
        table.setName("tapeTable");
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // selectCursor also changes the selection, and that fires this listener. The position
        // check skips those echoes, so only a user's click moves the navigator. Adjusting events
        // and an empty selection (row -1) are ignored.
        table.getSelectionModel().addListSelectionListener(e -> {
            int row = table.getSelectedRow();
            if (!e.getValueIsAdjusting() && row >= 0 && model.indexOf(row) != navigator.getPosition()) {
                navigator.setIndex(model.indexOf(row));
            }
        });
        getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        // Registered only after every component exists, so onNavigationEvent never meets an
        // unbuilt field.
        navigator.addListener(this);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // With DISPOSE_ON_CLOSE, windowClosed fires once the frame is disposed, so the
                // navigator is destroyed together with its window.
                TapeWindow.this.navigator.destroy();
            }
        });
        // Fills the filter fields and enables the step buttons from the navigator's current state
        // before pack, so the layout is sized to the real text.
        showFilters();
        showNavigation();
        pack();
    }

    private static JPanel row(java.awt.Component... components) {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 6, 2));
        for (java.awt.Component component : components) {
            panel.add(component);
        }
        return panel;
    }

    private static JButton button(String key, String name, Runnable action) {
        JButton button = new JButton(Language.get(key));
        button.setName(name);
        button.addActionListener(e -> action.run());
        return button;
    }

    private JPanel filterBar() {
        priceFilter.setName("priceFilter");
        minPrice.setName("minPrice");
        maxPrice.setName("maxPrice");
        sizeFilter.setName("sizeFilter");
        sizeThreshold.setName("sizeThreshold");
        return row(priceFilter, new JLabel(Language.get("Tape_from")), minPrice, new JLabel(Language.get("Tape_to")), maxPrice, sizeFilter,
                new JLabel(Language.get("Tape_block_size")), sizeThreshold, button("Tape_apply", "applyFilters", this::applyFilters),
                button("Tape_reset", "resetFilters", this::resetFilters));
    }

    private JPanel navigationBar() {
        // One settings object, shared by every switch below; ruleBox hands the same object back to
        // the navigator after each change.
        final TableSettings settings = navigator.getSettings();
        JPanel rules = row(new JLabel(Language.get("Tape_next_by")));
        // One switch per rule type, keyed by the rule's id in the settings.
        for (final TapeRuleType rule : TapeRuleType.values()) {
            rules.add(ruleBox(rule.toString(), "rule" + rule.name(), settings.isEnabled(rule.getId()), selected -> settings.setEnabled(rule.getId(), selected)));
        }
        JPanel columns = row();
        // Changes in volume, bid or ask can also be steps to navigate by, stored under the
        // column's id.
        for (final TapeColumn column : new TapeColumn[] {TapeColumn.VOLUME, TapeColumn.BID, TapeColumn.ASK}) {
            columns.add(ruleBox(column.toString(), "column" + column.name(), settings.isEnabled(column.getId()), selected -> settings.setEnabled(column.getId(), selected)));
        }
        // Boolean options are kept under their own string keys rather than ids, so they use
        // getBoolean and setBoolean.
        for (final TapeSettingKey key : TapeSettingKey.values()) {
            columns.add(ruleBox(key.toString(), "key" + key.name(), settings.getBoolean(key.getKey()), selected -> settings.setBoolean(key.getKey(), selected)));
        }
        previous.setName("previousChange");
        previous.setText(navigator.getLabel(NavigationDirection.BACKWARD));
        previous.addActionListener(e -> navigator.navigate(NavigationDirection.BACKWARD));
        next.setName("nextChange");
        next.setText(navigator.getLabel(NavigationDirection.FORWARD));
        next.addActionListener(e -> navigator.navigate(NavigationDirection.FORWARD));
        final JCheckBox newestFirst = new JCheckBox(Language.get("Tape_newest_first"), navigator.getDirection() == TapeDirection.NEWEST_FIRST);
        // indexOf reads the direction on every call, so rows flip order once the table is redrawn.
        newestFirst.addActionListener(e -> navigator.setDirection(newestFirst.isSelected() ? TapeDirection.NEWEST_FIRST : TapeDirection.OLDEST_FIRST));
        final JCheckBox outsideRth = new JCheckBox(Language.get("Tape_outside_rth"), GenericTickSettings.isEnabled());
        outsideRth.setName("outsideRth");
        // This writes an application-wide setting rather than one for this window;
        // GenericTickSettings saves it and tells the configuration's listeners.
        outsideRth.addActionListener(e -> GenericTickSettings.setEnabled(outsideRth.isSelected()));
        JPanel bar = new JPanel();
        bar.setLayout(new BoxLayout(bar, BoxLayout.Y_AXIS));
        bar.add(rules);
        bar.add(columns);
        // Earlier calls the navigator's pageBack; Live calls reload.
        bar.add(row(previous, next, button("Tape_earlier", "earlier", navigator::pageBack), button("Tape_live", "live", navigator::reload), newestFirst, outsideRth));
        return bar;
    }

    /**
     * Lets ruleBox write either an id-keyed flag or a string-keyed boolean through one callback.
     */
    private interface Toggle {
        void set(boolean selected);
    }

    /** A rule's switch: it writes the setting and hands the settings to the navigator again. */
    private JCheckBox ruleBox(String text, String name, boolean selected, final Toggle toggle) {
        final JCheckBox box = new JCheckBox(text, selected);
        box.setName(name);
        box.addActionListener(e -> {
            toggle.set(box.isSelected());
            navigator.setSettings(navigator.getSettings());
        });
        return box;
    }

    /** Empty: no limit. */
    private static double limit(JTextField field) {
        String text = field.getText().trim();
        // A blank field becomes Double.MAX_VALUE, which showFilters turns back into a blank field.
        // For example, " 12.5 " gives 12.5, while "abc" throws a NumberFormatException that
        // applyFilters catches.
        return text.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(text);
    }

    private void applyFilters() {
        TapeFilterManager manager = navigator.getFilterManager();
        TapeFilterParameters parameters = new TapeFilterParameters();
        // Cleared first, so a later valid apply lets showStatus take over the status line again.
        badNumber = false;
        try {
            parameters.setPriceLimit(limit(minPrice));
            parameters.setAmountLimit(limit(maxPrice));
            // A blank threshold becomes Integer.MAX_VALUE, the sentinel that showFilters shows as
            // blank.
            parameters.setSizeThreshold(sizeThreshold.getText().trim().isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(sizeThreshold.getText().trim()));
        } catch (NumberFormatException e) {
            statusLabel.setForeground(Color.red);
            statusLabel.setText(Language.format("Tape_bad_number", e.getMessage()));
            badNumber = true;
            return;
        }
        // read before applying: each change shows the filters again
        boolean byPrice = priceFilter.isSelected();
        // The combo starts on its first item, so the index is 0, 1 or 2.
        TapeFilterActionType sizeAction = SIZE_ACTIONS[sizeFilter.getSelectedIndex()];
        manager.applyFilter(TapeFilterActionType.FILTER_BY_PRICE, byPrice);
        manager.applyFilter(sizeAction, true);
        manager.applyParameters(parameters);
        // Filters are saved before showFilters reads them back from the navigator, so the fields
        // show what was stored.
        navigator.saveFilters();
        showFilters();
    }

    private void resetFilters() {
        badNumber = false;
        // Clears badNumber and returns every filter to the manager's reset state, then saves and
        // redraws like applyFilters does.
        navigator.getFilterManager().reset(true);
        navigator.saveFilters();
        showFilters();
    }

    private void showFilters() {
        TapeFilterState state = navigator.getFilterState();
        TapeFilterParameters parameters = navigator.getFilterParameters();
        priceFilter.setSelected(state.contains(TapeFilterActionType.FILTER_BY_PRICE));
        // The MAX_VALUE sentinel shows as an empty field, meaning no limit.
        minPrice.setText(parameters.getPriceLimit() == Double.MAX_VALUE ? "" : String.valueOf(parameters.getPriceLimit()));
        maxPrice.setText(parameters.getAmountLimit() == Double.MAX_VALUE ? "" : String.valueOf(parameters.getAmountLimit()));
        // If the state holds more than one size action, the last match in SIZE_ACTIONS order wins
        // the combo.
        for (int i = 0; i < SIZE_ACTIONS.length; i++) {
            if (state.contains(SIZE_ACTIONS[i])) {
                sizeFilter.setSelectedIndex(i);
            }
        }
        sizeThreshold.setText(parameters.getSizeThreshold() == Integer.MAX_VALUE ? "" : String.valueOf(parameters.getSizeThreshold()));
    }

    private void showNavigation() {
        // Each button is enabled only while the navigator reports a step available in its
        // direction.
        previous.setEnabled(navigator.canNavigate(NavigationDirection.BACKWARD));
        next.setEnabled(navigator.canNavigate(NavigationDirection.FORWARD));
    }

    /** A failure of the stream in its colour; else live or history, the kinds of data arriving, delayed data, the message and the latest time. */
    private void showStatus() {
        // Keeps the bad number message until the filters are next applied or reset.
        if (badNumber) {
            return;
        }
        StyledLabel label = navigator.getDataSource();
        // A non-blank data source label reports a failure and takes the whole line in its own
        // colour.
        if (!StyledLabel.isBlank(label)) {
            statusLabel.setForeground(label.getColor());
            statusLabel.setText(label.getText());
            return;
        }
        statusLabel.setForeground(Color.darkGray);
        // Builds "Live" or "History", then the active keys, then the optional delayed word,
        // message, time of the latest tick and loading note, each separated by a space.
        String text = Language.get(navigator.isLive() ? "Tape_live" : "Tape_history") + " " + buttons.getActiveKeys();
        if (buttons.getDelayedState() == DelayedState.DELAYED) {
            text += " " + Language.get("Tape_delayed");
        }
        if (buttons.getMessage() != null) {
            text += " " + buttons.getMessage();
        }
        // A time of zero means no tick has arrived yet, so no time is shown.
        if (buttons.getTime() != 0) {
            text += " " + timeFormat.format(new Date(buttons.getTime()));
        }
        if (!navigator.isReady()) {
            text += " " + Language.get("Tape_loading");
        }
        statusLabel.setText(text);
    }

    public void onNavigationEvent(TapeNavigationEvent event) {
        // TICKS redraws everything that depends on ticks. CURSOR only moves the selection and the
        // buttons. TICKER_MINTICK_RULE redraws the rows because prices are formatted with the
        // market rule. Filter events reload the filter bar, and any other type refreshes the
        // status.
        switch (event.getType()) {
        case TICKS:
            model.fireTableDataChanged();
            selectCursor();
            showNavigation();
            showStatus();
            break;
        case CURSOR:
            selectCursor();
            showNavigation();
            break;
        case TICKER_MINTICK_RULE:
            model.fireTableDataChanged();
            selectCursor();
            break;
        case NAVIGATION_RULES:
            showNavigation();
            showStatus();
            break;
        case FILTER_STATE:
        case FILTER_PARAMETERS_RESET:
            showFilters();
            break;
        default:
            showStatus();
            break;
        }
    }

    private void selectCursor() {
        long position = navigator.getPosition();
        // A negative position means no cursor, so no row stays selected.
        if (position < 0) {
            table.clearSelection();
            return;
        }
        // The same mapping turns a tick index into a row. The long position is narrowed to int, as
        // a table row must be.
        int row = model.indexOf((int) position);
        table.getSelectionModel().setSelectionInterval(row, row);
        // Scrolls the selected row into view after each cursor move.
        table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    /** The ticks in the navigator's order; the newest first maps row 0 to the last tick. */
    private class TickModel extends AbstractTableModel {

        /**
         * Fetched again on every call, so the row count and values always follow the navigator's
         * current list.
         */
        private List ticks() {
            return navigator.getTicks(navigator.getContract());
        }

        /** Row to tick index and back: the same mapping both ways. */
        int indexOf(int rowOrIndex) {
            // With ten ticks and NEWEST_FIRST, row 0 maps to index 9 and index 9 maps back to row
            // 0, since 10 - 1 - x is its own inverse. OLDEST_FIRST is the identity.
            return navigator.getDirection() == TapeDirection.NEWEST_FIRST ? ticks().size() - 1 - rowOrIndex : rowOrIndex;
        }

        public int getRowCount() {
            return ticks().size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column].toString();
        }

        public Object getValueAt(int row, int column) {
            TapeTick tick = (TapeTick) ticks().get(indexOf(row));
            switch (COLUMNS[column]) {
            case TIME:
                return timeFormat.format(new Date(tick.getTime()));
            case PRICE:
                // Falls back to a block summary's price when the tick has no own price, and
                // otherwise shows blank.
                return tick.hasPrice() ? price(tick.getPrice()) : tick.isBlockSummary() ? price(tick.getSummaryPrice()) : "";
            case VOLUME:
                return tick.hasVolume() ? String.valueOf(tick.getVolume()) : "";
            case BID:
                return tick.hasBid() ? price(tick.getBid()) : "";
            case ASK:
                return tick.hasAsk() ? price(tick.getAsk()) : "";
            default:
                // Shows the exchange only for ticks that carry an intermarket value.
                return tick.hasIntermarketValue() ? tick.getExchange() : "";
            }
        }

        private String price(double value) {
            // Formats with the contract's price formatter under the navigator's market rule, the
            // same as for bid and ask.
            return navigator.getContract().getPriceFormatter().format(value, navigator.getMarketRule());
        }
    }
}
