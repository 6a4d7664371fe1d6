/*
 * Builds the indicators and compare tabs only when extras are asked for; without them `selectors`
 * stays null, and showing, checking and saving return at once. Edits are staged until `save`.
 * Groups removed from the list wait in `removed`, and a new indicator is added only while the add
 * box is ticked. An index found by `lookUpIndex` waits in `compareHandle`. `save` writes all three
 * into the chart settings. The index lookup answers through callbacks that post their results to
 * the Swing thread with `invokeLater`.
 */
package com.ib.chart.settings.gui;

import com.ib.chart.indicators.gui.ContractSourcePanel;
import com.ib.indicators.IndicatorLibrary;
import com.ib.support.indicator.IndicatorSelector;
import com.ib.support.indicator.SpreadItem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import solleza.indicator.IndicatorDescriptor;
import solleza.indicator.IndicatorSelectorPanel;
import solleza.indicator.IndicatorSelectorsPanel;
import solleza.indicator.NamePair;
import solleza.indicator.NameTable;
import solleza.indicator.SpreadRangeException;

import jclient.ClientContext;
import jclient.ContractListener;
import jclient.ContractSpec;
import jclient.InvalidInputException;
import jclient.ReplyInfo;
import jclient.ValueHandle;

import jfix.SecType;

import jsecdef.SecDef;
import jsecdef.SecDefReply;

import ji18n.Language;

import belvalio.chart.GraphKey;
import belvalio.chart.TwsChartSettings;
import belvalio.chart.TwsGraphSettings;
import belvalio.chart.TwsIndicatorSettings;

/**
 * The chart's extras: its indicators, one selector per shown graph, each computed from the contract
 * and source chosen; and the index it is compared to.
 */
public class SettingsTabsPanel extends JTabbedPane {
    public static final String ADD_INDICATOR_NAME = "chartAddIndicator";
    public static final String COMPARE_NAME = "chartCompareSymbol";
    /**
     * These indexes follow the order in which the constructor adds the tabs; changing that order
     * makes `showIndicators` and `showComparison` select the wrong tab.
     */
    public static final int INDICATORS_TAB = 0;
    public static final int COMPARE_TAB = 1;

    private final BaseChartSettingsPanel owner;
    private final TwsChartSettings settings;
    private final JCheckBox addBox = new JCheckBox(Language.get("Chart_add_indicator"));
    /**
     * Holds the top-level indicator groups as `TwsIndicatorSettings`; the list renderer and the
     * remove button both cast to that type.
     */
    private final DefaultListModel shownIndicators = new DefaultListModel();
    /**
     * Groups taken off the list stay in the settings until `save` removes them.
     */
    private final List<TwsIndicatorSettings> removed = new ArrayList<TwsIndicatorSettings>();
    private final JTextField compareField = new JTextField(8);
    private final JLabel compareLabel = new JLabel(" ");
    /**
     * Stays null when the panel has no extras, and serves as the test for that case.
     */
    private IndicatorSelectorsPanel selectors;
    private ContractSourcePanel sourcePanel;
    /**
     * Set on the Swing thread by a successful index lookup, and cleared by each `save`.
     */
    private ValueHandle compareHandle;

    public SettingsTabsPanel(BaseChartSettingsPanel owner, TwsChartSettings settings, boolean withExtras) {
        this.owner = owner;
        this.settings = settings;
        if (!withExtras)
            return;
        addTab(Language.get("Chart_indicators"), createIndicatorsTab());
        addTab(Language.get("Chart_compare_index"), createCompareTab());
    }

