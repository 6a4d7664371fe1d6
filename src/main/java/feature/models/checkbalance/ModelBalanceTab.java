/*
 * Wintab entry that owns one ModelBalancePanel and shows it as the tab's view. Focus changes are
 * forwarded to the panel's highlight, and COMPACT mode is handled with a compact presentation. On
 * detach, the panel is unregistered from the dispatcher before the base detach runs.
 */
package feature.models.checkbalance;

import java.awt.Component;

import pelbetec.selection.SelectionProvider;

import veldaren.wintab.WintabContent;
import veldaren.wintab.WintabEntry;
import veldaren.wintab.WintabListener;
import veldaren.wintab.grid.WintabViewMode;

import trader.common.Colors;
import trader.common.TabColor;
import trader.tab.TradingTab;

public class ModelBalanceTab extends WintabEntry {

    public ModelBalanceTab(ModelBalanceTabContent c, ModelBalanceContent m) {
        super(c, m);

        // Field initializers run after super(c, m) but before this line, so panel already exists
        // when addView is called.
        addView(this.panel);
    }

    @Override
    public Component getViewComponent() {
        return getPanel();
    }

    @Override
    public WintabContent getWintabContent() {
        return getContent();
    }

    @Override
    public void setFocused(boolean focused) {
        getPanel().setHighlighted(focused);
    }

    @Override
    public SelectionProvider getSelectionProvider() {
        return SelectionProvider.NONE;
    }

    public ModelBalanceTabContent getContent() {
        return (ModelBalanceTabContent)super.getWintabContent();
    }

    @Override
    public void onViewModeChanged(WintabViewMode newMode) {
        // The mode is stored on the panel first; COMPACT calls showCompact and skips the base
        // handling, while every other mode goes on to the superclass.
        if (!BalanceDispatcher.debug) {
            getPanel().setViewMode(newMode);
            if (newMode == WintabViewMode.COMPACT) {
                showCompact(getPanel());
                return;
            }
        }
        super.onViewModeChanged(newMode);
    }

    public ModelBalancePanel getPanel() {
        return this.panel;
    }

    public WintabListener getListener() {
        return listener;
    }

    @Override
    public void detach(TradingTab c) {
		// Unregistering before the base detach stops the shared dispatcher from calling into a
		// detached panel.
		this.getPanel().unregisterListeners();
		super.detach(c);
	}

	@Override
	public TabColor getTabColor() {
        return Colors.MODEL_BALANCE;
    }

    static ModelBalancePanel panelOf(ModelBalanceTab tab) {
        return tab.panel;
    }

    private final WintabListener listener = new ModelBalanceTabHandler(this);
    private final ModelBalancePanel panel = new ModelBalancePanel(this);
}
