package scanner.sidecar;

import java.util.HashMap;
import java.util.Map;

import jcolumn.Layout;
import jcolumn.LayoutTemplates;

/**
 * The column layouts of the scanner tables by id; a layout asked for the first time is made from
 * the default template.
 */
public class LayoutStore
{
	private final Map<Integer, Layout> m_layouts= new HashMap<Integer, Layout>();
	private Layout m_defaultLayout;

	public synchronized Layout getLayout(int id, String name)
	{
		Layout layout= m_layouts.get(Integer.valueOf(id));
		if (layout == null)
		{
			layout= LayoutTemplates.DEFAULT.newLayout(name);
			m_layouts.put(Integer.valueOf(id), layout);
		}
		return layout;
	}

	/** The layout of contents without a layout of their own. */
	public synchronized Layout getDefaultLayout()
	{
		if (m_defaultLayout == null)
			m_defaultLayout= LayoutTemplates.DEFAULT.newLayout("Scanner");
		return m_defaultLayout;
	}
}
