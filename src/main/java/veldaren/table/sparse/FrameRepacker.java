package veldaren.table.sparse;

import java.awt.Dimension;

import javax.swing.JFrame;

/**
 * Grows a frame that became too small for its table after the table was sized again.
 */
class FrameRepacker implements Runnable
{
	final TableColumnSizer sizer;
	final JFrame frame;

	FrameRepacker(TableColumnSizer sizer, JFrame frame)
	{
		this.sizer= sizer;
		this.frame= frame;
	}

	public void run()
	{
		Dimension preferred= frame.getPreferredSize();
		if (frame.getWidth() < preferred.width || frame.getHeight() < preferred.height)
			frame.setSize(Math.max(frame.getWidth(), preferred.width), Math.max(frame.getHeight(), preferred.height));
	}
}
