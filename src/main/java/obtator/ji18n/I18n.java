package obtator.ji18n;

import java.util.Locale;

/**
 * Facts about the user's language that the windows depend on.
 */
public class I18n
{
	/** Chinese, Japanese and Korean texts need the alternate font. */
	public static boolean useAlternateFont()
	{
		String language= Locale.getDefault().getLanguage();
		return "zh".equals(language) || "ja".equals(language) || "ko".equals(language);
	}
}
