package scanner.sidecar.vehicle;

import jclient.ClientContext;

/**
 * Reads stored templates by id.
 */
public class TemplateManager
{
   /** The stored template, or null. */
   public SidecarScannerTemplate getTemplate(int id)
   {
      return ClientContext.getInstance().getSidecarManager().getTemplateStore().getTemplate(id, true);
   }
}
