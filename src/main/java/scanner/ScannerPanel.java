package scanner;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowEvent;
import java.util.Set;

import javax.swing.JPanel;

import belvalio.ScannerContent;

import jclient.ClientContext;
import jclient.ScaleItem;
import jclient.SearchContext;

import jcolumn.Layout;

import jtable.basic.TableScrollPane;

import pelbetec.selection.SelectionProvider;

import trader.action.TabAction;
import trader.common.PanelType;
import trader.common.hotkey.HotkeyBinding;
import trader.common.tag.ExerciseTags;
import trader.tab.TabPanel;
import trader.tab.TradingTab;

/**
 * One scan in a window: its table over a model of the scan's rows, the scan's subscription, and the
 * panels the table is shown in. The constructor builds the model and the table, lets the subclass
 * build the content, then starts the scan.
 */
public abstract class ScannerPanel implements Tabable
{
	private final ScannerContent m_content;
	private final PanelType m_type;
	private final ScannerWindowContext m_windowContext;
	protected final ViewSettings viewSettings;
	private final ScannerLayoutModel m_model;
	private final ScannerTable m_table;
	private final ScanManager m_scanManager;
	private final JPanel m_mainPanel= new JPanel(new BorderLayout());
	private final JPanel m_titlePanel= new JPanel(new BorderLayout());
	private final JPanel m_centerPanel= new JPanel(new BorderLayout());
	private final SelectionProvider m_selectionProvider;
	protected TabPanel tabPanel;
	private HotkeyBinding m_hotkeyBinding;

	protected ScannerPanel(ScannerContent content, PanelType type, boolean expanded, Layout layout)
	{
		m_content= content;
		m_type= type;
		m_windowContext= ClientContext.getInstance().getSidecarContext().getWindowContext();
		viewSettings= m_windowContext.getSettings();
		m_model= createLayoutModel(layout);
		m_table= createScannerTable(m_model, this);
		m_table.getTableHeader().setResizingAllowed(isResizable());
		m_selectionProvider= new TableSelectionProvider(m_windowContext.getSelectionGroup(), System.identityHashCode(this));
		m_mainPanel.add(m_titlePanel, BorderLayout.NORTH);
		m_mainPanel.add(m_centerPanel, BorderLayout.CENTER);
		m_titlePanel.setVisible(expanded);
		m_scanManager= new ScanManager(content.definition(), (ScannerTableModel) m_model, this);
		m_scanManager.getDefinition().getFilterModel().setEnabled(isFilterable());
		buildContent();
		m_scanManager.start();
	}

	public boolean isFilterable()
	{
		return false;
	}

	public boolean isSortable()
	{
		return false;
	}

	public boolean isResizable()
	{
		return false;
	}

	public boolean isSidecar()
	{
		return m_type == PanelType.SIDECAR;
	}

	/** Puts the table, in its scroll pane, into the center panel; tabPanel shows the result. */
	protected abstract void buildContent();

	protected abstract ScannerLayoutModel createLayoutModel(Layout layout);

	protected abstract ScannerTable createScannerTable(ScaleItem scale, ScannerPanel view);

	protected abstract HotkeyBinding createHotkeyHandler();

	public abstract ScanTypeList getScanTypes();

	public abstract SearchContext createSearchContext();

	public abstract TradingTab getTradingTab();

	public abstract TabAction createCloseAction(TradingTab component, Runnable callback);

	public abstract Component getStatusComponent();

	public abstract void onFilterChanged(String text);

	public abstract void onSelectionChanged(SelectionEvent selection);

	public abstract void reload();

	public abstract void onDeactivate();

	/** The window the tab is in has moved its divider or grown: the subclass places the divider. */
	protected abstract void refreshDivider(TradingTab tab, boolean expand);

	/** The scan's rows are gone. */
	protected abstract void onDataCleared();

	protected abstract void onVisibilityChanged(boolean visible);

	/** The scan has sent rows: a template that follows symbols can take them up. */
	protected abstract void updateTemplateSymbols();

	/** The tab is taken out of its window. */
	protected void onTabDetached(TradingTab tab)
	{
		m_scanManager.stop();
	}

	/** A deactivated window stops nothing; its table only loses the selection in the subclass. */
	public void onWindowEvent(WindowEvent e)
	{
		if (e.getID() == WindowEvent.WINDOW_DEACTIVATED)
			onDeactivate();
	}

	public void handleWindowEvent(WindowEvent e)
	{
		onWindowEvent(e);
	}

	/** An active panel whose scan stopped starts it again. */
	public void setActive(boolean active)
	{
		if (active && !m_scanManager.getModel().isRunning())
			m_scanManager.start();
	}

	public void setEnabledState(boolean enabled)
	{
		m_table.setEnabled(enabled);
		m_table.getTableHeader().setEnabled(enabled);
	}

	public void setHotkeysEnabled(boolean enabled)
	{
		m_hotkeyBinding= enabled ? createHotkeyHandler() : null;
	}

	/** The viewport takes the table's background, and showing or hiding it is told to the subclass. */
	protected void installScrollPane(TableScrollPane scrollPane)
	{
		scrollPane.getViewport().setBackground(m_table.getBackground());
		scrollPane.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				onVisibilityChanged(true);
			}

			@Override
			public void componentHidden(ComponentEvent e)
			{
				onVisibilityChanged(false);
			}
		});
	}

	/** Stops the scan and lets go of the table; the panel is not used again. */
	public void release(Set<Tabable> registry)
	{
		registry.remove(this);
		onTabDetached(getTradingTab());
		((ScannerTableModel) m_model).destroy();
		onDataCleared();
	}

	/** Subscribes the scan again, e.g. after its template changed. */
	public void refreshScan()
	{
		m_scanManager.stop();
		m_scanManager.start();
	}

	/** The table drops any sort of its own, so the scan's order is shown. */
	protected void resetSorting()
	{
		m_table.setRowSorter(null);
	}

	/** No rows yet: the text to show instead. Null once rows are in. */
	public String getStatusText()
	{
		return m_model.getRowCount() == 0 ? ExerciseTags.SIDECAR_DEFAULT_TEXT.text() : null;
	}

	public ScannerContent getContent()
	{
		return m_content;
	}

	public ScannerLayoutModel getScannerModel()
	{
		return m_model;
	}

	public ScannerTable getTable()
	{
		return m_table;
	}

	public ScanManager getScanManager()
	{
		return m_scanManager;
	}

	public ScanModel getScanModel()
	{
		return m_scanManager.getModel();
	}

	public ScannerWindowContext getWindowContext()
	{
		return m_windowContext;
	}

	public SelectionProvider getSelectionProvider()
	{
		return m_selectionProvider;
	}

	public JPanel getMainPanel()
	{
		return m_mainPanel;
	}

	public JPanel getTitlePanel()
	{
		return m_titlePanel;
	}

	public JPanel getCenterPanel()
	{
		return m_centerPanel;
	}

	/** What the window shows of the panel: the tab panel the subclass built. */
	public Component getContentComponent()
	{
		return tabPanel;
	}
}
