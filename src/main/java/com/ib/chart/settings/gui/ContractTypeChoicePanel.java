/*
 * Chooses a chart contract with one radio button per UpdatePanelType and a contract row; showType
 * swaps the editable symbol box for single contracts and the legs button for composites. Each user
 * action goes to the owning page: a radio button to onPanelTypeChosen, a symbol looked up at the
 * back-end to onContractChosen on the event thread, and the spread editor's result to
 * onLegsEdited. The handle and description kept here are what the page reads when it validates and
 * applies.
 */
package com.ib.chart.settings.gui;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import jclient.ClientContext;
import jclient.ContractListener;
import jclient.ContractSpec;
import jclient.ReplyInfo;
import jclient.ValueHandle;
import jclient.selectmenu.ItemFilter;

import jsecdef.SecDef;
import jsecdef.SecDefReply;

import ji18n.Language;

import feature.customspread.CustomSpread;
import feature.customspread.SpreadDialog;

import jutils.Logger;

/**
 * Chooses what a chart shows: one contract, found by its symbol, or the legs of a combined contract
 * or a custom spread, edited in the spread editor.
 */
public class ContractTypeChoicePanel extends JPanel {

    /** The kinds of chart contract. */
    public enum UpdatePanelType {
        /**
         * Each key is the language key of the type's label.
         */
        SINGLE("Chart_single"), COMBINED_CONTRACT("Chart_combined"), CUSTOM_SPREAD("Chart_custom_spread");

        private final String key;

        UpdatePanelType(String key) {
            this.key = key;
        }

        /**
         * Both the combined contract and the custom spread count as composite.
         */
        public boolean isComposite() {
            return this != SINGLE;
        }

        @Override
        public String toString() {
            return Language.get(key);
        }
    }

    public static final String SYMBOL_NAME = "chartSymbol";
    public static final String LEGS_NAME = "chartLegs";

    private final BaseChartSettingsPanel owner;
    private final ItemFilter filter = new ContractTypeSelectMenuFilter();
    /**
     * Indexed by ordinal, so showType finds a type's button directly.
     */
    private final JRadioButton[] typeButtons = new JRadioButton[UpdatePanelType.values().length];
    private final JComboBox symbolBox = new JComboBox();
    private final JButton legsButton = new JButton(Language.get("Chart_edit_legs"));
    private final JLabel descriptionLabel = new JLabel(" ");
    /**
     * Null until a lookup finds a contract or the page loads one; validateAndSubmit rejects a
     * single-contract page while it is null.
     */
    private ValueHandle handle;
    private String description = "";

    public ContractTypeChoicePanel(BaseChartSettingsPanel owner, ChartSessionSettings sessionSettings) {
        // One column: the row of type buttons above the contract row.
        super(new GridLayout(0, 1));
        this.owner = owner;
        JPanel types = new JPanel(new FlowLayout(FlowLayout.LEFT));
        ButtonGroup group = new ButtonGroup();
        for (final UpdatePanelType type : UpdatePanelType.values()) {
            JRadioButton button = new JRadioButton(type.toString());
            button.setName(type.name());
            button.addActionListener(e -> this.owner.onPanelTypeChosen(type));
            group.add(button);
            types.add(button);
            typeButtons[type.ordinal()] = button;
        }
        symbolBox.setName(SYMBOL_NAME);
        symbolBox.setEditable(true);
        // Only the recent contracts' symbols are listed, latest first, so picking one starts a
        // lookup again.
        for (ValueHandle recent : sessionSettings.getRecentHandles())
            symbolBox.addItem(recent.getSymbol());
        // Cleared before the action listener is added below, so nothing is looked up while the
        // panel is built.
        symbolBox.setSelectedItem(null);
        symbolBox.addActionListener(e -> lookUp());
        legsButton.setName(LEGS_NAME);
        legsButton.addActionListener(e -> editLegs());
        JPanel contract = new JPanel(new FlowLayout(FlowLayout.LEFT));
        contract.add(new JLabel(Language.get("Contract")));
        contract.add(symbolBox);
        contract.add(legsButton);
        contract.add(descriptionLabel);
        add(types);
        add(contract);
    }

    public ValueHandle getHandle() {
        return handle;
    }

    public void setHandle(ValueHandle handle) {
        this.handle = handle;
        // Setting the box fires lookUp, which then returns at once because the text equals the new
        // handle's symbol.
        if (handle != null && !handle.getSymbol().equals(symbolBox.getSelectedItem()))
            symbolBox.setSelectedItem(handle.getSymbol());
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description == null ? "" : description;
        descriptionLabel.setText(this.description.length() == 0 ? " " : this.description);
    }

    /** Shows the type chosen and the controls it is edited with. */
    public void showType(UpdatePanelType type) {
        // setSelected fires no action event, so showing a type does not call onPanelTypeChosen.
        typeButtons[type.ordinal()].setSelected(true);
        symbolBox.setVisible(!type.isComposite());
        legsButton.setVisible(type.isComposite());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling a panel does not disable its children, so the symbol box and legs button are
        // set too.
        super.setEnabled(enabled);
        symbolBox.setEnabled(enabled);
        legsButton.setEnabled(enabled);
    }

    /** Looks the symbol up at the back-end; the first contract the filter accepts becomes the chart's. */
    private void lookUp() {
        Object text = symbolBox.getSelectedItem();
        // Blank text is ignored, as is text equal to the current handle's symbol; the check comes
        // before upper-casing, so "aapl" typed against a handle for AAPL is looked up again.
        if (text == null || text.toString().trim().length() == 0 || handle != null && handle.getSymbol().equals(text))
            return;
        final String symbol = text.toString().trim().toUpperCase();
        ContractSpec spec = new ContractSpec();
        spec.setSymbol(symbol);
        // The symbol is trimmed, upper-cased and asked for as an exact match.
        spec.setExact(true);
        ClientContext.getInstance().getContractService().requestDetails(spec, new ContractListener() {
            public void process(SecDefReply reply, ClientContext client, ReplyInfo replyInfo) {
                for (SecDef secDef : reply.secDefs()) {
                    // The first definition passing both filter checks wins and the rest are
                    // ignored.
                    if (filter.accepts(secDef.getSecType()) && filter.acceptsName(secDef.getDescription())) {
                        final ValueHandle found = client.getResolver().resolve(secDef);
                        // The page is changed only on the Swing event thread, through invokeLater.
                        SwingUtilities.invokeLater(() -> owner.onContractChosen(found, secDef.getSecType()));
                        return;
                    }
                }
                // No definition passed the filter: the page shows a message naming the symbol.
                SwingUtilities.invokeLater(() -> owner.showMessage(Language.format("Chart_no_contract_for", symbol)));
            }

            public void onError(ClientContext client, String errMsg) {
                Logger.warning("Chart contract lookup of " + symbol + ": " + errMsg);
                SwingUtilities.invokeLater(() -> owner.showMessage(errMsg));
            }
        });
    }

    /** Edits a copy of the legs in the spread editor; OK puts them on the page. */
    private void editLegs() {
        CustomSpread spread = owner.getCompositeSpread().copy();
        // The nearest JFrame around the host's frame parents the editor; when there is none, the
        // host's frame itself does.
        JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, owner.getChartHost().getFrame());
        new SpreadDialog(frame != null ? frame : owner.getChartHost().getFrame(), spread, edited -> owner.onLegsEdited(edited)).setVisible(true);
    }
}
