/*
 * The page fills itself in init: with the loading flag set, it loads the edited settings into the
 * contract selector and the two boxes, lays out the header, display group, options row, tabs and
 * message line, and lets the subclass add its options and tabs. Submitting runs validateAndSubmit,
 * which checks the contract or the legs and each settings tab before anything is written, then
 * writes the contract choice, the period, what to show and the tabs' choices, and commits. The
 * contract selector reports back through onPanelTypeChosen, onContractChosen and onLegsEdited, and
 * each of these reloads or narrows the boxes. Subclasses supply the panel type, an optional extra
 * settings panel and the tabs.
 */
package com.ib.chart.settings.gui;

import com.ib.chart.ChartHost;
import com.ib.chart.gui.AbstractChartPanel;
import com.ib.chart.settings.gui.ContractTypeChoicePanel.UpdatePanelType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import solleza.settings.SettingsRules;
import solleza.settings.SettingsType;
import solleza.settings.TimePeriod;

import jclient.ClientContext;
import jclient.InvalidInputException;
import jclient.ValueHandle;

import jfix.SecType;

import ji18n.Language;

import cybezo.settings.ChartWindowConfig;

import feature.customspread.CustomSpread;

import belvalio.chart.CustomSpreadChartContractData;
import belvalio.chart.TwsChartSettings;

/**
 * The common part of a chart's settings page: the contract, what to show and the period, the
 * display options and the tabs of the chart's extras. Submitting applies the page to the settings.
 */
public abstract class BaseChartSettingsPanel extends JPanel {

    /**
     * The name set on the red message line at the bottom of the page.
     */
    public static final String MESSAGE_NAME = "chartSettingsMessage";

    private final ChartSessionSettings sessionSettings;
    private final ChartHost chartWindow;
    /**
     * Null when the page is for a chart still to be made; getAppliedSettings, getChart,
     * getSelectedHandle and isTradingEnabled each switch on this.
     */
    private final AbstractChartPanel chartPanel;
    /**
     * The settings object the page edits: getToolbar and getEditedSettings both return it, so
     * applyChanges and saveSettings write to the same object.
     */
    private final TwsChartSettings toolbar;
    private final ContractTypeChoicePanel contractSelector;
    private final ChoiceBox whatToShowBox;
    private final PeriodBox periodBox;
    private final JPanel headerPanel = new JPanel();
    private final JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    private final JPanel tabsContainer = new JPanel(new BorderLayout());
    private final ComponentGroup displayGroup = new ComponentGroup(Language.get("Chart_display"));
    private final JLabel messageLabel = new JLabel(" ");
    /**
     * True while the page fills its own boxes; the boxes' handlers check it, so selections made by
     * code do not run onWhatToShowBoxSelection or onTimePeriodSelected as if the user had chosen
     * them.
     */
    private boolean loading;

    protected BaseChartSettingsPanel(ChartSessionSettings sessionSettings, ChartHost chartWindow, AbstractChartPanel chartPanel, TwsChartSettings toolbar) {
        super(new BorderLayout());
        this.sessionSettings = sessionSettings;
        this.chartWindow = chartWindow;
        this.chartPanel = chartPanel;
        this.toolbar = toolbar;
        // Made before the boxes; it calls back into this page and offers the session's recent
        // contracts.
        contractSelector = new ContractTypeChoicePanel(this, sessionSettings);
        // The anonymous model forwards only user changes; while loading is set, selecting an item
        // here does nothing more.
        whatToShowBox = new ChoiceBox(new ChartConfigComboModel(chartWindow.getConfig()) {
            protected void onSelectionChanged() {
                if (!loading)
                    onWhatToShowBoxSelection();
            }
        });
        periodBox = new PeriodBox(new ChartConfigComboModel(chartWindow.getConfig()) {
            protected void onSelectionChanged() {
                if (!loading)
                    onTimePeriodSelected((TimePeriod) getSelectedItem());
            }
        });
        messageLabel.setName(MESSAGE_NAME);
        messageLabel.setForeground(Color.RED);
    }

    public abstract UpdatePanelType getPanelType();

    public abstract void setPanelType(UpdatePanelType panelType);

    /** Builds the page from the settings; the dialog calls it once the page is made. */
    public void init() {
        // Loading stays set through the load, the layout, addComponents and createTabs, so nothing
        // they select is handled as a user choice.
        loading = true;
        loadSettings();
        buildUi();
        addComponents(displayGroup);
        createTabs();
        // afterInit and onLoadComplete run after the flag is cleared, so selections they make do
        // reach the handlers.
        loading = false;
        afterInit();
        onLoadComplete();
    }

