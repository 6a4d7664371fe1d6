/*
 * Swing panel for model balance results, switching between four cards: waiting, balanced, aborted,
 * and a table of unbalanced models. It subscribes two wrapped callbacks to the dispatcher. State
 * changes go to StateChangeListener, which switches cards and toggles buttons, and result lists go
 * through ListUpdateListener into updateModels. Static accessors give the package's listeners and
 * tasks access to its parts and to the current client, config and dispatcher. The dispatcher
 * outlives the panel, so unregisterListeners must run when the panel is retired.
 */
package feature.models.checkbalance;

import feature.lineup.LineupColors;

import jaccount.models.Callback;
import jaccount.models.Callbacks;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

import jfa.ui.AdvisorValidationConfig;

import ji18n.Language;

import jtable.basic.BasicTable;
import jtable.basic.ColumnList;
import jtable.basic.OrderTable;

import veldaren.wintab.grid.WintabViewMode;

import trader.action.ActionException;
import trader.action.ActionHandler;
import trader.action.ActionRegistry;
import trader.common.FontUtil;
import trader.common.hotkey.HotkeyBinding;
import trader.common.tag.TagLabel;
import trader.tab.AttachedEntry;
import trader.tab.EntryOwner;

import obtator.jutils.DebugFlags;

public class ModelBalancePanel extends JPanel implements EntryOwner, ActionHandler {
    /**
     * One button instance renders every Rebalance cell; the Rebalance column also reads its
     * preferred size to fix its own width.
     */
    private final RebalanceButtonRenderer rebalanceRenderer = new RebalanceButtonRenderer();
    private final ModelBalanceTab view;
    private final JPanel cards = new JPanel(new CardLayout());
    private final BasicTable table;
    /**
     * Built by createColumns during field initialization, before the constructor body runs; the
     * two columns given this only store it.
     */
    private final OrderTable tableModel = new OrderTable(createColumns());
    private final WaitingPanel waitingPanel = new WaitingPanel();
    private final ModelBalanceActionBar actionBar;
    /**
     * Last view mode pushed in by ModelBalanceTab.onViewModeChanged.
     */
    private WintabViewMode viewMode;

    public WintabViewMode getViewMode() {
        return viewMode;
    }

    public void setViewMode(WintabViewMode viewMode) {
        this.viewMode = viewMode;
    }

