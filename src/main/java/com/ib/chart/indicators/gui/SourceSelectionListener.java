package com.ib.chart.indicators.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Keeps the source the user picked in a contract/source panel.
 */
class SourceSelectionListener implements ActionListener {
   private final ContractSourcePanel panel;

   SourceSelectionListener(ContractSourcePanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      ContractSourcePanel.onSourceSelected(panel);
   }
}
