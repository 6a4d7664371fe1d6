/*
 * Edits one security type's order presets on a copy and writes them back on Save. rebuildRows
 * loads the selected type into three objects: saved, the store's own preset; base, a snapshot of
 * saved; and working, the copy the controls edit. Each control change runs commit, which copies
 * the fields into working and calls refreshTotals to count how working differs from saved and
 * enable Save. The price panel receives working itself and stores its offset there without going
 * through commit.
 */
package feature.configure.order;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;
import belvalio.OrderDefaults;
import belvalio.PriceTypeQuantityUnit;

import jattrib.attribs.AllOrNone;

import jclient.PriceType;

import jfix.TimeInForce;

import ji18n.Language;

import jibtypes.OrderType;

import jutils.Logger;

import pelbetec.AutoStop;

import trader.order.Unit;

/**
 * The order presets window's panel: the presets of one security type at a time, edited on a working copy and saved
 * into the presets (and the settings file) on Save. The totals tell how many fields differ from the saved presets.
 */
public class OrderPanel extends JPanel {
    public static final String[] SEC_TYPES = { "STK", "FUT", "OPT", "CASH" };
    private static final OrderType[] ORDER_TYPES = { OrderType.LIMIT, OrderType.MARKET, OrderType.STOP, OrderType.STOP_LIMIT, OrderType.TRAIL, OrderType.RELATIVE };
    private static final String[] TIF_NAMES = { "DAY", "GTC", "OPG", "IOC" };
    /**
     * Character i of this string is the code for TIF_NAMES[i]; rebuildRows and commit convert
     * between list index and code through it, which holds only while each code is one character.
     */
    private static final String TIF_CODES = "" + TimeInForce.DAY + TimeInForce.GTC + TimeInForce.OPG + TimeInForce.IOC;

    private final OrderDefaults store;
    private final JComboBox secType = new JComboBox(SEC_TYPES);
    private final JTextField quantity = new JTextField(8);
    private final JComboBox orderType = new JComboBox(ORDER_TYPES);
    private final JComboBox tif = new JComboBox(TIF_NAMES);
    private final JCheckBox outsideRth = new JCheckBox(Language.get("Outside_Rth"));
    private final JCheckBox allowPreOpen = new JCheckBox(Language.get("Allow_Pre_Open"));
    private final JCheckBox allOrNone = new JCheckBox(Language.get("All_Or_None"));
    private final PriceFieldPanel priceField = new PriceFieldPanel();
    private final ScalePanel scale = new ScalePanel();
    private final JComboBox autoStop = new JComboBox(AutoStop.values());
    private final JTextField stopOffset = new JTextField(6);
    private final JTextField stopLimitOffset = new JTextField(6);
    private final JTextField trailing = new JTextField(6);
    private final JCheckBox autoLimit = new JCheckBox(Language.get("Auto_Limit"));
    private final JTextField profitOffset = new JTextField(6);
    private final JComboBox attachedUnit = new JComboBox(Unit.values());
    private final JLabel totals = new JLabel();
    private final JButton refreshButton = new JButton(Language.get("Refresh"));
    private final JButton saveButton = new JButton(Language.get("Save"));
    /**
     * Snapshot of saved from when this type was loaded or last saved, passed to the registry's
     * checkAll before saving.
     */
    private OrderDefault base;
    /**
     * The store's own preset for the shown type; save writes the edits into this object before
     * storing it.
     */
    private OrderDefault saved;
    /**
     * The copy the controls edit; rebuildRows compares its key with the selected type to decide
     * whether to reload.
     */
    private OrderDefault working;
    /**
     * True while rebuildRows fills the controls: selecting combo items fires their action
     * listeners, and without this flag commit would read controls still holding earlier values.
     */
    private boolean loading;

