/*
 * Settings panel for a chart's contract, built on the base chart settings panel. From the chart
 * settings it picks a single-contract, combined-contract or custom-spread mode. It adds display
 * and trading check boxes and a contract data subpanel, and writes their values back to the
 * toolbar settings and window config on save. In composite modes, loadSettings keeps working
 * copies of the composite or spread contract, and applyChanges puts them into the edited settings
 * before the base apply. It serves either a whole chart window, possibly as a subchart, or a
 * single chart panel.
 */
package com.ib.chart.settings.gui;

import com.ib.chart.ChartHost;
import com.ib.chart.ChartWindow;
import com.ib.chart.charting.axis.PriceAxis;
import com.ib.chart.gui.AbstractChartPanel;
import com.ib.chart.gui.ChartContext;
import com.ib.chart.settings.gui.ContractTypeChoicePanel.UpdatePanelType;

import solleza.settings.SettingsRules;
import solleza.settings.SettingsType;
import solleza.settings.TimePeriod;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jclient.ClientContext;
import jclient.InvalidInputException;
import jclient.ValueHandle;

import jfix.SecType;

import ji18n.Language;

import belvalio.chart.ChartContractData;
import belvalio.chart.CompositeChartContractData;
import belvalio.chart.CustomSpreadChartContractData;
import belvalio.chart.TwsChartSettings;

import org.jfree.data.Range;

import trader.common.tag.ExerciseTags;
import trader.common.tag.TagCheckBox;

public class ContractChartSettingsPanel extends BaseChartSettingsPanel {

    private final ChartSessionSettings sessionSettings;
    private final ChartHost chartWindow;
    private final AbstractChartPanel chartPanel;
    /**
     * True when this panel edits a subchart. applyChanges then skips the contract copy and, with a
     * window present, calls onSessionExit first.
     */
    private final boolean subchart;
    private final boolean canAddSubchart; // true when adding a subchart
    private final boolean hideSettingsPanel; // if true no settings panel is shown
    /**
     * Chosen at construction from the chart settings. setPanelType can change it later.
     */
    private UpdatePanelType panelType;
    private final JCheckBox showGrid = new TagCheckBox( ExerciseTags.SHOW_GRID ); // show or hide grid
    private final JCheckBox showPriceLines = new TagCheckBox( ExerciseTags.SHOW_PRICE_LINES ); // show or hide price lines
    private final JCheckBox showAxis = new TagCheckBox( ExerciseTags.SHOW_AXIS ); // show hide axis
    private final JCheckBox showLegend = new TagCheckBox( ExerciseTags.SHOW_LEGEND ); // show or hide legend
    private final JCheckBox openChartTrader = new TagCheckBox( ExerciseTags.OPEN_CHART_TRADER );
    private final JCheckBox showTrades = new TagCheckBox( ExerciseTags.SHOW_TRADES );
    private final JCheckBox showOrders = new TagCheckBox( ExerciseTags.SHOW_ORDERS );
    /**
     * Stored in the window config, not in the chart settings. The box is placed in the header
     * panel.
     */
    private final JCheckBox createFromDefaults = new TagCheckBox( "Create_chart_from_defaults" );
    private final ContractDataPanel contractDataPanel = new ContractDataPanel(); 
    /**
     * Working copies made by loadSettings for the composite modes. After loading, at most one is
     * non-null.
     */
    private CompositeChartContractData compositeContract;
    private CustomSpreadChartContractData customSpreadContract;
    /**
     * Created by createTabs and disposed in reset. It stays null until createTabs runs.
     */
    private SettingsTabsPanel tabsPanel;
    
    /**
     * Exposed to helper classes in this package through getRefreshTask.
     */
    private final Runnable refreshTask = new RefreshPanelTask( this );

    public UpdatePanelType getPanelType() { return panelType; }

    public ChartSessionSettings getSessionSettings() {
        return sessionSettings;
    }

    public void setPanelType(UpdatePanelType panelType) { this.panelType = panelType; }

    private static ClientContext getClientContext() { return ClientContext.getInstance(); }

