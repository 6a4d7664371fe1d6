/*
 * Scanner panel for the sidecar window that shows the scanner table, either alone or inside a
 * split view with a divider, and ties the scanner to a SidecarModel that also serves as its
 * window-tab model. buildContent creates the table and the splitter, and the constructor then uses
 * both. The constructor installs the popup menu, places the divider once, and hooks listeners onto
 * the table's column header viewport; onTabDetached removes those listeners again. The model's
 * content and template drive filtering, symbol pruning and refresh scheduling, while most tab,
 * toolbar and bar hooks are empty or return null.
 */
package scanner.sidecar;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JViewport;

import jclient.ClientContext;
import jclient.ClientWindow;
import jclient.ComponentFactory;
import jclient.ScaleItem;
import jclient.SearchContext;

import jcolumn.Layout;

import pelbetec.ThemedPopupMenu;
import pelbetec.selection.Context;

import belvalio.ScannerContent;

import jtable.basic.TableScrollPane;

import veldaren.sidecar.SidecarView;
import veldaren.wintab.WintabComponent;
import veldaren.wintab.WintabLayout;
import veldaren.wintab.WintabModel;
import veldaren.wintab.grid.WintabViewMode;

import jutils.ArString;
import jutils.Logger;

import scanner.Column;
import scanner.ScanTypeList;
import scanner.ScannerBar;
import scanner.ScannerLayoutModel;
import scanner.ScannerPanel;
import scanner.ScannerTable;
import scanner.ScannerToolbar;
import scanner.SelectionEvent;
import scanner.sidecar.vehicle.SidecarScannerTemplate;

import trader.action.ActionMenuItem;
import trader.action.TabAction;
import trader.common.PanelType;
import trader.common.hotkey.HotkeyBinding;
import trader.order.OrderHotkeys;
import trader.tab.TabPanel;
import trader.tab.TradingTab;
import trader.theme.ThemeColors;

public class SidecarScannerPanel2 extends ScannerPanel implements WintabComponent {
	/**
	 * Divider position used when the content stores none, that is, when its stored location is 0.
	 */
	private final int defaultDividerLocation = 200;
	private final SidecarModel model;
	private final TemplateEntry entry;

	public SidecarModel getModel() {
		return model;
	}

	private final PropertyChangeListener columnHeaderListener = new ColumnHeaderListener(this);
	private final ComponentAdapter viewportListener = new ViewportListener(this);
	private TableScrollPane table;

	private SidecarSplitView splitter;
	/**
	 * Guards applyDividerLocation so the stored or default position is applied only once per
	 * panel.
	 */
	private boolean dividerInitialized = false;

	private int selectedTemplateId;

	@Override
	public boolean isFilterable() {
		return true;
	}

	@Override
	public boolean isSortable() {
		return true;
	}

	@Override
	public boolean isResizable() {
		return true;
	}

	public SidecarSplitView getSplitter() {
		return splitter;
	}

	/**
	 * Reads table and splitter, which only buildContent assigns; both must exist before this body
	 * runs, or the calls below hit a null reference.
	 */
	public SidecarScannerPanel2(TemplateEntry entry, SidecarModel model, ScannerContent content, boolean expanded, Layout layout) {
		super(content, PanelType.SIDECAR, expanded, layout);
		this.model = model;
		this.entry = entry;

		getMainPanel().setBackground(ThemeColors.PANEL_BACKGROUND);
		getTitlePanel().setBackground(ThemeColors.PANEL_BACKGROUND);

		// use hotkeys for Sidecar Scanner
		setHotkeysEnabled(true);

		installPopupMenu();

		// First call of the one-shot divider placement; later refreshDivider calls return at once.
		applyDividerLocation();
		splitter.getSplitPane().addPropertyChangeListener(new DividerListener(this));

		// Attaches viewportListener to the table's current column header viewport; onTabDetached
		// undoes both this and the property listener registration that follows.
		swapViewportListeners(null, table.getColumnHeader());
		table.addPropertyChangeListener(columnHeaderListener);
	}

	@Override
	protected void onTabDetached(TradingTab tab) {
		super.onTabDetached(tab);
		// Mirrors the constructor's registrations in reverse order, so the panel stops hearing
		// header changes after detaching.
		table.removePropertyChangeListener(columnHeaderListener);
		swapViewportListeners(table.getColumnHeader(), null);
	}

