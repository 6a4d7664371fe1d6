package trader.common;

import java.awt.Image;

/**
 * An image drawn at the size it is asked for.
 */
public interface ScalableImage
{
	Image getImage(int size);
}
