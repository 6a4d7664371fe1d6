package veldaren;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Reacts to every change of a document's text in one method; refresh reports a change made without
 * one. Attribute changes are not text changes.
 */
public abstract class ChangeHandler implements DocumentListener
{
	public abstract void changed();

	public void refresh()
	{
		changed();
	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		changed();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		changed();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
	}
}