	private void installPopupMenu() {
		ThemedPopupMenu popup = new ThemedPopupMenu();
		popup.setThemeKey("Classic");
		popup.add(new ActionMenuItem(null,
				new SidecarEditAction(entry)
		));
		// The popup listener is attached to the table's viewport, not to the table component
		// itself.
		table.getViewport().addMouseListener(new ScannerPopupListener(this, popup));
	}

	@Override
	protected void buildContent() {
		table = new TableScrollPane(getTable(), 22, 30);
		table.setBorderVisible(false);
		table.setBackground(ThemeColors.PANEL_BACKGROUND);
		table.getViewport().setBackground(ThemeColors.PANEL_BACKGROUND);

		// The splitter is built even when split view is off, so getSplitter, applyColumn and the
		// divider code always have an object to work on; only where it is placed depends on the
		// setting.
		splitter = ComponentFactory.SIDECAR_SPLIT.create(table, viewSettings);
		if (getWindowContext().getSettings().isSplitView()) {
			getCenterPanel().add(splitter.getComponent(), BorderLayout.CENTER);
		} else {
			getCenterPanel().add(table, BorderLayout.CENTER);
		}

		installScrollPane(table);

		// tabPanel wraps the center panel, whichever of the table or the splitter it holds.
		tabPanel = new TabPanel(this, new BorderLayout());
		tabPanel.add(getCenterPanel(), BorderLayout.CENTER);
	}

	@Override
	protected void refreshDivider(TradingTab tab, boolean expand) {
		applyDividerLocation();
	}

	private void applyDividerLocation() {
		if (dividerInitialized) {
			return;
		}
		dividerInitialized = true;
		// A stored location of 0 counts as unset: 0 becomes 200, while a stored 350 is kept as is.
		int pos = getContent().getDividerLocation();
		if (pos == 0) {
			pos = defaultDividerLocation;
		}
		splitter.getSplitPane().setDividerLocation(pos);
	}

	public void onUpdateCompleted() {
		splitter.reset();
	}

	public void applyColumn(Column column) {
		// A null column collapses the divider to 0 and turns expansion off. Any other column becomes
		// the one the chart shows.
		splitter.setDividerLocation(column == null ? 0 : column.getId());
		splitter.setExpanded(column != null);
		((SidecarColumnScanner)getScannerModel()).setSortColumn(column);
	}


	@Override
	protected ScannerLayoutModel createLayoutModel(Layout layout) {
		return new SidecarColumnScanner(layout, this);
	}

	@Override
	protected ScannerTable createScannerTable(ScaleItem scale, ScannerPanel view) {
		return new SidecarScannerTable(scale, view);
	}


	@Override
	public ScanTypeList getScanTypes() {
		return getScanManager().getDefinition().getScanTypes();
	}

	@Override
	public SearchContext createSearchContext() {
		return new SearchContext(getWindowContext().getSelectionGroup(), getWindowContext().getAccountModel().getAccount(), getScanModel(), Context.SIDECAR_SCANNER, this);
	}

	@Override
	public void setActive(boolean active) {
		// Switching the filter model off first and then to the scan's running state leaves it
		// enabled only while the scan model is running, whatever its state was before.
		getScanManager().getDefinition().getFilterModel().setEnabled(false);
		getScanManager().getDefinition().getFilterModel().setEnabled(getScanModel().isRunning());

		super.setActive(active);
	}

	@Override
	protected HotkeyBinding createHotkeyHandler() {
		return new SidecarHotkeyHandler(this, getWindowContext(), OrderHotkeys.SIDECAR, this);
	}

	public void onTabableReady() {
		ClientWindow.register(getTradingTab());
		TradingTab tab = getTradingTab();
		tab.setVisible(true);
		tab.toFront();
	}

	@Override
	public void onWindowEvent(WindowEvent e) {
		super.onWindowEvent(e);
		// Every other window event clears the table selection, including focus moving to an
		// unrelated window.
		if (e.getOppositeWindow() instanceof SidecarView) {
			// dont clear table selection when SidecarView instance receives focus
			return;
		}
		getTable().clearSelection();
	}

	@Override
	public void onFilterChanged(String text) {
		model.setFilter(text);
	}


	public void scheduleRefresh() {
		// Inactive content gets no refresh; otherwise a SpreadOwner task is queued through
		// Logger.invokeLater instead of running on the spot.
		if (getModel().getContent().isActive()) {
			Logger.invokeLater(new SpreadOwner(this));
		}
	}

