package veldaren.border;

import java.awt.Color;

/**
 * A component whose border colour, width and shadow can be set.
 */
public interface BorderConfigurable {

	void setBorderColor(Color color);

	void setBorderWidth(int width);

	void setBorderShadow(boolean shadow);
}
