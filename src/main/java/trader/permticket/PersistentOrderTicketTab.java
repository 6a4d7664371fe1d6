/*
 * Tab content that hosts an embedded persistent order ticket. The constructor builds the panels,
 * menus and listeners around the ticket and restores any saved layout. It then joins the group
 * selection bus, which feeds contract and order changes into the ticket through updateQuote and
 * updateContract. Events raised by the ticket come back through the event handler, which refreshes
 * the title and selection. getContractSummary turns the ticket's order group into the title
 * suffix. destroy unregisters and releases the same parts in roughly reverse order.
 */
package trader.permticket;

import java.awt.Window;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.TransferHandler;

import feature.configure.plugins.generic.GenericPluginIds;
import feature.group.GroupChange;
import feature.group.GroupListener;
import feature.group.GroupSelectionBus;
import feature.group.GroupSelection;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;
import jclient.order.AttachedStrategyFilter;
import jclient.order.OrderGroup;
import jclient.order.SameSymbolOtherOrderFilter;
import jclient.order.StopLimitFilter;

import pelbetec.HotkeyMgr;
import pelbetec.selection.Context;
import pelbetec.selection.SelectionEvent;
import pelbetec.selection.SelectionProvider;

import belvalio.AbstractContent;
import belvalio.WindowGroup;

import veldaren.contract.ContractEditor;
import veldaren.plaf.FrameRootUI;
import veldaren.wintab.ConfigPanel;
import veldaren.wintab.ContentPanel;
import veldaren.wintab.ContextMenuProvider;
import veldaren.wintab.ContractBar;
import veldaren.wintab.SelectionSource;
import veldaren.wintab.TabEventListener;
import veldaren.wintab.TabModel;
import veldaren.wintab.ThemeSettings;
import veldaren.wintab.WintabColorSchemaStyle;
import veldaren.wintab.WintabContent;

import trader.action.ActionException;
import trader.common.hotkey.HotkeyBinding;
import trader.common.quote.QuoteMouseListener;
import trader.common.tag.ExerciseTags;
import trader.configuration.data.TraderConfig;
import trader.permticket.embed.PersistentOrderTicket;
import trader.tab.TabPanel;
import trader.tab.TradingTab;

import obtator.trader.common.Destroyable;

/**
   An order ticket tab which shows a trader.permticket.embed.PersistentOrderTicket
   as its content.
*/
public class PersistentOrderTicketTab extends WintabContent implements GroupListener, Destroyable, SelectionSource.Owner {
    static final String SEPARATOR = " + ";
     
    private final PersistentOrderTicketContent content;
    private final TransferHandler transferHandler;
    private final PersistentOrderTicket embeddedTicket;
    private final ConfigPanel configPanel;
    private final HotkeyBinding hotkeyHandler;

    private final ContentPanel contentPanel;
    private final PersistentOrderTicketPanel ticketPanel;
    final ContractBar wintabPanel;

    private final ThemeSettings  themeSettings;
    private final SelectionSource   selectionSource;

    /**
     * Each element must be a Destroyable, since destroy() casts and destroys every entry.
     */
    private final List destroyables;

    private final TabEventListener embedListener = 
        new PersistentOrderTicketEventHandler(this);

    private ContextMenuProvider contextMenuProvider = 
        new PersistentOrderTicketMenuProvider(this);

    public ApplicationMode getApplicationMode() { return ApplicationMode.TRADING; }
    public Context getContext() { return Context.ORDER_ENTRY; }
    public String getFeatureId() { return GenericPluginIds.PERSISTENT_ORDER_TICKET_ID; }
    public PersistentOrderTicket getEmbeddedTicket() { return embeddedTicket; }
    public ContentPanel getContentPanel() { return contentPanel; }
    public ConfigPanel getConfigPanel() { return configPanel; }
    public WintabColorSchemaStyle getColorSchemaStyle() { return WintabColorSchemaStyle.IBIS_BLACK; }
    public ThemeSettings getThemeSettings() { return themeSettings; }
    public HotkeyBinding getHotkeyBinding() { return hotkeyHandler; }
    public TransferHandler getTransferHandler() { return transferHandler; }