	/**
	 * Unless sidecar support is disabled, this swaps in content built from the stored template
	 * with this id and carries over the current content state; when no template is stored, it
	 * saves a new auto-created one under that id and leaves the model's content unchanged.
	 */
	private void loadTemplate(int id) {
		if (!SidecarContext.isEnabled()) {
			return;
		}
		SidecarScannerTemplate template = ClientContext.getInstance().getSidecarManager().getTemplateStore().getTemplate(id, true);
		if (template == null) {
			template = new SidecarScannerTemplate();
		} else {
			SidecarScannerContent content = ClientContext.getInstance().getSidecarManager().createContent(template);
			content.setState(getModel().getContent().getState());
			getModel().setContent(content);
			return;
		}
		template.setId(id);
		template.setAutoCreated(true);
		ClientContext.getInstance().getSidecarManager().getTemplateStore().save((Component) null, template);
	}

	@Override
	public TradingTab getTradingTab() {
		// model is assigned only after the superclass constructor returns, so calls made during
		// that constructor see null here.
		return model == null ? null : model.getTab();
	}

	/**
	 * Moves viewportListener from the old header viewport to the new one; either side may be null,
	 * for the first attach or the final detach. The splitter refresh is skipped while the splitter
	 * does not exist yet.
	 */
	private void swapViewportListeners(JViewport oldValue, JViewport newValue) {
		if (oldValue != null) {
			oldValue.removeComponentListener(viewportListener);
		}
		if (newValue != null) {
			newValue.addComponentListener(viewportListener);
		}
		if (splitter == null) {
			return;
		}
		splitter.refresh();
	}

	public void onClosed() {
	}

	public ScannerBar getHeaderBar() {
		return null;
	}

	public ScannerBar getFooterBar() {
		return null;
	}

	public ScannerToolbar getToolbar() {
		return null;
	}

	public void onDispose() {
	}

	@Override
	public void onDeactivate() {
	}

	@Override
	public boolean isSidecar() {
		return true;
	}

	@Override
	public void onSelectionChanged(SelectionEvent selection) {
	}

	@Override
	public Component getStatusComponent() {
		return null;
	}

	@Override
	public void reload() {
		// Sorting is reset before the refresh is queued; the refresh itself is still skipped when
		// the content is inactive.
		resetSorting();
		scheduleRefresh();
	}

	@Override
	protected void onDataCleared() {
	}

	@Override
	protected void onVisibilityChanged(boolean visible) {
	}

	@Override
	protected void updateTemplateSymbols() {
		SidecarScannerContent content = getModel().getContent();
		if (content.isLocked()) {
			return;
		}
		SidecarScannerTemplate template = content.getTemplate();
		if (!template.isDynamic() || !template.isLive() || !SidecarContext.isEnabled()) {
			return;
		}
		ArString symbols = ClientContext.getInstance().getSidecarManager().getSymbolResolver().resolveSymbols(template);
		ArString oldSymbols = template.getSymbols();
		ArString newSymbols = oldSymbols.filter(symbols);

		// A lone ALL result or an empty result leaves the template untouched and unsaved.
		if (newSymbols.size() == 1 && newSymbols.contains("ALL")) {
			return;
		}
		if (newSymbols.isEmpty()) {
			return;
		}
		// Works on a copy of the old list: for old symbols A, B, C and newSymbols B, the template
		// gets A, C and is written back through the template store.
		ArString remaining = oldSymbols.copy();
		remaining.removeAll(newSymbols);
		template.setSymbols(remaining);
		ClientContext.getInstance().getSidecarManager().getTemplateStore().update(template, this);
	}

	@Override
	public TabAction createCloseAction(TradingTab component, Runnable callback) {
		return null;
	}

	public TradingTab getActiveTab() {
		return getTradingTab();
	}

	public Component getDefaultFocusComponent() {
		return getMainPanel();
	}

	public WintabLayout getWintabLayout() {
		return WintabLayout.STANDARD;
	}

	public Component getFocusComponent() {
		return getActiveTab();
	}

	public void onComponentFocused(Component component) {
	}

	public void onViewModeChanged(WintabViewMode mode) {
	}

	@Override
	public Component getWintabComponent() {
		return getTradingTab();
	}

	public WintabModel getWintabModel() {
		return getModel();
	}
}