    /**
     * Window form: there is no chart panel, so updateRange passes a null range and saveSettings
     * refreshes the window's active chart.
     */
    public ContractChartSettingsPanel(ChartSessionSettings sessionSettings, ChartWindow chartWindow, TwsChartSettings toolbar, boolean isSubchart, boolean canAddSubchart) {
        super( sessionSettings, chartWindow, null, toolbar);
        this.sessionSettings = sessionSettings;
        this.chartWindow =chartWindow;
        this.subchart = isSubchart;
        this.canAddSubchart = canAddSubchart;
        this.chartPanel = null;
        this.hideSettingsPanel = false;
        this.panelType = determinePanelType( toolbar);
    }

    /**
     * Panel form: never a subchart and never adding one. The settings panel may be hidden if the
     * chart settings say so.
     */
    public ContractChartSettingsPanel( ChartSessionSettings sessionSettings, AbstractChartPanel chartPanel) {
        super( sessionSettings, chartPanel.getChartHost(), chartPanel, chartPanel.getChartSettings());
        TwsChartSettings toolbar = chartPanel.getChartSettings();

        this.sessionSettings = sessionSettings;
        this.chartWindow = chartPanel.getChartHost();
        this.chartPanel = chartPanel;
        subchart = false;
        canAddSubchart = false;
        hideSettingsPanel = toolbar.isSettingsPanelHidden();
        panelType = determinePanelType( toolbar);
    }

    /**
     * Example: a multi-contract setting that is not combined gives CUSTOM_SPREAD. Any
     * single-contract setting gives SINGLE, whatever its combined flag says.
     */
    private UpdatePanelType determinePanelType( TwsChartSettings toolbar) {
        if (!toolbar.isMultiContract()) {
            return UpdatePanelType.SINGLE;
        }
        return toolbar.isCombinedContract() ? UpdatePanelType.COMBINED_CONTRACT : UpdatePanelType.CUSTOM_SPREAD;
    }

    @Override
    public void applyChanges() {
        // Subcharts never copy the working contracts. With a window, onSessionExit runs before the
        // base apply.
        if (subchart) {
        	if (chartWindow == null) {
            	super.applyChanges();
            	return;
            }
        	chartWindow.onSessionExit();
            super.applyChanges();
            return;
        }

        switch ( getPanelType() ) {
            case COMBINED_CONTRACT:
                // Copies the working composite into the edited settings' existing composite object
                // rather than replacing that object.
                if( compositeContract != null ) {
                    getEditedSettings().getCompositeContract().copyFrom( compositeContract);
                }
                super.applyChanges();
                break;
            case CUSTOM_SPREAD:
                if( customSpreadContract != null) {
                    // The spread, unlike the composite, is replaced by a copy of the working one.
                    getEditedSettings().setCustomSpread( customSpreadContract.copy() );
                }
                super.applyChanges();
                break;
            default:
                super.applyChanges();
                break;
        }
    }

    protected void disableBoxes( JCheckBox[] bs ) {
        for (JCheckBox b : bs) {
            b.setEnabled( false );
        }
    }

