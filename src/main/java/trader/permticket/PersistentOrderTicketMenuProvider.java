/*
 * Supplies the tab's context menu settings: the tab's config panel, the order-entry menu flavour,
 * and the contract bar's editor as both the menu component and the contract view.
 */
package trader.permticket;

import javax.swing.JComponent;

import jclient.selectmenu.ContractMenuFlavour;

import veldaren.contract.ContractView;
import veldaren.wintab.ConfigPanel;
import veldaren.wintab.ContextMenuProvider;

class PersistentOrderTicketMenuProvider implements ContextMenuProvider {
    final PersistentOrderTicketTab ticket;
    
    PersistentOrderTicketMenuProvider(PersistentOrderTicketTab tabX) {
        ticket = tabX;
    }

    public ConfigPanel getConfigPanel() {
        return ticket.getConfigPanel();
    }

    public ContractMenuFlavour getMenuFlavour() {
        return ContractMenuFlavour.ORDER_ENTRY;
    }

    public JComponent getMenuComponent() {
        return ticket.wintabPanel.getEditor();
    }

    public ContractView getContractPanel() {
        return ticket.wintabPanel.getEditor();
    }

    /**
     * The menu is always read-only for this tab.
     */
    public boolean isEditable() { return false; }
}