    public TabPanel getPanel() { return ticketPanel; }
    public ContextMenuProvider getMenuProvider() { return contextMenuProvider; }
    
    PersistentOrderTicketPanel getTicketPanel() { return ticketPanel; }
    public SelectionProvider getSelectionProvider() { return selectionSource; }

    /**
     * The config is looked up through the client context's settings on every call, not cached.
     */
    public PersistentOrderTicketConfig getConfig() { return 
        getFrameManager().getSettings().getTraderSettings().getPersistentOrderTicketConfig(); }
    public HotkeyMgr getHotkeyMgr() { return 
        getConfig().getHotkeyMgr(); }
    
    private ClientContext getFrameManager() {
        return ClientContext.getInstance();
    }

    /**
       Creates the tab for the given content; a null content is replaced
       by an empty one.
    */
    public PersistentOrderTicketTab(PersistentOrderTicketContent configX, 
                                  TransferHandler transferHandlerX) {
        // A null content is replaced by an empty one, so content is never null afterwards.
        content = configX != null ? configX : new PersistentOrderTicketContent();
        transferHandler = transferHandlerX;
        embeddedTicket = new PersistentOrderTicket();
        configPanel = new ConfigPanel(this);
        hotkeyHandler = new SpreadRangeException(this);
        contentPanel = new ContentPanel(this);
        ticketPanel = new PersistentOrderTicketPanel(this);
        wintabPanel = new ContractBar(this);
        wintabPanel.getEditor().setId(ContractEditor.ID.ORDER_ENTRY);
        wintabPanel.getEditor().setThemeKey("Classic");

        themeSettings = new ThemeSettings();

        // The ticket starts expanded unless the theme settings say collapsed.
        embeddedTicket.setExpanded(!themeSettings.isCollapsed());
        
        selectionSource = new SelectionSource(this);
        
        destroyables = new ArrayList();
 
        PersistentOrderTicketPopupMenu 
            tableMenu = new PersistentOrderTicketPopupMenu(this);
        // The popup menu and the click handler are both quote mouse listeners attached to the
        // panel; the click handler dismisses the panel.
        ticketPanel.setPopupMenu((QuoteMouseListener) tableMenu);
        ticketPanel.setClickListener(new PersistentOrderTicketClickHandler(this));
        embeddedTicket.addListener(embedListener);
        
        ticketPanel.getResizeController().setScreenInfo(
            getFrameManager().getScreenInfo());

        // Layout and configuration are restored only for non-empty content; a new tab keeps the
        // defaults.
        if (!content.isEmpty()) {
            getTicketPanel().restoreLayout();
            configPanel.load(content);
        }

        // The tab joins the bus last, after embeddedTicket and the panels exist, because the
        // update callbacks use them.
        selectionSource.attach(GroupSelectionBus.getInstance());
        GroupSelectionBus.getInstance().addListener(this);
    }

    /**
     * Unregisters from the bus before releasing the ticket, so no group update reaches a destroyed
     * ticket.
     */
    public void destroy() {
        GroupSelectionBus.getInstance().removeListener(this);
        selectionSource.detach(
            GroupSelectionBus.getInstance());

        themeSettings.destroy();
        wintabPanel.destroy();

        embeddedTicket.removeListener(embedListener);
        embeddedTicket.destroy();
        
        for (Object destroyX : destroyables) {
            ((Destroyable)destroyX).destroy();
        }
    }
    
    /**
     * The selection fires first, so listeners in the group see the new contract before the title
     * changes.
     */
    void onModelContractUpdated() {
        selectionSource.fireSelectionChanged();
        refreshTitle();
    }

