package veldaren.wintab;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

/**
 * A border layout whose side and centre parts keep their preferred height unless the layout stretches them.
 */
public class WintabBorderLayout extends BorderLayout
{
	private boolean m_stretch;

	public void setStretch(boolean stretch)
	{
		m_stretch= stretch;
	}

	@Override
	public void layoutContainer(Container target)
	{
		super.layoutContainer(target);
		if(m_stretch)
			return;
		synchronized(target.getTreeLock())
		{
			for(Object constraint : new Object[] { WEST, CENTER, EAST })
			{
				Component part= getLayoutComponent(target, constraint);
				if(part != null && part.getHeight() > part.getPreferredSize().height)
					part.setSize(part.getWidth(), part.getPreferredSize().height);
			}
		}
	}
}
