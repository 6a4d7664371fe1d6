package jfix;

import java.util.LinkedHashMap;
import java.util.Map;

/** The fields of a message, by tag, in the order they were put. */
public class FixFieldMap extends LinkedHashMap<Integer, String>
{
	/** The fields as tag=value text. */
	public String toText()
	{
		StringBuilder text= new StringBuilder();
		for(Map.Entry<Integer, String> field : entrySet())
			text.append(field.getKey()).append('=').append(field.getValue()).append(FixConstants.FIELD_SEPARATOR);
		return text.toString();
	}
}
