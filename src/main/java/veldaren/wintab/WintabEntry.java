package veldaren.wintab;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusAdapter;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import belvalio.AbstractContent;

import pelbetec.selection.SelectionProvider;

import veldaren.wintab.grid.WintabViewMode;

import trader.common.TabColor;
import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

/**
 * An entry of a wintab: a view with the tab's colour along its top, whose listener hears (FocusEvent) when the view
 * gains or loses the focus. In compact mode the view's font is smaller.
 */
public abstract class WintabEntry implements AttachedEntry
{
	private final WintabContent m_content;
	private Component m_view;
	private Font m_normalFont;

	protected WintabEntry(WintabContent content, AbstractContent settings)
	{
		m_content= content;
		content.add(this);
		settings.attach(this);
	}

	public abstract Component getViewComponent();

	public abstract void setFocused(boolean focused);

	public abstract SelectionProvider getSelectionProvider();

	public abstract TabColor getTabColor();

	public abstract WintabListener getListener();

	public WintabContent getWintabContent()
	{
		return m_content;
	}

	/** The window that holds the view, if it is a trading window. */
	public TradingTab getTab()
	{
		return (TradingTab) SwingUtilities.getAncestorOfClass(TradingTab.class, getViewComponent());
	}

	protected void addView(Component view)
	{
		m_view= view;
		m_normalFont= view.getFont();
		if(view instanceof JComponent)
			((JComponent) view).setBorder(BorderFactory.createMatteBorder(3, 0, 0, 0, getTabColor().getColor()));
		view.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(java.awt.event.FocusEvent e)
			{
				getListener().onWintabEvent(new FocusEvent(true));
			}

			@Override
			public void focusLost(java.awt.event.FocusEvent e)
			{
				getListener().onWintabEvent(new FocusEvent(false));
			}
		});
	}

	/** The view in a smaller font. */
	protected void showCompact(Component view)
	{
		view.setFont(m_normalFont.deriveFont(m_normalFont.getSize2D() * 0.85f));
	}

	public void onViewModeChanged(WintabViewMode newMode)
	{
		if(newMode == WintabViewMode.NORMAL && m_view != null)
			m_view.setFont(m_normalFont);
	}

	/** Leaves the content; the tab it was in, if any, no longer shows it. */
	public void detach(TradingTab tab)
	{
		m_content.remove(this);
	}
}
