/*
 * Abstract base for panels built around one sidecar scanner template, which is fixed at
 * construction. Subclasses implement refresh. Each call to getContext or getLayoutManager looks up
 * the sidecar context or the main frame's layout manager again through the client context.
 */
package scanner.sidecar.vehicle;

import javax.swing.JPanel;

import jclient.ClientContext;

import scanner.sidecar.LayoutMgr;
import scanner.sidecar.SidecarContext;

public abstract class TemplatePanel extends JPanel {

	private final SidecarScannerTemplate template;

	protected SidecarScannerTemplate getTemplate() {
      return template;
   }

   public abstract void refresh();

   
   protected SidecarContext getContext() {
      return ClientContext.getInstance().getSidecarContext();
   }
   
   protected LayoutMgr getLayoutManager() {
      return ClientContext.getMainFrame().getLayoutMgr();
   }

   protected TemplatePanel(SidecarScannerTemplate template) {
      this.template = template;
   }
}