    public OrderPanel(OrderDefaults store) {
        super(new BorderLayout());
        this.store = store;
        name(secType, "secType");
        name(quantity, "quantity");
        name(orderType, "orderType");
        name(tif, "tif");
        name(outsideRth, "outsideRth");
        name(allowPreOpen, "allowPreOpen");
        name(allOrNone, "allOrNone");
        name(autoStop, "autoStop");
        name(stopOffset, "stopOffset");
        name(stopLimitOffset, "stopLimitOffset");
        name(trailing, "trailing");
        name(autoLimit, "autoLimit");
        name(profitOffset, "profitOffset");
        name(attachedUnit, "attachedUnit");
        name(totals, "totals");
        name(refreshButton, "refresh");
        name(saveButton, "save");

        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel(Language.get("Security_Type")));
        top.add(secType);
        add(top, BorderLayout.NORTH);

        JPanel rows = new JPanel(new GridBagLayout());
        int row = 0;
        addRow(rows, row++, Language.get("Quantity"), quantity);
        addRow(rows, row++, Language.get("Type"), orderType);
        addRow(rows, row++, Language.get("Time_In_Force"), tif);
        addRow(rows, row++, null, priceField);
        JPanel flags = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        flags.add(outsideRth);
        flags.add(allowPreOpen);
        flags.add(allOrNone);
        addRow(rows, row++, null, flags);
        addRow(rows, row++, null, scale);
        addRow(rows, row++, null, createAttachedPanel());
        add(rows, BorderLayout.CENTER);

        JPanel bottom = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottom.add(totals);
        bottom.add(refreshButton);
        bottom.add(saveButton);
        add(bottom, BorderLayout.SOUTH);

        RefreshListener refresher = new RefreshListener(this);
        secType.addActionListener(refresher);
        refreshButton.addActionListener(refresher);
        saveButton.addActionListener(e -> save());
        // Text fields commit on Enter and when they lose focus; the combos and check boxes below
        // commit on every action.
        commitOn(quantity);
        commitOn(stopOffset);
        commitOn(stopLimitOffset);
        commitOn(trailing);
        commitOn(profitOffset);
        orderType.addActionListener(e -> commit());
        tif.addActionListener(e -> commit());
        outsideRth.addActionListener(e -> commit());
        allowPreOpen.addActionListener(e -> commit());
        allOrNone.addActionListener(e -> commit());
        autoStop.addActionListener(e -> commit());
        autoLimit.addActionListener(e -> commit());
        attachedUnit.addActionListener(e -> commit());