    /**
       Displays the contract summary in the title bar text
    */
    void refreshTitle() {
        // Nothing is refreshed while the panel has no tab.
        TradingTab tab = getPanel().getTab();
        if (tab == null) {
            return;
        }
        
        tab.refresh();

        String 
            title = ticketPanel.getTitle();

        // The title label exists only when the tab has a root UI.
        JLabel label = tab.getRootUI() == null ? null : (JLabel) tab.getRootUI().getTitleLabel();
        if (label != null) {
            String spanTitle;
            // A detached tab always shows the summary suffix. A docked tab drops it when compact
            // titles are on.
            boolean master = tab.isDetached();
            if (master) {
                spanTitle = getTitleSuffix();
            } else {
                master = getFrameManager().getSettings().getDisplay().isCompactTitles();
                if (master) {
                    spanTitle = "";
                } else {
                    spanTitle = getTitleSuffix();
                }
            }
            
            // The tooltip gets the full title plus suffix, while the label shows only the suffix.
            title += spanTitle;

            label.setText(spanTitle);
            label.setToolTipText(title);
        }

        tab.setIcon(
            ticketPanel.getIcon());

        // Without a root UI, the icon is still updated but the frame title is not.
        FrameRootUI uiX = tab.getRootUI();
        if (uiX == null) {
            return;
        }
        
        uiX.setTitle(title);
    }
    
    private String getTitleSuffix() {
        return getContractSummary(
            embeddedTicket.getOrder());
    }

    /**
       Returns the text shown after the contract in the tab title: markers
       for attached orders, the number of strategies of related orders and
       the number of remaining orders, each preceded by " + ".
    */
    public static String getContractSummary(ValueHolder attachedModel) {
        // A null holder yields an empty string.
        if (!ValueHolder.isNull(attachedModel)) {
            StringBuilder summary = new StringBuilder();
            OrderGroup order = attachedModel.getGroup();
            
            // total starts as all child orders, and every order that gets its own marker or
            // strategy count is subtracted from it. Example: 5 children with 1 bracket and nothing
            // else gives " + BRACKET + 4" followed by the orders text.
            int total = order.childCount();

            if (!order.isEmpty()) {
                boolean anyAttached = false;

                int count = order.countMatching(OrderGroup.BRACKET);
                if (count > 0) {
                    total -= count;
                    summary.append(" + ").append(
                        ExerciseTags.BRACKET.text().toUpperCase());
                    anyAttached = true;
                }
                
                count = order.countMatching(OrderGroup.OCA);
                if (count > 0) {
                    total -= count;
                    summary.append(" + ").append(
                        ExerciseTags.OCA.text().toUpperCase());
                    anyAttached = true;               
                }

                count = order.countMatching(OrderGroup.TRAILING);
                if (count > 0) {
                    total -= count;
                    summary.append(" + ").append(
                        ExerciseTags.TRAILING.text().toUpperCase());
                    anyAttached = true;               
                }

                count = order.countMatching(OrderGroup.PROFIT_TAKER);
                if (count > 0) {
                    total -= count;
                    summary.append(" + ").append(
                        ExerciseTags.PROFIT_TAKER.text().toUpperCase());
                    anyAttached = true;               
                }

                // Stop-limit markers are considered only when none of the four attached types
                // matched.
                if (!anyAttached) {
                    int 
                        stoplmtCount = order.countMatching(new StopLimitFilter(attachedModel)),
                        stoplmtWingCount = 
                            order.countMatching(new AttachedStrategyFilter(attachedModel));

                    // Orders are paired up to the smaller count. Example: 3 stop-limits and 2
                    // wings give a pair marker and subtract 4 from total. The remaining 1
                    // stop-limit then adds its own marker and subtracts 1 more.
                    if (stoplmtCount > 0 && stoplmtWingCount > 0) {
                        summary.append(" + ").append(
                            ExerciseTags.STOP_LIMIT_PAIR.text().toUpperCase());

                        int lesser = Math.min(stoplmtCount, stoplmtWingCount);

                        total -= (lesser * 2);               
                        stoplmtCount -= lesser;
                        stoplmtWingCount -= lesser;
                    }

                    if (stoplmtCount > 0) {
                        summary.append(" + ").append(
                            ExerciseTags.STOP_LIMIT.text());
                        total -= stoplmtCount;
                    }

                    if (stoplmtWingCount > 0) {
                        summary.append(" + ").append(
                            ExerciseTags.STOP_LIMIT_WING.text());
                        total -= stoplmtWingCount;
                    }
                }
            }

            // Collects distinct group keys from other orders in the order book with the same
            // symbol, plus the keys of this group's attached orders. The set size is the number of
            // strategies shown.
            HashSet strategyFilters = new HashSet();
            
            Iterator<ValueHolder> spreadOwner = 
                ClientContext.getInstance().getOrderBook().select(
                    new SameSymbolOtherOrderFilter(
                        attachedModel)).iterator();

            if (spreadOwner.hasNext()) {
                while (spreadOwner.hasNext()) {
                    ValueHolder rootOrder = spreadOwner.next();

                    if (rootOrder != attachedModel) {
                        strategyFilters.add(rootOrder.getGroupKey());
                    }
                }
            }

            for (int x = 0; x < order.getAttachedCount(); x++) {
                strategyFilters.add(order.getAttached(x).getGroupKey());
            }
            
            // Every child that belongs to one of those strategies is removed from the
            // remaining-orders count.
            for (int x = 0; x < attachedModel.getGroup().childCount(); x++) {
                ValueHolder child = attachedModel.getGroup().getChild(x);

                if (strategyFilters.contains(child.getGroupKey())) {
                    total--;
                }
            }

            int offLineStraturegies = strategyFilters.size();

            if (offLineStraturegies > 0) {
                summary.append(" + ").append(
                    strategyFilters.size()).append(" ").append(
                        ExerciseTags.STRATEGIES.text());
            }

            // Only a positive remainder is shown.
            if (total > 0) {
                summary.append(" + ").append(
                    total).append(" ").append(
                        ExerciseTags.ORDERS.text());
            }
            
            return summary.toString();
        }

        return "";
    }
    
