/*
 * On an action, fetches from the registry's template manager the template whose id the owning
 * FieldsPanel reports, and shows it in the owner's columns panel in FIELDS mode.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFieldsListener
    implements ActionListener
{
    final FieldsPanel owner;

    OpenFieldsListener(FieldsPanel owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt)
    {
        TemplateManager templateManager =
            TemplateRegistry.instance().getTemplates();
        // need template based on current settings
        SidecarScannerTemplate currentTemplate = templateManager
            .getTemplate(FieldsPanel.getTemplateId(owner));
            
        owner.getColumnsPanel().show
            (currentTemplate, ZippyType.FIELDS);            
    }
}
