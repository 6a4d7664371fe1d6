package trader.common;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.CellRendererPane;
import javax.swing.JComponent;
import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;

import jtoolbar.ToolbarButton;

import trader.action.OrderAction;

import obtator.trader.common.Destroyable;

/**
 * A panel's border with a header: the title on the left and the actions' names on the right, which act when clicked.
 */
public class ToolbarBorder extends AbstractBorder implements Destroyable
{
	/** The key of an action's colour, in which its name is painted. */
	public static final String COLOR= "ToolbarBorder.color";

	private final String m_title;
	private final OrderAction[] m_actions;
	private final boolean m_boldTitle;
	private final boolean m_line;
	private final Map<OrderAction, Rectangle> m_hotspots= new LinkedHashMap<OrderAction, Rectangle>();

	private ToolbarBorder(String title, OrderAction[] actions, boolean boldTitle, boolean line)
	{
		m_title= title;
		m_actions= actions;
		m_boldTitle= boldTitle;
		m_line= line;
	}

	/** boldTitle: the title in bold; line: a line around the panel below the header. */
	public static Border create(String title, OrderAction[] actions, boolean boldTitle, boolean line)
	{
		return new ToolbarBorder(title, actions, boldTitle, line);
	}

	private Border m_base;
	private Component[] m_items= new Component[0];
	private final Map<Component, Rectangle> m_itemBounds= new LinkedHashMap<Component, Rectangle>();
	private final CellRendererPane m_painter= new CellRendererPane();
	private Point m_offset= new Point();
	private boolean m_backgroundPainted= true;
	private boolean m_borderPainted= true;
	private JComponent m_component;
	private final MouseListener m_clicks= new MouseAdapter()
	{
		@Override
		public void mouseClicked(MouseEvent e)
		{
			for(Map.Entry<Component, Rectangle> item : m_itemBounds.entrySet())
			{
				if(item.getValue().contains(e.getPoint()) && item.getKey() instanceof ToolbarButton)
					// The click's source is the component it hit: the item itself is only drawn, in no window.
					((ToolbarButton) item.getKey()).doClick(e.getComponent());
			}
		}
	};

	/** A border with the items drawn at its top right, around the base border; they act on a click. */
	public static ToolbarBorder create(Border base, Component[] items, boolean boldTitle, boolean line)
	{
		ToolbarBorder border= new ToolbarBorder("", new OrderAction[0], boldTitle, line);
		border.m_base= base;
		border.m_items= items;
		return border;
	}

	public static ToolbarBorder create(Component[] items, boolean boldTitle, boolean line)
	{
		return create(null, items, boldTitle, line);
	}

	/** The items are moved by the offset from the top right corner. */
	public void setOffset(Point offset)
	{
		m_offset= offset;
	}

	public void setBackgroundPainted(boolean painted)
	{
		m_backgroundPainted= painted;
	}

	public void setBorderPainted(boolean painted)
	{
		m_borderPainted= painted;
	}

	/** The items drawn in the border. */
	public Component[] getItems()
	{
		return m_items.clone();
	}

	/** Where the item is drawn in the installed component; null before the items are laid out. */
	public Rectangle getItemBounds(Component item)
	{
		Rectangle bounds= m_itemBounds.get(item);
		return bounds == null ? null : new Rectangle(bounds);
	}

	/** The items take their preferred sizes, side by side from the top right corner of the installed component. */
	public void layoutItems()
	{
		m_itemBounds.clear();
		int right= (m_component == null ? 0 : m_component.getWidth()) + m_offset.x;
		for(int i= m_items.length - 1; i >= 0; i--)
		{
			Dimension size= m_items[i].getPreferredSize();
			right-= size.width;
			m_items[i].setSize(size);
			m_itemBounds.put(m_items[i], new Rectangle(right, Math.max(0, m_offset.y + 2), size.width, size.height));
		}
	}

	/** The component draws the border and its clicks reach the items. */
	public void install(JComponent component)
	{
		m_component= component;
		component.add(m_painter);
		component.addMouseListener(m_clicks);
		layoutItems();
	}

	public void uninstall()
	{
		if(m_component == null)
			return;
		m_component.removeMouseListener(m_clicks);
		m_component.remove(m_painter);
		m_component= null;
	}

	public void destroy()
	{
		uninstall();
		m_items= new Component[0];
		m_itemBounds.clear();
	}

	private int headerHeight(Component c)
	{
		return c.getFontMetrics(c.getFont()).getHeight() + 6;
	}

	@Override
	public Insets getBorderInsets(Component c)
	{
		if(m_base != null || m_items.length > 0)
		{
			Insets insets= m_base == null ? new Insets(0, 0, 0, 0) : m_base.getBorderInsets(c);
			int width= 0;
			for(Component item : m_items)
				width+= item.getPreferredSize().width;
			return new Insets(insets.top, insets.left, insets.bottom, insets.right + width + m_offset.x);
		}
		return new Insets(headerHeight(c), 2, 2, 2);
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		if(m_base != null || m_items.length > 0)
		{
			if(m_base != null && m_borderPainted)
				m_base.paintBorder(c, g, x, y, width, height);
			if(m_component != null)
				layoutItems();
			for(Map.Entry<Component, Rectangle> item : m_itemBounds.entrySet())
			{
				Rectangle r= item.getValue();
				if(m_backgroundPainted)
				{
					g.setColor(c.getBackground());
					g.fillRect(r.x, r.y, r.width, r.height);
				}
				m_painter.paintComponent(g, item.getKey(), (Container) c, r.x, r.y, r.width, r.height, true);
			}
			return;
		}
		int header= headerHeight(c);
		g.setColor(c.getBackground().darker());
		g.fillRect(x, y, width, header);
		Font font= m_boldTitle ? c.getFont().deriveFont(Font.BOLD) : c.getFont();
		g.setFont(font);
		FontMetrics fm= g.getFontMetrics();
		int baseline= y + 3 + fm.getAscent();
		g.setColor(c.getForeground());
		g.drawString(m_title, x + 4, baseline);
		g.setFont(c.getFont());
		fm= g.getFontMetrics();
		int right= x + width - 4;
		m_hotspots.clear();
		for(int i= m_actions.length - 1; i >= 0; i--)
		{
			String name= String.valueOf(m_actions[i].getValue(Action.NAME));
			int w= fm.stringWidth(name);
			right-= w;
			Color color= (Color) m_actions[i].getValue(COLOR);
			g.setColor(!m_actions[i].isEnabled() ? Color.GRAY : color == null ? Color.BLUE.darker() : color);
			g.drawString(name, right, baseline);
			m_hotspots.put(m_actions[i], new Rectangle(right, y, w, header));
			right-= 10;
		}
		if(m_line)
		{
			g.setColor(Color.GRAY);
			g.drawRect(x, y + header - 1, width - 1, height - header);
		}
	}

	/** Runs the action whose name was clicked in the component's header; false when the point hits none. */
	public static boolean performAt(JComponent c, Point point)
	{
		if(!(c.getBorder() instanceof ToolbarBorder))
			return false;
		for(Map.Entry<OrderAction, Rectangle> hotspot : ((ToolbarBorder) c.getBorder()).m_hotspots.entrySet())
		{
			if(hotspot.getValue().contains(point) && hotspot.getKey().isEnabled())
			{
				hotspot.getKey().actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, String.valueOf(hotspot.getKey().getValue(Action.NAME))));
				return true;
			}
		}
		return false;
	}
}