    private JPanel createIndicatorsTab() {
        // Builds one active flag and one name pair per graph, in graph order; a graph counts as
        // active when it is not hidden. `shownNames` keeps only the active graphs' key names, so
        // its size is the number of shown graphs.
        List graphs = settings.getGraphList();
        SpreadItem[] spreads = new SpreadItem[graphs.size()];
        NamePair[] names = new NamePair[graphs.size()];
        List<String> shownNames = new ArrayList<String>();
        for (int i = 0; i < spreads.length; i++) {
            TwsGraphSettings graph = (TwsGraphSettings) graphs.get(i);
            spreads[i] = new SpreadItem(!graph.isHidden());
            names[i] = new NamePair(graph.getKeyName(), graph.getDisplayName());
            if (spreads[i].isActive())
                shownNames.add(graph.getKeyName());
        }
        selectors = new IndicatorSelectorsPanel(new SpreadRangeException(settings.getPrimaryGraphSettings().getKey(), spreads, new NameTable(names)), true,
                IndicatorLibrary.DESCRIPTORS);
        // The existing indicator settings are applied before the selectors are read and labelled
        // below.
        selectors.applySettings(settings.getIndicatorSettings());
        IndicatorSelector[] all = selectors.getSelectors();
        // Selector i gets the key name of the i-th shown graph, so the selectors must come in the
        // order of the shown graphs.
        for (int i = 0; i < all.length; i++)
            ((IndicatorSelectorPanel) all[i]).setLabelText(Language.format("Chart_indicator_of", shownNames.get(i)));
        // Picks the contract and source that a newly added indicator is computed from; `save`
        // reads its choice.
        sourcePanel = new ContractSourcePanel(owner.getChart(), settings, null, true);
        addBox.setName(ADD_INDICATOR_NAME);

        // Each top-level child of the indicator settings is a group and becomes one list entry.
        Object[] groups = settings.getIndicatorSettings().getChildren();
        for (int i = 0; i < groups.length; i++)
            shownIndicators.addElement(groups[i]);
        final JList list = new JList(shownIndicators);
        list.setCellRenderer(new javax.swing.DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
                // The renderer shows the group's `describe` text instead of the object's own
                // string.
                return super.getListCellRendererComponent(l, describe((TwsIndicatorSettings) value), index, selected, focus);
            }
        });
        JButton remove = new JButton(Language.get("Chart_remove_indicator"));
        // Removal only stages the selected groups and drops them from the list; the chart settings
        // change at `save`.
        remove.addActionListener(e -> {
            for (Object group : list.getSelectedValuesList()) {
                removed.add((TwsIndicatorSettings) group);
                shownIndicators.removeElement(group);
            }
        });

        JPanel add = new JPanel();
        add.setLayout(new BoxLayout(add, BoxLayout.PAGE_AXIS));
        JPanel addRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        addRow.add(addBox);
        add.add(addRow);
        add.add(selectors);
        add.add(sourcePanel);
        JPanel shown = new JPanel(new BorderLayout());
        shown.add(new JScrollPane(list), BorderLayout.CENTER);
        shown.add(remove, BorderLayout.EAST);
        JPanel tab = new JPanel(new BorderLayout());
        tab.add(add, BorderLayout.NORTH);
        tab.add(shown, BorderLayout.CENTER);
        return tab;
    }

    private JPanel createCompareTab() {
        compareField.setName(COMPARE_NAME);
        // Pressing Enter looks up the trimmed, upper-cased text, so " spx " is sent as "SPX".
        compareField.addActionListener(e -> lookUpIndex(compareField.getText().trim().toUpperCase()));
        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT));
        tab.add(new JLabel(Language.get("Chart_index")));
        tab.add(compareField);
        tab.add(compareLabel);
        return tab;
    }

    /** The indicators' names with their parameters and the graph and source they are computed from. */
    static String describe(TwsIndicatorSettings group) {
        StringBuilder text = new StringBuilder();
        Object[] children = group.getChildren();
        for (int i = 0; i < children.length; i++) {
            TwsIndicatorSettings child = (TwsIndicatorSettings) children[i];
            // Children without an indicator add nothing, not even a separator.
            if (child.getIndicator() == null)
                continue;
            // The separator goes before every entry but the first, so two described children read
            // "first, second". A group with no indicators gives an empty string.
            text.append(text.length() == 0 ? "" : ", ").append(((IndicatorDescriptor) child.getIndicator()).describe(child.getParameters()));
            // The contract and source follow an entry only when the child has a contract.
            if (child.getContract() != null)
                text.append(' ').append(child.getContract()).append(' ').append(child.getSource());
        }
        return text.toString();
    }

    /** Shows the indicators tab, ready to add the indicator of the class; a graph key also picks the graph it is computed from. */
    public void showIndicators(String className, GraphKey key) {
        // Without extras there is no tab to show.
        if (selectors == null)
            return;
        setSelectedIndex(INDICATORS_TAB);
        // Ticking the box means the next `save` adds the indicator chosen in the selectors.
        addBox.setSelected(true);
        IndicatorSelector[] all = selectors.getSelectors();
        for (int i = 0; i < all.length; i++) {
            // A null class name leaves each selector's current choice as it is.
            if (className != null)
                ((IndicatorSelectorPanel) all[i]).selectByName(className);
        }
        // The graph key is matched by its name against the items of the contract box.
        if (key != null)
            sourcePanel.getContractBox().setSelectedItem(key.getName());
    }

    public void showComparison() {
        if (selectors != null)
            setSelectedIndex(COMPARE_TAB);
    }

    /** The indicator parameters must be positive whole numbers. */
    public void checkInput() throws InvalidInputException {
        // Only a pending addition has parameters to check.
        if (selectors == null || !addBox.isSelected())
            return;
        // The probe is a throwaway group, so filling it from the selectors leaves the chart
        // settings untouched.
        TwsIndicatorSettings probe = new TwsIndicatorSettings();
        selectors.applySettingsChanged(probe);
        Object[] children = probe.getChildren();
        for (int i = 0; i < children.length; i++) {
            TwsIndicatorSettings child = (TwsIndicatorSettings) children[i];
            // Building the indicator over an empty data array serves only to parse the parameters.
            // A `NumberFormatException` becomes an `InvalidInputException` that names them, and
            // other exceptions pass through.
            try {
                ((IndicatorDescriptor) child.getIndicator()).createIndicator(new double[0], child.getParameters());
            } catch (NumberFormatException e) {
                throw new InvalidInputException(Language.format("Chart_bad_parameters", child.getParameters()));
            }
        }
    }

    /** Adds the indicator chosen, drops those removed, and adds the index to compare to. */
    public void save() {
        if (selectors == null)
            return;
        TwsIndicatorSettings all = settings.getIndicatorSettings();
        // The new owner id is counted before the removals below. With three groups it is 4, even
        // if one of them is removed in the same save.
        int nextOwnerId = all.getChildren().length + 1;
        for (TwsIndicatorSettings group : removed)
            all.removeChild(group);
        // Clearing the list keeps a second save from removing the same groups again.
        removed.clear();
        if (addBox.isSelected()) {
            TwsIndicatorSettings group = new TwsIndicatorSettings();
            group.setOwnerId(nextOwnerId);
            selectors.applySettingsChanged(group);
            Object[] children = group.getChildren();
            for (int i = 0; i < children.length; i++) {
                TwsIndicatorSettings child = (TwsIndicatorSettings) children[i];
                // A null contract is stored when no settings are selected in the source panel;
                // every child of the new group gets the same contract and source.
                child.setContract(sourcePanel.getSelectedSettings() == null ? null : sourcePanel.getSelectedSettings().getKeyName());
                child.setSource(sourcePanel.getSelectedSource());
            }
            all.addChild(group);
            shownIndicators.addElement(group);
            // Unticking the box keeps the next save from adding the same indicator twice.
            addBox.setSelected(false);
        }
        // The index graph is keyed by its symbol and added only when no graph has that key yet. It
        // is drawn as an overlay at the primary graph's bar size.
        if (compareHandle != null && settings.getGraphSettingsMap().getSettings(new GraphKey(compareHandle.getSymbol())) == null) {
            TwsGraphSettings index = new TwsGraphSettings(settings, new GraphKey(compareHandle.getSymbol()), compareHandle,
                    settings.getPrimaryGraphSettings().getBarSize());
            index.setOverlay(true);
            settings.addGraph(index, false);
        }
        // Cleared whether or not a graph was added, so a looked-up index is applied at most once.
        compareHandle = null;
    }

    public void dispose() {
        // Removes the tabs and empties the staged removals and the list model.
        removeAll();
        removed.clear();
        shownIndicators.clear();
    }

    private void lookUpIndex(final String symbol) {
        ContractSpec spec = new ContractSpec();
        spec.setSymbol(symbol);
        // Asks for exact matches of the symbol.
        spec.setExact(true);
        ClientContext.getInstance().getContractService().requestDetails(spec, new ContractListener() {
            public void process(SecDefReply reply, ClientContext client, ReplyInfo replyInfo) {
                for (Iterator it = reply.secDefs().iterator(); it.hasNext();) {
                    SecDef secDef = (SecDef) it.next();
                    // The first index among the matches wins; the `return` skips the no-index
                    // message.
                    if (secDef.getSecType() == SecType.INDEX) {
                        final ValueHandle found = client.getResolver().resolve(secDef);
                        // The handle and the label are written on the Swing thread, where `save`
                        // reads the handle.
                        SwingUtilities.invokeLater(() -> {
                            compareHandle = found;
                            compareLabel.setText(ValueHandle.describe(found));
                        });
                        return;
                    }
                }
                SwingUtilities.invokeLater(() -> compareLabel.setText(Language.format("Chart_no_index", symbol)));
            }

            public void onError(ClientContext client, String errMsg) {
                // On error the label shows the service's error text.
                SwingUtilities.invokeLater(() -> compareLabel.setText(errMsg));
            }
        });
    }
}
