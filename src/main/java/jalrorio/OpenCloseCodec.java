package jalrorio;

/**
 * The open/close code of a combo leg as the order keeps it: 0 none, 1 open (O), 2 close (C).
 */
public class OpenCloseCodec
{
	private static final String[] TEXTS= { "", "O", "C" };

	/** O or C, in either case; anything else is no code. */
	public static int encode(String text)
	{
		for(int code= 1; code < TEXTS.length; code++)
		{
			if(TEXTS[code].equalsIgnoreCase(text == null ? "" : text.trim()))
				return code;
		}
		return 0;
	}

	public static String decode(int code)
	{
		return code > 0 && code < TEXTS.length ? TEXTS[code] : "";
	}
}
