package jclient;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jcolumn.PageType;
import jcolumn.TickerColumns;

import jtable.basic.ColumnList;

import jutils.opt.ReflectionDumper;

import obtator.jutils.DumpTarget;

/**
 * The layouts of the program's windows, by name, as the windows last saved them.
 */
public class StateStore
{
	/** The layouts' lists and enums, whose JDK fields Java 17 keeps closed, are left out of the dump. */
	private static final Set<Object> CLOSED_FIELDS= new HashSet<Object>(Arrays.asList(List.class, ColumnList.class, TickerColumns.class, PageType.class));

	private final String m_name;
	private final Map<String, Object> m_layouts= new LinkedHashMap<String, Object>();

	public StateStore(String name)
	{
		m_name= name;
	}

	public synchronized void put(String name, Object layout)
	{
		m_layouts.put(name, layout);
	}

	/** Writes every layout, field by field, to the target. */
	public synchronized void dump(DumpTarget target)
	{
		StringBuilder text= new StringBuilder();
		for(Map.Entry<String, Object> entry : m_layouts.entrySet())
			text.append(entry.getKey()).append(": ").append(ReflectionDumper.getInstance().dump(entry.getValue(), null, CLOSED_FIELDS)).append('\n');
		target.write(m_name + " (" + m_layouts.size() + " layouts)", text.toString());
	}
}
