package scanner.sidecar.vehicle;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The body of a scanner section: the part of a template it is asked to unfold.
 */
public class ScannerContentPanel extends JPanel
{
   private TemplatePanel shown;

   public ScannerContentPanel()
   {
      super(new BorderLayout());
      setOpaque(false);
   }

   /** FIELDS unfolds the template's column editor. */
   public void show(SidecarScannerTemplate template, ZippyType type)
   {
      removeAll();
      shown = type == ZippyType.FIELDS ? new VehicleColumnsPanel(template) : null;
      if (shown != null)
         add(shown, BorderLayout.CENTER);
      revalidate();
      repaint();
   }
}