    public void updateQuote(GroupSelection quoteModel,
                            GroupChange eventX) {
        embeddedTicket.update(quoteModel.getContract(), quoteModel.getOrder(), eventX);
    }
    
    /**
     * An order in the selection takes precedence; the bare contract is used only when there is no
     * order.
     */
    public void updateContract(GroupSelection quoteModel) {
        ValueHolder order = quoteModel.getOrder();
        if (!ValueHolder.isNull(order)) {
            embeddedTicket.setOrder(order);
        } else {
            embeddedTicket.setContract(quoteModel.getContract());
        }
    }

    public boolean acceptsContract(ValueHandle source) {
        return embeddedTicket.canAccept(source);
    }

    public Window getOwnerWindow() {
        return getPanel().getTab();
    }
    
    /**
     * A tab not yet placed in a window belongs to no group.
     */
    public WindowGroup getWindowGroup() {
        TradingTab tab = getPanel().getTab();

        return tab == null ? WindowGroup.GROUP_NONE : tab.getWindowGroup();
    }

    public AbstractContent getContent() { return content; }

    public void apply() throws ActionException { }

    public void selectionChanged(SelectionEvent searchScrollToAttribute) { }

    public TabModel getModel() {
        return getEmbeddedTicket();
    }
    
    public TraderConfig getTraderConfig() {
        return getConfig();
    }

    /** The contract the tab's ticket trades, for the windows of its group. */
    public ValueHandle getSelectedContract() {
        return embeddedTicket.getModel();
    }

    public int getGroupId() {
        return getWindowGroup().getId();
    }
}
