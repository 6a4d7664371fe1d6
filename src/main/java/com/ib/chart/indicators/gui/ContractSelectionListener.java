package com.ib.chart.indicators.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lists the sources of the contract picked in a contract/source panel.
 */
class ContractSelectionListener implements ActionListener {
   private final ContractSourcePanel panel;

   ContractSelectionListener(ContractSourcePanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent e) {
      ContractSourcePanel.onContractSelected(panel);
   }
}
