package jclient;

import java.util.LinkedHashMap;
import java.util.Map;

import jutils.opt.ReflectionDumper;

import obtator.jutils.DumpTarget;

/**
 * The layouts of the program's windows, by name, as the windows last saved them.
 */
public class StateStore
{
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
			text.append(entry.getKey()).append(": ").append(ReflectionDumper.getInstance().dump(entry.getValue(), null, null)).append('\n');
		target.write(m_name + " (" + m_layouts.size() + " layouts)", text.toString());
	}
}
