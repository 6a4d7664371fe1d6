/*
 * Handles clicks on a column header's enabled box.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import veldaren.sidecar.PainterStyle;
import veldaren.sidecar.SidecarView;

class ToggleActionListener implements ActionListener
   {
   final ColumnHeaderPanel owner;

   ToggleActionListener(ColumnHeaderPanel owner)
      {
      this.owner = owner;
      }

   @Override
   public void actionPerformed(ActionEvent e)
      {
      PainterStyle pl = owner.getEnabledBox();
      if(pl.isSelected())
         {
         // When the box is selected and an available filter is not yet applied, the click applies
         // it through the data source's controller and repacks the window instead of toggling, so
         // the box stays selected.
         if(ColumnHeaderPanel.filterPanelOf(owner).isAvailable() && !ColumnHeaderPanel.filterPanelOf(owner).isApplied())
            {
            ColumnHeaderPanel.filterPanelOf(owner).setApplied(true);
            ColumnHeaderPanel.dataSourceOf(owner).getController().apply(ColumnHeaderPanel.filterPanelOf(owner));
            SidecarView sView = (SidecarView)SwingUtilities.getWindowAncestor(owner);
            // With no window ancestor there is nothing to repack.
            if(sView == null)
               {
               return;
               }
            sView.pack();
            return;
            }
         }
      owner.getEnabledBox().setSelected(!owner.getEnabledBox().isSelected());
      // Otherwise the box flips and the extra row's visibility follows its new state.
      ColumnHeaderPanel.setExtraVisibleOf(owner, owner.getEnabledBox().isSelected());
      }

   }