    @Override
    public void saveSettings() {
        // Clears the composite legs and the spread that do not belong to the current mode, so
        // stale contract data isn't saved with it.
        if (getPanelType() != UpdatePanelType.COMBINED_CONTRACT) {
            getEditedSettings().getCompositeContract().getLegs().clear();
        }

        if (getPanelType() != UpdatePanelType.CUSTOM_SPREAD) {
            getEditedSettings().getCustomSpread().reset();
        }

        boolean u =  isCustomEditable(); 
        boolean allowContractModification = canEditContracts();
        // A box counts only while editable. For example, a ticked grid box while using defaults or
        // in a composite mode saves false.
        getToolbar().setShowGrid( showGrid.isSelected() && u);
        getToolbar().setShowPriceLines( showPriceLines.isSelected() && u);
        getToolbar().setShowAxis( showAxis.isSelected() && u);
        getToolbar().setShowLegend( showLegend.isSelected() && u);
        getToolbar().setShowOrders( showOrders.isSelected() && allowContractModification);

        super.saveSettings();
        contractDataPanel.saveTo( getToolbar() );
        
        // save new config settings
        getConfig().setCreateFromDefaults( createFromDefaults.isSelected() );
        // The config copies the toolbar values just written. While customizing is off, the
        // config's display flags keep their previous values.
        if (u) { // if allow customizing
            getConfig().setShowLegend( getToolbar().isShowLegend() );
            getConfig().setShowAxis( getToolbar().isShowAxis() );
            getConfig().setShowPriceLines( getToolbar().isShowPriceLines() );
            getConfig().setShowGrid( getToolbar().isShowGrid() );
        }


        if (allowContractModification) { // if allow open trader and modify trades
            // The config stores the inverse: hideOrders is true when orders are not shown.
            getConfig().setHideOrders( !getToolbar().isShowOrders() );
        }
        
        // When using defaults, the method ends here: no chart refresh, and the trader and trades
        // state are left untouched.
        if ( isUsingDefaults() )
            return;

        ChartContext chartContext = null;

        // A per-panel editor refreshes its own panel. A window editor refreshes the window's
        // active chart.
        if (chartPanel != null) {
            chartContext = chartPanel;
        } else {
            chartContext = chartWindow.getActiveChart();
        }
        chartContext.refresh();
        boolean openTrader = allowContractModification && openChartTrader.isSelected();
        // The window is called only when the wanted state differs from the toolbar value. For
        // example, a toolbar value of true and an unticked box makes one call; equal values make
        // none.
        if( getToolbar().isOpenChartTrader() != openTrader) {
            chartWindow.onOpenChartTrader();
        }
        boolean showTradesVal = allowContractModification && showTrades.isSelected();
        if( getToolbar().isShowTrades() != showTradesVal) {
            chartWindow.onShowTrades();
        }
        // The config is updated from the toolbar after those window calls, so it reflects their
        // result.
        if( allowContractModification) {
            getConfig().setOpenChartTrader( getToolbar().isOpenChartTrader() );
            getConfig().setShowTrades( getToolbar().isShowTrades());
        }
    }
    
    @Override
    public void validateAndSubmit() throws InvalidInputException {
        if (canAddSubchart) {
            if (!chartWindow.getChartLayout().canAddSubchart()) {
                throw new InvalidInputException( Language.get( "Cannot_add_more_subcharts"));
            }
        }
        if (chartWindow.getChartLayout().hasTabs()) { // a newly selected underlying must not already be open in a tab
            ValueHandle handle = getContractSelector().getHandle();
            // The handles are compared by reference. An unchanged contract skips the duplicate-tab
            // check; only a newly chosen one is matched against open tabs.
            if (handle == getSelectedHandle()) {
                contractDataPanel.checkInput();
            } else {
                if (chartWindow.getChartLayout().hasTabFor( handle)) {
                    throw new InvalidInputException( Language.get( "Cannot_open_tab_for_same_underlying"));
                }
                contractDataPanel.checkInput();
            }
        } else {
            contractDataPanel.checkInput();
        }
        super.validateAndSubmit();
    }

    @Override
    protected void addComponents( ComponentGroup group) {
        super.addComponents( group );
        
        group.add( showGrid, showPriceLines, showAxis, showLegend );
        // The open-trader box joins the group only when trading is enabled.
        if (isTradingEnabled())
            group.add( openChartTrader);
    }

    @Override
    protected void afterInit() {
        super.afterInit();
        // Enabled states are applied again once the base init has finished.
        updateEnabledStates();
    }

    @Override
    protected void loadSettings() {
        // The working copies are taken from the edited settings after the base load, so they
        // reflect what it loaded.
        super.loadSettings();
        switch( getPanelType() ) {
            case COMBINED_CONTRACT:
                compositeContract = getEditedSettings().getCompositeContract().copy();
                // Only the copy's legs are detached; the edited settings' own legs are left as
                // they are.
                compositeContract.getLegs().detach();
                customSpreadContract = null;
                break;
            case CUSTOM_SPREAD:
                customSpreadContract = getEditedSettings().getCustomSpread().copy();
                compositeContract = null;
                break;
            default:
                customSpreadContract = null;
                compositeContract = null;
                break;
        }
    }