        // rebuildRows must run first because it sets saved and working, which refreshTotals reads;
        // the combo starts on its first item, STK.
        rebuildRows(this);
        refreshTotals(this);
    }

    /** The panel shows the presets of the security type. */
    public void selectSecType(String code) {
        secType.setSelectedItem(code);
    }

    private JPanel createAttachedPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setBorder(BorderFactory.createTitledBorder(Language.get("Attached_Orders")));
        addRow(panel, 0, Language.get("Auto_Stop"), autoStop);
        addRow(panel, 1, Language.get("Stop_Offset"), stopOffset);
        addRow(panel, 2, Language.get("Stop_Limit_Offset"), stopLimitOffset);
        addRow(panel, 3, Language.get("Trailing_Amount"), trailing);
        addRow(panel, 4, null, autoLimit);
        addRow(panel, 5, Language.get("Profit_Offset"), profitOffset);
        addRow(panel, 6, Language.get("Offset_Unit"), attachedUnit);
        return panel;
    }

    private static void name(JComponent component, String name) {
        component.setName(name);
    }

    private static void addRow(JPanel panel, int row, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        // A labelled row puts the label and the field side by side; an unlabelled one lets the
        // field span both columns.
        if (label != null) {
            panel.add(new JLabel(label), c);
        } else {
            c.gridwidth = 2;
        }
        panel.add(field, c);
    }

    private void commitOn(final JTextField field) {
        field.addActionListener(e -> commit());
        field.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
    }

    /** The presets of the selected security type: a working copy of the saved ones is shown. */
    static void rebuildRows(OrderPanel panel) {
        String key = (String) panel.secType.getSelectedItem();
        // Only a different type reloads from the store: reselecting the same type keeps the
        // unsaved edits, while switching types drops them for fresh copies of the new type's
        // preset.
        if (panel.working == null || !panel.working.getKey().equals(key)) {
            panel.saved = panel.store.get(key);
            panel.base = panel.saved.copy();
            panel.working = panel.saved.copy();
        }
        OrderDefault w = panel.working;
        panel.loading = true;
        panel.quantity.setText(String.valueOf(w.getQuantity()));
        panel.orderType.setSelectedItem(w.getOrderType());
        // A code missing from TIF_CODES gives -1 and falls back to index 0, DAY; without the floor
        // the list would have no selection and commit's charAt(-1) would throw.
        panel.tif.setSelectedIndex(Math.max(0, TIF_CODES.indexOf(w.getTif())));
        panel.outsideRth.setSelected(w.isOutsideRth());
        panel.allowPreOpen.setSelected(w.isAllowPreOpen());
        panel.allOrNone.setSelected(w.getAttributes().contains(AllOrNone.INSTANCE));
        AttachedOrderData2 attached = w.getAttachedOrder();
        // Without an attached order the controls show no auto stop, no auto limit, zero offsets
        // and the amount unit.
        panel.autoStop.setSelectedItem(attached == null ? AutoStop.NONE : attached.getAutoStop());
        panel.autoLimit.setSelected(attached != null && attached.isAutoLimit());
        // The stop offset is the lower unit's shift and the profit offset the upper unit's; the
        // unit shown is taken from the lower unit alone.
        panel.stopOffset.setText(attached == null ? "0" : Logger.formatNumber(attached.getLowerUnit().getShift()));
        panel.stopLimitOffset.setText(attached == null ? "0" : Logger.formatNumber(attached.getOffset()));
        panel.trailing.setText(attached == null ? "0" : Logger.formatNumber(attached.getTrailing().getShift()));
        panel.profitOffset.setText(attached == null ? "0" : Logger.formatNumber(attached.getUpperUnit().getShift()));
        panel.attachedUnit.setSelectedItem(attached == null ? Unit.AMOUNT : attached.getLowerUnit().getUnit());
        panel.loading = false;
        // These run after loading is cleared and get working itself, so PriceFieldPanel.storeValue
        // writes the offset into working directly.
        panel.priceField.setDefaults(w);
        panel.scale.setDefaults(w);
    }

    /** How many preset fields the working copy changes, by the order attribute registry. */
    static void refreshTotals(OrderPanel panel) {
        // Starts from the size of the registry's filter of saved against working, then adds one if
        // the attached orders differ and one if the order type or the price offset differs;
        // changing both the type and the offset with an empty filter gives 1.
        int changes = OrderAttribRegistry.getAll().filter(panel.saved, panel.working).size();
        if (!sameAttached(panel.saved, panel.working)) {
            changes++;
        }
        if (panel.saved.getOrderType() != panel.working.getOrderType() || panel.saved.getPriceOffset() != panel.working.getPriceOffset()) {
            changes++;
        }
        panel.totals.setText(Language.format("Preset_Changes", Integer.valueOf(changes)));
        panel.saveButton.setEnabled(changes > 0);
    }

    /**
     * Compares the auto-limit flag on top of isSameSettings; when the first preset has no attached
     * order, isSameSettings alone decides.
     */
    private static boolean sameAttached(OrderDefault a, OrderDefault b) {
        return feature.configure.order.attached.AttachedOrderHelper.isSameSettings(a.getAttachedOrder(), b.getAttachedOrder())
            && (a.getAttachedOrder() == null || a.getAttachedOrder().isAutoLimit() == b.getAttachedOrder().isAutoLimit());
    }

    public void refresh() {
        revalidate();
        repaint();
    }

    /** Takes the fields into the working copy; a field that is not a number turns red and keeps its old value. */
    private void commit() {
        // Skips calls made while rebuildRows loads the controls or before any type is loaded.
        if (loading || working == null) {
            return;
        }
        // A quantity that is not a positive integer, such as 0, -5 or 1.5, leaves the old quantity
        // in working and only turns the field red.
        Integer size = parseInt(quantity);
        if (size != null) {
            working.setQuantity(size.intValue());
        }
        working.setOrderType((OrderType) orderType.getSelectedItem());
        working.setTif(TIF_CODES.charAt(tif.getSelectedIndex()));
        working.setOutsideRth(outsideRth.isSelected());
        working.setAllowPreOpen(allowPreOpen.isSelected());
        // All-or-none is kept as the AllOrNone instance in the preset's attribute collection,
        // added or removed to match the box.
        if (allOrNone.isSelected()) {
            working.getAttributes().add(AllOrNone.INSTANCE);
        } else {
            working.getAttributes().remove(AllOrNone.INSTANCE);
        }
        commitAttached();
        refreshTotals(this);
        refresh();
    }

    private void commitAttached() {
        AutoStop stop = (AutoStop) autoStop.getSelectedItem();
        // With no auto stop and no auto limit the attached order is removed and the offset fields
        // are not read, so invalid text there is not marked.
        if (stop == AutoStop.NONE && !autoLimit.isSelected()) {
            working.setAttachedOrder(null);
            return;
        }
        // All four fields are parsed before the check so every invalid one turns red, not just the
        // first; any bad one leaves working's previous attached order in place.
        Double stopShift = parseDouble(stopOffset);
        Double limitShift = parseDouble(stopLimitOffset);
        Double trail = parseDouble(trailing);
        Double profit = parseDouble(profitOffset);
        if (stopShift == null || limitShift == null || trail == null || profit == null) {
            return;
        }
        // The one selected unit applies to the stop, profit and trailing shifts; the stop-limit
        // offset is stored as a bare number.
        Unit unit = (Unit) attachedUnit.getSelectedItem();
        // A new object on each commit means edits here never change an attached order that save
        // has already handed to saved.
        AttachedOrderData2 attached = new AttachedOrderData2();
        attached.setAutoStop(stop);
        attached.setAutoLimit(autoLimit.isSelected());
        attached.setLowerUnit(new PriceTypeQuantityUnit(PriceType.PARENT, stopShift.doubleValue(), unit, false));
        attached.setUpperUnit(new PriceTypeQuantityUnit(PriceType.PARENT, profit.doubleValue(), unit, false));
        attached.setOffset(limitShift.doubleValue());
        attached.setTrailing(new PriceTypeQuantityUnit(PriceType.PARENT, trail.doubleValue(), unit, false));
        working.setAttachedOrder(attached);
    }

    private static Integer parseInt(JTextField field) {
        String text = field.getText().trim();
        try {
            int value = Integer.parseInt(text);
            // Only values above zero pass; a valid value resets the color to the look and feel's
            // text color, undoing an earlier red.
            if (value > 0) {
                field.setForeground(UIManager.getColor("TextField.foreground"));
                return Integer.valueOf(value);
            }
        } catch (NumberFormatException e) {
            // shown below
        }
        field.setForeground(Color.RED);
        return null;
    }

    private static Double parseDouble(JTextField field) {
        String text = field.getText().trim();
        // Text that Logger.isNumber rejects turns the field red and yields null.
        if (Logger.isNumber(text)) {
            field.setForeground(UIManager.getColor("TextField.foreground"));
            return Double.valueOf(text);
        }
        field.setForeground(Color.RED);
        return null;
    }

    /**
     * Copies the working copy into the presets and writes them to the settings. The registry copies its fields; the
     * order type, the price offset and the attached orders are copied here.
     */
    public void save() {
        // Commit first so that text typed but not yet committed by Enter or focus loss is
        // included.
        commit();
        // A failed check only logs a warning; the save still goes ahead and overwrites saved.
        if (!OrderAttribRegistry.getAll().checkAll(base, saved, working)) {
            Logger.warning("The " + saved.getKey() + " presets were changed elsewhere since they were opened; the edits here win");
        }
        // The registry copies its own fields; the three below are outside it and must be copied
        // here or they would not be saved.
        OrderAttribRegistry.getAll().applyTo(working, saved);
        saved.setOrderType(working.getOrderType());
        saved.setPriceOffset(working.getPriceOffset());
        saved.setAttachedOrder(working.getAttachedOrder());
        store.save(saved);
        // The new snapshot makes the next checkAll compare against what was just stored.
        base = saved.copy();
        // Order type, price offset and attached order now match, so only the registry's filter can
        // still count changes and keep Save enabled.
        refreshTotals(this);
    }
}