    public TwsChartSettings getToolbar() {
        return toolbar;
    }

    /** The settings the page writes to. */
    public TwsChartSettings getEditedSettings() {
        return toolbar;
    }

    /** The settings the chart runs with: those of the chart shown, or the new chart's. */
    public TwsChartSettings getAppliedSettings() {
        // Reads the chart's own settings, not the edited ones, so it does not show the page's
        // unsubmitted changes.
        return chartPanel != null ? chartPanel.getChartSettings() : toolbar;
    }

    public ChartWindowConfig getConfig() {
        return chartWindow.getConfig();
    }

    public ChartHost getChartHost() {
        return chartWindow;
    }

    /** The chart the page's extras list the graphs of: the chart edited, or the window's active one. */
    AbstractChartPanel getChart() {
        return chartPanel != null ? chartPanel : chartWindow.getActiveChart();
    }

    public ContractTypeChoicePanel getContractSelector() {
        return contractSelector;
    }

    public ChoiceBox getWhatToShowBox() {
        return whatToShowBox;
    }

    public PeriodBox getPeriodBox() {
        return periodBox;
    }

    protected JPanel getHeaderPanel() {
        return headerPanel;
    }

    protected JPanel getOptionsPanel() {
        return optionsPanel;
    }

    protected JPanel getTabsContainer() {
        return tabsContainer;
    }

    /** The contract the chart charts now; none for a chart still to be made. */
    protected ValueHandle getSelectedHandle() {
        // Without a chart there is no contract yet, so null is returned before the chart's
        // settings are read.
        if (chartPanel == null)
            return null;
        return chartPanel.getChartSettings().getPrimaryGraphSettings().getHandle(ClientContext.getInstance());
    }

    protected boolean isTradingEnabled() {
        // With no chart edited, the answer comes from the window's active chart.
        return chartPanel != null ? chartPanel.isTradingEnabled() : chartWindow.getActiveChart().isTradingEnabled();
    }

    public void showMessage(String text) {
        // A single space rather than empty text keeps the label one text line high when there is
        // nothing to say.
        messageLabel.setText(text == null || text.length() == 0 ? " " : text);
    }

    protected void loadSettings() {
        TwsChartSettings settings = getEditedSettings();
        // The flag is saved and restored rather than cleared, because init calls this with loading
        // already set and later callers call it with loading clear.
        boolean wasLoading = loading;
        loading = true;
        SettingsType shown = settings.getPrimaryGraphSettings().getSettingsType();
        // The choices depend on whether the page edits a custom spread; -1 keeps the previous
        // selection where it is still offered.
        whatToShowBox.setChoices(SettingsRules.choices(getPanelType() == UpdatePanelType.CUSTOM_SPREAD), -1);
        // A null type leaves whatever selection setChoices kept.
        if (shown != null)
            whatToShowBox.setSelectedItem(shown);
        periodBox.setChoices(java.util.Arrays.asList(TimePeriod.values()), -1);
        periodBox.setSelectedItem(settings.getTimePeriod());
        contractSelector.showType(getPanelType());
        // Both composite types have no single contract: the handle is cleared and the description
        // shows the legs' text.
        if (getPanelType().isComposite()) {
            contractSelector.setHandle(null);
            contractSelector.setDescription(getCompositeSpread().toText());
        } else {
            // For a single contract the selector takes the handle from the edited settings, with
            // an empty description when there is none.
            ValueHandle handle = settings.getPrimaryGraphSettings().getHandle(ClientContext.getInstance());
            contractSelector.setHandle(handle);
            contractSelector.setDescription(handle == null ? "" : ValueHandle.describe(handle));
        }
        loading = wasLoading;
    }