    @Override
    protected void buildUi() {
        super.buildUi();
        // updateRange reads the what-to-show and period selections, so it runs after the base
        // build.
        updateRange();
        addDefaultsBox();
        // The orders and trades boxes are added to the options panel only with trading enabled.
        // saveSettings still reads them either way.
        if( isTradingEnabled() ) {
            getOptionsPanel().add( Box.createHorizontalStrut( 10 ) );
            getOptionsPanel().add( showOrders );
            getOptionsPanel().add( Box.createHorizontalStrut( 10 ) );
            getOptionsPanel().add( showTrades);
        }
        
        // set values of components and enabled states
        TwsChartSettings t = getToolbar();
        showGrid.setSelected( t.isShowGrid() );
        showPriceLines.setSelected( t.isShowPriceLines() );
        showAxis.setSelected( t.isShowAxis() );
        showLegend.setSelected( t.isShowLegend() );
        openChartTrader.setSelected( t.isOpenChartTrader() );
        showTrades.setSelected( t.isShowTrades());
        showOrders.setSelected(t.isShowOrders());
        
        // Enabled states are set after the boxes take their toolbar values. The detail request is
        // made last, once the UI exists.
        updateEnabledStates();
        subscribeToUpdates();
    }

    public void subscribeToUpdates() {
        // Requests details for the contract handle selected now. The listener keeps a reference to
        // this panel to handle the reply.
        getClientContext().getContractService().requestDetails( ContractUpdateListener.specOf( getContractSelector().getHandle()), new ContractUpdateListener( this) );
    }

    @Override
    protected void onShow() {
        // When adding a subchart, the subchart is added to the window layout instead of showing
        // the window frame. The base onShow is then skipped.
        if (canAddSubchart) {
            chartWindow.getChartLayout().addSubchart( getToolbar(), true);
            return;
        }
        super.onShow();
        chartWindow.getFrame().setVisible( true);
    }

    @Override
    protected void createTabs() {
        // The last argument is true only outside subchart mode.
        tabsPanel = new SettingsTabsPanel( this, getEditedSettings(), !isSubchartMode());
        getTabsContainer().add( tabsPanel );
    }

    @Override
    protected boolean isSubchartMode() {
        // Editing an existing subchart and adding a new one both count as subchart mode.
        return subchart || canAddSubchart;
    }
    
    @Override
    public void checkContracts() {
        super.checkContracts();
        
        if (!getPanelType().isComposite()) return;

        CompositeChartContractData contractData = getAppliedSettings().getCompositeContract() ;
        for (ChartContractData d : (Iterable<ChartContractData>) contractData.getLegs()) {
            boolean e = d.isResolved();
            if (e) 
                continue;
            // stop at the first contract that fails the check
            if (!checkContract( d.getContract() ))
                break;
        }
    }
    
    @Override
    public void onEditableChanged(boolean fromCheckBox) {
        super.onEditableChanged(fromCheckBox);
        if (fromCheckBox) {
            // axis enabled if not using defaults
            boolean e = isCustomEditable();
            showAxis.setEnabled( e);
            // calc enabled state for show trades if not using defaults
            boolean showTradesEnabled = canEditContracts();
            showTrades.setEnabled( showTradesEnabled);
        } else if( showTrades.isEnabled() ) {
            showTrades.setEnabled( false);
            showTrades.setSelected( false);
        }
    }

    @Override
    protected void updateDescription(ValueHandle handle) {
        // Composite modes take the selector's own description for both the toolbar and the edited
        // settings. They skip the base handling by handle.
        if (getPanelType().isComposite()) {
            String c = getContractSelector().getDescription();
            getToolbar().setDescription(c);
            getEditedSettings().setDescription( c);
            return;
        }
        super.updateDescription( handle);
    }

    @Override
    protected JPanel getSettingsPanel() {
        // Returning null means no settings panel: either the chart settings hide it or defaults
        // are in use.
        if (hideSettingsPanel || isUsingDefaults())
            return null;
        return contractDataPanel.getPanel();
    }

    @Override
    protected void onTimePeriodSelected(TimePeriod val) {
        // The contract data panel is updated before the base handler runs.
        contractDataPanel.setTimePeriod( val);
        super.onTimePeriodSelected( val);
    }

    @Override
    protected void onWhatToShowBoxSelection() {
        // The selection is cast to SettingsType, so the box is expected to hold only that type.
        contractDataPanel.setSettingsType( (SettingsType)getWhatToShowBox().getSelection() );
        super.onWhatToShowBoxSelection();
    }


	@Override
    protected void onContractSelected(ValueHandle handle) {
        if (getPanelType().isComposite()) {
            contractDataPanel.setHandle( (ValueHandle)null);
            getContractSelector().setHandle( handle );
            return;
        }
        contractDataPanel.setHandle( handle);
        super.onContractSelected(handle);
        if (isSubchartMode()) return;
        sessionSettings.rememberHandle( handle);
    }

