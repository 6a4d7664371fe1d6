package trader.workspace.predefined;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * The screens of this machine, as usable bounds without task bars.
 */
public class PredefinedScreens {

	private static final PredefinedScreens INSTANCE = new PredefinedScreens();

	public static PredefinedScreens getInstance() {
		return INSTANCE;
	}

	/**
	 * The screen holding the largest part of the area; an area on no screen gets the default screen.
	 */
	public PredefinedBounds findScreen(Rectangle area) {
		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsConfiguration best = environment.getDefaultScreenDevice().getDefaultConfiguration();
		long bestArea = 0;
		for (GraphicsDevice device : environment.getScreenDevices()) {
			GraphicsConfiguration config = device.getDefaultConfiguration();
			Rectangle common = config.getBounds().intersection(area);
			long size = common.isEmpty() ? 0 : (long) Math.max(common.width, 1) * Math.max(common.height, 1);
			if (size > bestArea) {
				bestArea = size;
				best = config;
			}
		}
		Rectangle bounds = best.getBounds();
		Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(best);
		return new PredefinedBounds(new Rectangle(bounds.x + insets.left, bounds.y + insets.top,
				bounds.width - insets.left - insets.right, bounds.height - insets.top - insets.bottom));
	}
}
