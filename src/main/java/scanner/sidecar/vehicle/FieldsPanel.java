/*
 * Puts a button with the section's title above a content panel. The button's listener gets this
 * panel, and the template id and the content panel are reached through getTemplateId and
 * getColumnsPanel.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A section that unfolds the column editor of a stored template on request.
 */
public class FieldsPanel extends JPanel
{
   private final int templateId;
   /**
    * Created empty. It shows nothing until a template is shown in it.
    */
   private final ScannerContentPanel columnsPanel = new ScannerContentPanel();

   public FieldsPanel(int templateId, String title)
   {
      super(new BorderLayout());
      this.templateId = templateId;
      setOpaque(false);
      JButton open = new JButton(title);
      open.addActionListener(new OpenFieldsListener(this));
      add(open, BorderLayout.NORTH);
      add(columnsPanel, BorderLayout.CENTER);
   }

   ScannerContentPanel getColumnsPanel()
   {
      return columnsPanel;
   }

   static int getTemplateId(FieldsPanel panel)
   {
      return panel.templateId;
   }
}