    /**
     * Each call reads ClientContext.getInstance(), so config and dispatcher follow whichever client is
     * current at call time.
     */
    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }
    /**
     * Both configs come from the current client's advisor settings, looked up again on each call.
     */
    private static ModelBalanceConfig getConfig() {
        return getClient().getSettings().getAdvisorSettings().getModelBalanceConfig();
    }
    private static AdvisorValidationConfig getValidationConfig() {
        return getClient().getSettings().getAdvisorSettings().getValidationConfig();
    }
    /**
     * The dispatcher owned by the current client's ModelBalanceFactory, which is also the one the
     * frame subscribes to.
     */
    private static BalanceDispatcher getStateBus() {
        return getClient().getFactories().getModelBalanceFactory().getDispatcher();
    }

    /**
     * Card names; StateChangeListener passes the literal strings "WAITING" and "ABORTED", so
     * renaming these must be mirrored there.
     */
    private static final String WAITING_CARD = "WAITING", UNBALANCE_CARD = "UNBALANCE", BALANCE_CARD = "BALANCE", ABORTED_CARD = "ABORTED";
    public ModelBalancePanel(ModelBalanceTab view) {
        super(new BorderLayout());
        this.view = view;
        this.actionBar = new ModelBalanceActionBar(this);
        // The table's column model comes from the same ColumnList as the data model, so on-screen
        // column order follows createColumns.
        this.table = new ModelBalanceTable(this, this.tableModel, ((ColumnList) this.tableModel.getColumns()).toColumnModel(false));
        this.table.getTableHeader().setFocusable(false);
        this.table.setRowHeight(20);
        this.table.setIntercellSpacing(new Dimension(2, 4));
        this.table.setRowSelectionAllowed(false);
        this.table.setAutoResizeMode(3);

        JPanel grid = new JPanel(new BorderLayout());
        grid.add(createMessage("Unbalanced_Models_message"), BorderLayout.NORTH);
        grid.add(new JScrollPane(this.table), BorderLayout.CENTER);
        // CardLayout shows the first card added, so the waiting card is visible until a state
        // change or a result switches it.
        this.cards.add(this.waitingPanel, WAITING_CARD);
        this.cards.add(new JLabel(Language.get("No_Unbalanced_Models_message"), SwingConstants.CENTER), BALANCE_CARD);
        this.cards.add(new TagLabel("Abort"), ABORTED_CARD);
        this.cards.add(grid, UNBALANCE_CARD);
        this.add(this.cards,  BorderLayout.CENTER);
        this.add(this.actionBar,  BorderLayout.SOUTH);

        // Both subscriptions are made here, so every panel constructed stays registered until
        // unregisterListeners is called.
        getStateBus().addResultListener(this.accountListener);
        getStateBus().addStateListener(this.stateListener);

        if (BalanceDispatcher.debug) {
            DebugFlags.enabled = !DebugFlags.enabled;
        }
    }

    @Override
    public void setBackground(Color bg) {
		// This is an identity comparison: only the LineupColors.BACKGROUND instance itself
		// triggers the button restyle, not an equal Color.
		if (bg ==  LineupColors.BACKGROUND) {
            this.rebalanceRenderer.styleButton();
        }
        super.setBackground(bg);
    }

    private static JComponent createMessage(String messageKey) {
        JTextArea label = new MessageArea();
        label.setBorder(BorderFactory.createEmptyBorder());
		label.setLineWrap(true);
        label.setWrapStyleWord(true);
        // With no highlighter, editing off and no opaque background, the wrapping text area acts
        // as a static multi-line label.
        label.setHighlighter(null);
        label.setEditable(false);
        label.setOpaque(false);
        label.setText(Language.get(messageKey));
        label.setBorder(BorderFactory.createEmptyBorder(4, 0, 4, 0));
        return label;
    }

    private void showCard(String newCard) {
        ((CardLayout)this.cards.getLayout()).show(this.cards, newCard);
    }

	@Override
	public Dimension getPreferredSize() {
		return FontUtil.scaleWidth(super.getPreferredSize(), 650);
	}

	/**
	 * For an empty list, shows the balanced card and returns, leaving the old table rows
	 * unchanged. Otherwise clears the model, adds every element in list order as a
	 * ModelBalanceRow, shows the unbalanced card, and queues a TableRefreshTask. For example, a
	 * list of two rows replaces whatever rows were shown before.
	 */
	public void updateModels(List rows) {
        if (!BalanceDispatcher.debug) {
            if (rows.isEmpty()) {
                showCard(BALANCE_CARD);
                return;
            }
            this.tableModel.removeAllRows();
        }
        for (Object row : rows) {
            this.tableModel.addRow((ModelBalanceRow) row);
            if (BalanceDispatcher.debug) break;
        }
        if (!BalanceDispatcher.debug  || rows.isEmpty()) {
            this.tableModel.fireTableDataChanged();
            showCard(UNBALANCE_CARD);
        }
		SwingUtilities.invokeLater(new TableRefreshTask(this));
    }

    /**
     * Switches to the waiting card first, then starts the dispatcher, so the waiting view is up
     * when the check begins.
     */
    private void showWaiting() {
        showCard(WAITING_CARD);
        getStateBus().start();
    }
    public void applyFont(Font newFont) {
        this.setFont(newFont);
    }
	public ActionHandler getActionHandler() { return this; }
    public HotkeyBinding getHotkeyBinding() {
        return ClientContext.getInstance().getActionRegistry().getHotkeys();
    }
    public ActionRegistry getRegistry() {
        return ClientContext.getInstance().getActionRegistry();
    }
    /**
     * No actions are listed, and perform below does nothing.
     */
    public List getActionList() {
        return null;
    }
    public void perform() throws ActionException { }
    public AttachedEntry getEntry() {
        return this.view;
    }

    /**
     * The order added here is the on-screen order: name, unbalanced accounts, unbalanced
     * contracts, biggest discrepancy, Rebalance button.
     */
    private ColumnList createColumns() {
        ColumnList result = new ColumnList();
        result.add(new ModelBalanceContentView$ModelNameColumn());
        result.add(new ModelBalanceContentView$UnbalancedAccountsColumn());
        result.add(new ModelBalanceContentView$UnbalancedContractsColumn());
        result.add(new ModelBalanceContentView$ModelReasonColumn(this));
        result.add(new ModelBalanceContentView$ModelRebalanceColumn(this));
        return result;
    }

    public void setHighlighted(boolean focused) { this.table.goPink(focused); }

    /**
     * Undoes the constructor's two subscriptions; ModelBalanceTab.detach calls this.
     */
    public void unregisterListeners() {
        getStateBus().removeResultListener(accountListener);
        getStateBus().removeStateListener(stateListener);
    }

    /**
     * The package-level static accessors below let listeners and tasks reach private members and
     * the current client's services.
     */
    static void switchCard(ModelBalancePanel panel, String card) {
        panel.showCard(card);
    }

    static ModelBalanceActionBar getActionBar(ModelBalancePanel panel) {
        return panel.actionBar;
    }

    static WaitingPanel getWaitingPanel(ModelBalancePanel panel) {
        return panel.waitingPanel;
    }

    static BasicTable getTable(ModelBalancePanel panel) {
        return panel.table;
    }

    static OrderTable getTableModel(ModelBalancePanel panel) {
        return panel.tableModel;
    }

    static BalanceDispatcher currentStateBus() {
        return getStateBus();
    }

    static ModelBalanceConfig getModelConfig() {
        return getConfig();
    }

    static void resetToWaiting(ModelBalancePanel panel) {
        panel.showWaiting();
    }

    static AdvisorValidationConfig validationConfig() {
        return getValidationConfig();
    }

    static RebalanceButtonRenderer getRebalanceRenderer(ModelBalancePanel panel) {
        return panel.rebalanceRenderer;
    }

    static ClientContext currentClient() {
        return getClient();
    }

    /**
     * Each wrapped callback is created once per panel, so unregisterListeners removes the same
     * instances that the constructor added.
     */
    private final Callback accountListener = Callbacks.wrap(new ListUpdateListener(this));
    private final Callback stateListener = Callbacks.wrap(new StateChangeListener(this));
}
