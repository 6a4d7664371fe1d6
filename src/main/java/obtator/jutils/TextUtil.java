package obtator.jutils;

import java.io.Serializable;

/** Small text helpers. */
public class TextUtil
{
	/** Joins the string forms of the parts, "null" for a null part. */
	public static String concat(Serializable[] parts)
	{
		StringBuilder sb= new StringBuilder();
		for(Serializable part : parts)
			sb.append(part);
		return sb.toString();
	}
}
