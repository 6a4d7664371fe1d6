/*
 * Builds a contract's description by asking each field tag of the handle, in the tags' order, to
 * style its own value for that handle.
 */
package jcolumn;

import java.util.ArrayList;
import java.util.List;

import jclient.ContractFieldTag;
import jclient.ValueHandle;

import jcolumn.style.StyledText;

/**
 * A contract described by its field tags, each piece in its style.
 */
public class ContractDescription
{
	private final ValueHandle m_handle;

	public ContractDescription(ValueHandle handle)
	{
		m_handle= handle;
	}

	public StyledText[] getStyles()
	{
		List<StyledText> styles= new ArrayList<StyledText>();
		for(ContractFieldTag tag : m_handle.getFieldTags())
		{
			StyledText text= tag.styleDecoratedValue(m_handle);
			// A tag that gives no text for this contract is skipped, so the array can be shorter
			// than the tag list.
			if(text != null)
				styles.add(text);
		}
		return styles.toArray(new StyledText[0]);
	}
}
