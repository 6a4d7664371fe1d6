package veldaren.plaf;

/**
 * A component whose colours come from UI defaults prefixed by a theme key.
 */
public interface ThemeKeyAware {

	String getThemeKey();

	void setThemeKey(String themeKey);
}
