/*
 * One open sidecar window for a stored template. The constructor builds ready content, the model,
 * a selection provider and the panel, wires the window events and adds the entry to the registry.
 * show places and reveals it; refresh and load replace its content. Closing the window goes
 * through the registry's remove, which calls close. Only the template id is kept, so each refresh
 * and each editor opening read the template from the store again.
 */
package scanner.sidecar;

import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.WindowConstants;

import jclient.ClientContext;

import pelbetec.selection.SelectionProvider;

import scanner.ScanManager;
import scanner.ScannerPage;
import scanner.Tabable;
import scanner.TableSelectionProvider;
import scanner.sidecar.vehicle.ScannerWindow;
import scanner.sidecar.vehicle.SidecarScannerTemplate;
import scanner.sidecar.vehicle.TemplateProxy;

import trader.tab.TradingTab;
import trader.workspace.predefined.PredefinedScreens;

import veldaren.sidecar.SidecarController;
import veldaren.sidecar.SidecarPositioner;
import veldaren.sidecar.SidecarView;

/**
 * One open sidecar: a window showing the scans of a template, with the template's editor beside it
 * on demand.
 */
public class TemplateEntry
{
	private final SidecarRegistry m_holder;
	private final int m_templateId;
	private final TradingTab m_window= new TradingTab();
	private final SidecarModel m_model;
	private final Set<Tabable> m_tabs= new HashSet<Tabable>();
	private final SelectionProvider m_selectionProvider;
	private ScannerPage m_page;
	private ScanManager m_pageScan;
	private final SidecarScannerPanel m_panel;
	private final SidecarController m_editor= new EditorController();

	TemplateEntry(SidecarRegistry holder, SidecarScannerTemplate template)
	{
		m_holder= holder;
		m_templateId= template.getId();
		SidecarScannerContent content= ClientContext.getInstance().getSidecarManager().createContent(template);
		// Content is marked ready so it is shown and refreshed.
		content.setReady(true);
		m_model= new SidecarModel(this, m_window, content);
		// The entry's identity hash gives its selection provider an id of its own within the
		// shared selection group.
		m_selectionProvider= new TableSelectionProvider(ClientContext.getInstance().getSidecarContext().getWindowContext().getSelectionGroup(),
			System.identityHashCode(this));
		m_panel= new SidecarScannerPanel(this, this, content, true);
		m_window.setName("Sidecar." + m_templateId);
		m_window.setContentPane(m_panel);
		// Closing is left to windowClosing, which removes the entry from the registry; the
		// registry then calls close, which disposes the window.
		m_window.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		m_window.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowActivated(WindowEvent e)
			{
				m_panel.setTabablesActive(true);
				// the window's first scan is the page the user works on now
				if (m_panel.getTabables().isEmpty())
					return;
				// The first table's scan becomes the workspace's current page. A new ScannerPage
				// is built only when that scan changed since the last activation, and the previous
				// page's refresh interval is set to 0.
				ScanManager scan= m_panel.getTabables().get(0).getScanManager();
				if (scan != m_pageScan)
				{
					if (m_page != null)
						m_page.setRefreshInterval(0);
					m_page= new ScannerPage(scan);
					m_pageScan= scan;
				}
				ClientContext.getInstance().getWorkspace().setCurrentPage(m_page);
			}

			@Override
			public void windowDeactivated(WindowEvent e)
			{
				m_panel.forwardWindowEvent(e);
			}

			@Override
			public void windowClosing(WindowEvent e)
			{
				if (m_page != null)
				{
					m_page.setRefreshInterval(0);
					// The workspace page is cleared only if it is still this entry's page, so
					// another window's page is left alone.
					if (ClientContext.getInstance().getWorkspace().getCurrentPage() == m_page)
						ClientContext.getInstance().getWorkspace().setCurrentPage(null);
				}
				// The registry removes the entry and calls close; if it was already removed,
				// nothing happens.
				m_holder.remove(TemplateEntry.this);
			}
		});
		updateTitle();
		registerTabs();
		// Added to the registry last, once the entry is fully built.
		holder.add(this);
	}

	/** Shows the window beside the main window, through its first table when it has one. */
	void show()
	{
		m_window.setSize(560, 320);
		Rectangle screen= PredefinedScreens.getInstance().findScreen(ClientContext.getMainFrame().getBounds()).getBounds();
		// Placed right of the main frame but clamped so it ends on that frame's screen: a frame at
		// x 100 and 1200 wide gives 1300, while one at x 1500 and 300 wide on a 1920 screen gives
		// 1920 - 560 = 1360.
		m_window.setLocation(Math.min(ClientContext.getMainFrame().getX() + ClientContext.getMainFrame().getWidth(), screen.x + screen.width - m_window.getWidth()),
			ClientContext.getMainFrame().getY());
		// With tables, the first table's onTabableReady is called instead of setVisible.
		if (m_panel.getTabables().isEmpty())
			m_window.setVisible(true);
		else
			m_panel.getTabables().get(0).onTabableReady();
	}

	public int getTemplateId()
	{
		return m_templateId;
	}

	public SidecarScannerPanel getPanel()
	{
		return m_panel;
	}

	public SidecarRegistry getHolder()
	{
		return m_holder;
	}

	public SidecarModel tabContainer()
	{
		return m_model;
	}

	public Set<Tabable> tabRegistry()
	{
		return m_tabs;
	}

	public SelectionProvider getSelectionProvider()
	{
		return m_selectionProvider;
	}

	public TradingTab getWindow()
	{
		return m_window;
	}

	/** Reads the template again and shows its scans anew. */
	public void refresh()
	{
		SidecarScannerTemplate template= ClientContext.getInstance().getSidecarManager().getTemplateStore().getTemplate(m_templateId, true);
		// A template no longer in the store leaves the current content showing.
		if (template == null)
			return;
		SidecarScannerContent content= ClientContext.getInstance().getSidecarManager().createContent(template);
		content.setReady(true);
		load(content);
	}

	/** Shows the content, rebuilding the tables. */
	public void load(SidecarScannerContent content)
	{
		// The model takes the content before the panel is rebuilt; registerTabs must come after
		// the panel refresh, since it copies the panel's new tables.
		m_model.setContent(content);
		m_panel.refresh(content, RefreshState.FULL);
		updateTitle();
		registerTabs();
	}

	/** Opens the template's editor beside the sidecar. */
	public void edit()
	{
		m_editor.show(m_window);
	}

	/** Closes the editor, stops the scans and closes the window. */
	void close()
	{
		// The editor closes first, then the panel's scans are reset, then the window is disposed.
		m_editor.close();
		m_panel.reset();
		m_window.dispose();
	}

	private void registerTabs()
	{
		// Cleared and refilled, so the set holds only the panel's current tables.
		m_tabs.clear();
		m_tabs.addAll(m_panel.getTabables());
	}

	private void updateTitle()
	{
		m_window.setTitle("Scanner " + m_templateId);
	}

	/** Creates the editor of the template, as a sidecar of this window. */
	private class EditorController extends SidecarController
	{
		@Override
		protected SidecarView createView(TradingTab owner)
		{
			// The template is read when the view is created, so the editor shows the stored state
			// at that moment.
			SidecarScannerTemplate template= ClientContext.getInstance().getSidecarManager().getTemplateStore().getTemplate(m_templateId, true);
			ScannerWindow window= new ScannerWindow(owner, new SidecarPositioner(owner), new TemplateProxy(template));
			// The model's key ties this editor to the sidecar's model.
			window.setKey(m_model.getKey());
			return window;
		}
	}
}
