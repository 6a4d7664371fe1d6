package jattrib.attribs.format;

import java.text.NumberFormat;
import java.util.Locale;

/** Number formats of the order attributes. */
public class AttributeFormats
{
	/** Sizes, which may carry decimals, with thousands separators. */
	public static final NumberFormat SIZE= NumberFormat.getNumberInstance(Locale.US);
}
