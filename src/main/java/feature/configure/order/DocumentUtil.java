package feature.configure.order;

import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.AbstractDocument;

/**
 * Moves the listeners of a field's document to the document that replaces it.
 */
public class DocumentUtil
{
	public static void transferListeners(AbstractDocument from, AbstractDocument to)
	{
		for(DocumentListener listener : from.getDocumentListeners())
		{
			from.removeDocumentListener(listener);
			to.addDocumentListener(listener);
		}
		for(UndoableEditListener listener : from.getUndoableEditListeners())
		{
			from.removeUndoableEditListener(listener);
			to.addUndoableEditListener(listener);
		}
	}
}
