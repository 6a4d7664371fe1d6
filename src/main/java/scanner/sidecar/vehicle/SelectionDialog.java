/*
 * Offers the given template ids as single-choice items, each labelled "Scanner" and its id, with a
 * button row below. updateContent rebuilds that row as an Open button for the picked template.
 * selectTemplate asks the sidecar manager to open a template by its id.
 */
package scanner.sidecar.vehicle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import jclient.ClientContext;

import jutils.ArString;

import veldaren.switchcomponent.SingleChoiceList;
import veldaren.switchcomponent.SwitchComponent;
import veldaren.switchcomponent.SwitchItem;

/**
 * Picks one of the stored templates and opens its sidecar.
 */
public class SelectionDialog
{
   private final JDialog dialog;
   private final SingleChoiceList choices = new SingleChoiceList();
   private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

   public SelectionDialog(Window owner, int[] templateIds)
   {
      dialog = new JDialog(owner);
      // The id string is the item's key, so updateContent can parse it back to a template id.
      for (int id : templateIds)
         choices.addItem(new SwitchItem(String.valueOf(id), "Scanner " + id, "Scanner " + id, false));
      choices.addListener(new PackOnSelectListener(this));
      dialog.getContentPane().add(new SwitchComponent(choices), BorderLayout.CENTER);
      dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
      // The button row stays empty until updateContent runs.
      dialog.pack();
   }

   /** The apply button takes the template picked. */
   void updateContent()
   {
      buttons.removeAll();
      ArString picked = choices.getSelection();
      // Only the first picked key is read and parsed back to an id. If the store returns no
      // template, Open stays disabled and gets no listener.
      SidecarScannerTemplate template = ClientContext.getInstance().getSidecarManager().getTemplateStore().getTemplate(Integer.parseInt(picked.get(0)), true);
      JButton apply = new JButton("Open");
      apply.setEnabled(template != null);
      if (template != null)
         apply.addActionListener(new ApplyActionListener(this, template));
      buttons.add(apply);
      buttons.revalidate();
   }

   void selectTemplate(SidecarScannerTemplate template)
   {
      ClientContext.getInstance().getSidecarManager().open(template.getId());
   }

   JDialog getDialog()
   {
      return dialog;
   }

   Window getWindow()
   {
      return dialog;
   }
}