    @Override
    protected void onContractTypeSelected(ValueHandle handle, SecType type) {
        if (getPanelType().isComposite()) {
            // Composite modes replace the what-to-show choices with the rule set for spread or
            // combined. They disable the panel while the applied composite contains a RESTRICTED
            // security type.
            getWhatToShowBox().setChoices( SettingsRules.choices(getPanelType() == UpdatePanelType.CUSTOM_SPREAD), -1 );
            setEnabledState( !getAppliedSettings().getCompositeContract().containsSecType( SecType.RESTRICTED));
            return;
        }
        super.onContractTypeSelected(handle, type);
    }

    @Override
    protected void onSettingsTypeSelected(SettingsType st) {
        if (getPanelType().isComposite()) {
            // With a RESTRICTED type in the composite, any pick resets the box to the composite
            // default and skips the base handler.
            if(getAppliedSettings().getCompositeContract().containsSecType( SecType.RESTRICTED)) {
                getWhatToShowBox().setSelectedItem( SettingsRules.COMPOSITE_DEFAULT );
                return;
            }
        }
        
        super.onSettingsTypeSelected(st);
    }

    @Override
    protected void onLoadComplete() {}

    @Override
    public void reset() {
        // Both working copies and the tabs may still be null, so each is checked before being
        // cleared or disposed. The base reset runs last.
        if (compositeContract != null)
            compositeContract.getLegs().clear();
        if (customSpreadContract != null)
            customSpreadContract.reset();

        if (tabsPanel != null) {
            tabsPanel.dispose();
        }
        
        super.reset();
    }

    // gives helper classes access to the refresh task
    static Runnable getRefreshTask(ContractChartSettingsPanel panel) {
        return panel.refreshTask;
    }

    /**
     * Passes the range of the chart's range axis, if any, and the selected settings to the contract data panel.
     */
    private void updateRange() {
        // Without a chart panel the range stays null.
        Range r = null;
        if (chartPanel == null) {
            contractDataPanel.init( getSelectedHandle(), r, (SettingsType)getWhatToShowBox().getSelection(), getPeriodBox().getSelectedPeriod());
            contractDataPanel.loadFrom( getToolbar() );
            return;
        }

        PriceAxis  rangeAxis = chartPanel.getPriceAxis();
        // A range is built only when the axis exists and its range is set. For example, lower 10
        // and upper 20 gives Range(10, 20).
        r = rangeAxis != null && rangeAxis.getRange().isSet() ? new Range( rangeAxis.getRange().getLower(), rangeAxis.getRange().getUpper()) : null;
        contractDataPanel.init( getSelectedHandle(), r, (SettingsType)getWhatToShowBox().getSelection(), getPeriodBox().getSelectedPeriod());
        contractDataPanel.loadFrom( getToolbar() );
    }
    
    private void addDefaultsBox() {
        // The box starts from the window config, not the chart settings.
        createFromDefaults.setSelected( getConfig().isCreateFromDefaults());
        JPanel createFromDefaultsPanel = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        createFromDefaultsPanel.add( createFromDefaults);
        getHeaderPanel().add( createFromDefaultsPanel);
    }

    /**
     * Trading boxes need both trading enabled and custom editing. Display boxes need custom
     * editing only.
     */
    private void updateEnabledStates() {
        // trading related options
        boolean e = canEditContracts();
        openChartTrader.setEnabled( e);
        showTrades.setEnabled( e);
        showOrders.setEnabled(e);

        // display options
        e = isCustomEditable();
        showLegend.setEnabled(e);
        showAxis.setEnabled(e);
        showPriceLines.setEnabled(e);
        showGrid.setEnabled(e);
    }

    /**
     * With trading enabled but defaults in use, this still returns false.
     */
    private boolean canEditContracts() {
        if (!isTradingEnabled()) return false;
        return isCustomEditable();
    }

    /**
     * Example: defaults off and a non-composite panel type give true. Defaults on give false
     * whatever the type.
     */
    private boolean isCustomEditable() {
        if( isUsingDefaults()) return false;
        return !getPanelType().isComposite();
    }

    private boolean isUsingDefaults() {
        return getToolbar().isUseDefaults();
    }

}
