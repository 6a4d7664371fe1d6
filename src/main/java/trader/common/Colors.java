package trader.common;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * The colours of the program's marks and hints.
 */
public class Colors
{
	/** Hint marks: a quiet blue. */
	public static final Color HINT= new Color(0x4a, 0x7e, 0xbb);
	/** The customer panel's rapid configuration and dashboard actions. */
	public static final Color RAPID_CONFIG= new Color(0x2e, 0x7d, 0x32);
	public static final Color DASHBOARD= new Color(0x15, 0x65, 0xc0);
	/** The tabs of the model balance window. */
	public static final TabColor MODEL_BALANCE= new TabColor(new Color(0x8e, 0x24, 0xaa));

	/** The actions of the extended order entry. */
	public static final ActionDescriptor MARGIN= new ActionDescriptor("Check margin", new Color(0x15, 0x65, 0xc0));
	public static final ActionDescriptor SAVE= new ActionDescriptor("Save", new Color(0x2e, 0x7d, 0x32));
	public static final ActionDescriptor STOP_LOSS= new ActionDescriptor("Stop loss", new Color(0xc6, 0x28, 0x28));
	public static final ActionDescriptor TAKE_PROFIT= new ActionDescriptor("Take profit", new Color(0x2e, 0x7d, 0x32));
	public static final ActionDescriptor ORDER_ENTRY= new ActionDescriptor("Order entry", new Color(0x15, 0x65, 0xc0));

	/** The order ticket's modes. */
	public static final ActionDescriptor MARKET_MODE_DESCRIPTION= new ActionDescriptor("A key sends the order at the market at once.", new Color(0xc6, 0x28, 0x28));
	public static final ActionDescriptor LIMIT_MODE_DESCRIPTION= new ActionDescriptor("A key sends the order at its limit price.", new Color(0x2e, 0x7d, 0x32));

	/** The arrow on the connector of an anchored popup: a white triangle pointing up. */
	public static final ScalableImage CONNECTOR_ICON= new ScalableImage()
	{
		public Image getImage(int size)
		{
			BufferedImage image= new BufferedImage(Math.max(1, size), Math.max(1, size), BufferedImage.TYPE_INT_ARGB);
			Graphics2D g= image.createGraphics();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setColor(Color.WHITE);
			g.fillPolygon(new int[] { 0, size / 2, size }, new int[] { size - 1, 0, size - 1 }, 3);
			g.dispose();
			return image;
		}
	};
}
