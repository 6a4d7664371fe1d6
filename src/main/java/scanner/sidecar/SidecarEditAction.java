/*
 * Menu action that opens the editor of one sidecar's template. It is enabled only when the
 * settings allow editing, and it asks for the scanner catalog before the editor opens.
 */
package scanner.sidecar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.ClientContext;

import ji18n.Language;

/**
 * Opens the editor of the sidecar's template beside it.
 */
public class SidecarEditAction extends AbstractAction
{
	private final TemplateEntry m_entry;

	public SidecarEditAction(TemplateEntry entry)
	{
		super(Language.get("Sidecar_edit_template"));
		m_entry= entry;
		setEnabled(SidecarContext.isEditingAllowed());
	}

	public void actionPerformed(ActionEvent e)
	{
		ClientContext.getInstance().getSidecarContext().requestCatalog();
		m_entry.edit();
	}
}
