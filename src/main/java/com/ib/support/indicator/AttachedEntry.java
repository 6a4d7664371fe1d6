package com.ib.support.indicator;

import com.ib.support.ib.ParameterEditor;

/**
 * Makes the editors of indicators, by the editor key of their definitions.
 */
public class AttachedEntry
{
	/** Every key gets a parameter editor. */
	public static IndicatorEditor createEditor(String editorKey)
	{
		return new ParameterEditor();
	}
}