    protected void buildUi() {
        headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.PAGE_AXIS));
        headerPanel.add(contractSelector);
        JPanel data = new JPanel(new FlowLayout(FlowLayout.LEFT));
        data.add(new JLabel(Language.get("Chart_what_to_show")));
        data.add(whatToShowBox);
        data.add(new JLabel(Language.get("Chart_period")));
        data.add(periodBox);
        headerPanel.add(data);
        // A subclass with no extra settings returns null, and the row is left out.
        JPanel settingsPanel = getSettingsPanel();
        if (settingsPanel != null)
            headerPanel.add(settingsPanel);
        headerPanel.add(displayGroup);
        headerPanel.add(optionsPanel);
        // The header stacks top to bottom: contract selector, what-to-show and period row, extra
        // settings, display group, options; the tabs fill the centre and the message line sits at
        // the bottom.
        add(headerPanel, BorderLayout.NORTH);
        add(tabsContainer, BorderLayout.CENTER);
        add(messageLabel, BorderLayout.SOUTH);
    }

    /**
     * Empty here; subclasses put their display options into the group, and init calls this with
     * loading still set.
     */
    protected void addComponents(ComponentGroup group) {
    }

    protected abstract void createTabs();

    protected abstract boolean isSubchartMode();

    protected abstract JPanel getSettingsPanel();

    protected void afterInit() {
        // Shown again once loading is clear, after the subclass has built its tabs.
        contractSelector.showType(getPanelType());
    }

    protected void onLoadComplete() {
    }

    /** Writes the contract choice to the edited settings. */
    public void applyChanges() {
        // SINGLE writes the selector's handle; the two composite types share applyComposite, with
        // true for a combined contract and false for a custom spread.
        switch (getPanelType()) {
            case SINGLE:
                getEditedSettings().applyContract(contractSelector.getHandle());
                break;
            default:
                getEditedSettings().applyComposite(getPanelType() == UpdatePanelType.COMBINED_CONTRACT);
                break;
        }
    }

    /** Writes what to show, the period and the tabs' choices, and commits them. */
    public void saveSettings() {
        TwsChartSettings settings = getToolbar();
        // The period is always written; what to show only when the box has a selection, so an
        // empty box leaves the type already stored.
        settings.setTimePeriod(periodBox.getSelectedPeriod());
        if (whatToShowBox.getSelection() != null)
            settings.getPrimaryGraphSettings().setSettingsType((SettingsType) whatToShowBox.getSelection());
        // Only SettingsTabsPanel children save; other components in the tabs container are passed
        // over.
        for (Component tabs : tabsContainer.getComponents()) {
            if (tabs instanceof SettingsTabsPanel)
                ((SettingsTabsPanel) tabs).save();
        }
        // Committed after every write, so the chart sees the period, the type and the tab choices
        // together.
        settings.commit();
    }

    /** Checks the page and applies it; the message tells what is wrong. */
    public void validateAndSubmit() throws InvalidInputException {
        // Every check here and in the tabs runs before any write: an InvalidInputException leaves
        // the edited settings as they were.
        if (getPanelType().isComposite()) {
            if (!getCompositeSpread().isValid())
                throw new InvalidInputException(Language.get("Chart_no_legs"));
        } else if (contractSelector.getHandle() == null) {
            throw new InvalidInputException(Language.get("Chart_no_contract"));
        } else if (!contractSelector.getHandle().isResolved()) {
            throw new InvalidInputException(Language.format("Chart_contract_unresolved", ValueHandle.describe(contractSelector.getHandle())));
        }
        for (Component tabs : tabsContainer.getComponents()) {
            if (tabs instanceof SettingsTabsPanel)
                ((SettingsTabsPanel) tabs).checkInput();
        }
        applyChanges();
        // For a single contract the handle was already checked as resolved above; checkContracts
        // only shows a message and its result does not stop the save.
        checkContracts();
        saveSettings();
        // A successful submit clears any message left from an earlier failure.
        showMessage(null);
    }

    public void checkContracts() {
        // Composite pages have no single handle to check.
        if (!getPanelType().isComposite())
            checkContract(contractSelector.getHandle());
    }

    /** False, with a message, for a contract the back-end has not resolved. */
    protected boolean checkContract(ValueHandle handle) {
        if (handle != null && handle.isResolved())
            return true;
        showMessage(Language.format("Chart_contract_unresolved", ValueHandle.describe(handle)));
        return false;
    }

    protected void onShow() {
        // Runs after a successful submit: the window's title follows the edited settings' title
        // and its status is refreshed.
        chartWindow.getTitleBar().setTitle(getToolbar().getTitle());
        chartWindow.updateStatus();
    }

    /** Releases what the page holds once its dialog closes. */
    public void reset() {
        // Removes every tab component; they come back only through createTabs, which init calls.
        tabsContainer.removeAll();
        showMessage(null);
    }

    /**
     * The boxes follow the selector's enabled state; the flag is not read here, and the page
     * passes true when the user changed the panel type and false from setEnabledState.
     */
    public void onEditableChanged(boolean fromCheckBox) {
        whatToShowBox.setEnabled(contractSelector.isEnabled());
        periodBox.setEnabled(contractSelector.isEnabled());
    }

    protected void setEnabledState(boolean enabled) {
        contractSelector.setEnabled(enabled);
        onEditableChanged(false);
    }

    protected void updateDescription(ValueHandle handle) {
        contractSelector.setDescription(handle == null ? "" : ValueHandle.describe(handle));
    }

    /**
     * This handler and onSettingsTypeSelected only clear the message here; subclasses extend them.
     */
    protected void onTimePeriodSelected(TimePeriod period) {
        showMessage(null);
    }

    protected void onWhatToShowBoxSelection() {
        onSettingsTypeSelected((SettingsType) whatToShowBox.getSelection());
    }

    protected void onSettingsTypeSelected(SettingsType type) {
        showMessage(null);
    }

    protected void onContractSelected(ValueHandle handle) {
        updateDescription(handle);
    }

    /** Contracts without trades, such as indexes and currency pairs, show no trades. */
    protected void onContractTypeSelected(ValueHandle handle, SecType type) {
        // The choices are rebuilt as for a single contract, never with the custom spread's
        // choices, and -1 keeps the current selection where it is still offered.
        List<SettingsType> choices = SettingsRules.choices(false);
        if (!type.hasVolume())
            choices.remove(SettingsRules.TRADES.getType());
        whatToShowBox.setChoices(choices, -1);
    }

    /** The legs of the composite the page edits. */
    CustomSpread getCompositeSpread() {
        // A combined contract reads the composite contract's legs; every other type, SINGLE
        // included, reads the custom spread's.
        CustomSpreadChartContractData data = getPanelType() == UpdatePanelType.COMBINED_CONTRACT ? getEditedSettings().getCompositeContract()
                : getEditedSettings().getCustomSpread();
        return data.getSpread();
    }

    void onPanelTypeChosen(UpdatePanelType type) {
        // Choosing the type already shown does nothing, so clicking the selected radio button does
        // not reload the page.
        if (type == getPanelType())
            return;
        setPanelType(type);
        // The type is set before the reload, so loadSettings shows the controls and choices of the
        // new type.
        loadSettings();
        onEditableChanged(true);
    }

    void onContractChosen(ValueHandle handle, SecType type) {
        // Called on the event thread once a lookup finds a contract: the old message goes, the
        // handle is stored, and what to show is narrowed to the contract's type.
        showMessage(null);
        contractSelector.setHandle(handle);
        onContractSelected(handle);
        onContractTypeSelected(handle, type);
    }

    /** The spread editor's legs become the edited composite's, and the page shows them. */
    void onLegsEdited(CustomSpread spread) {
        CustomSpreadChartContractData data = getPanelType() == UpdatePanelType.COMBINED_CONTRACT ? getEditedSettings().getCompositeContract()
                : getEditedSettings().getCustomSpread();
        // The legs are written to the edited settings before loadSettings, which reads them back
        // from there.
        data.setSpread(spread);
        loadSettings();
        contractSelector.setDescription(spread.toText());
        onContractSelected(null);
        updateDescription(null);
        // The what-to-show choices are rebuilt as for a single contract, with SecType.NONE
        // deciding whether trades stay.
        onContractTypeSelected(null, SecType.NONE);
    }

    /** A box of choices that keeps its selection when the choices change and it is still one of them. */
    public static class ChoiceBox extends JComboBox {
        private final ChartConfigComboModel model;

        ChoiceBox(ChartConfigComboModel model) {
            super(model);
            this.model = model;
        }

        public Object getSelection() {
            return model.getSelectedItem();
        }

        /** @param index the choice to select; -1 keeps the selection where it is still a choice */
        public void setChoices(List choices, int index) {
            // Read before the model is cleared, since removing all elements drops the selection;
            // for example, choices A, B, C with B selected, replaced by B, C with index -1, keep
            // B.
            Object selected = model.getSelectedItem();
            model.removeAllElements();
            for (Object choice : choices)
                model.addElement(choice);
            // A non-negative index selects that position instead of the old item.
            if (index >= 0)
                model.selectItemAt(index);
            else
                model.setSelectedItem(selected);
        }
    }

    /** The period box. */
    public static class PeriodBox extends ChoiceBox {
        PeriodBox(ChartConfigComboModel model) {
            super(model);
        }

        public TimePeriod getSelectedPeriod() {
            // Null when the box has no selection.
            return (TimePeriod) getSelection();
        }
    }
}
