/*
 * Drag-and-drop handler that loads a dropped contract into a persistent order ticket. Only the
 * first dropped row or model is used. Drops from another persistent ticket are ignored.
 * Unsupported security types show an error. When no ticket is under the drop point, a new ticket
 * tab is opened for the contract. The handler exports nothing itself.
 */
package trader.permticket;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import jclient.ClientContext;
import jclient.ContractRow;
import jclient.TableRow;
import jclient.ValueHandle;
import jclient.selectmenu.ContractMenuFlavour;

import pelbetec.selection.Context;

import belvalio.WindowGroup;

import jtable.row.RowModel;

import jutils.Logger;

import trader.common.data.ContractTransferHandler;
import trader.common.tag.ExerciseTags;
import trader.permticket.embed.EventHandler;
import trader.permticket.embed.PersistentOrderTicket;

public class PersistentOrderTicketTransferHandler extends ContractTransferHandler
{
    @Override
    protected void importRows(JComponent source, TableRow[] selectedRows)
    {
        // An empty drop does nothing; only the first row is used, and only if it is a contract row
        // with a value handle.
        if (selectedRows.length <= 0) {
            return;
        }

        if (!(selectedRows[0] instanceof ContractRow)) {
            return;
        }

        if (selectedRows[0].getValueHandle() != null) {
            dropOnTicket(source, selectedRows[0].getValueHandle());
        }
    }

    @Override
    public Context getDropContext(RowModel rowModel) {
        return Context.ORDER_ENTRY;
    }

    @Override
    protected void dispatchContracts(
            JComponent component, 
            ValueHandle [] models, 
            Context context) {
        // A drop without a context is ignored.
        if (context == null) {
            return;
        }

        // Drags coming from a persistent order ticket are ignored.
        if (!context.isPersistentOrderTicket()) {
            // Only the first model is loaded, even when several were dragged.
            dropOnTicket(component, models[0]);
        }
    }

    private void dropOnTicket(Component source, 
                              ValueHandle model) {
        // The ticket is the drop component itself or its nearest EventHandler ancestor; it is null
        // when the drop is outside any ticket.
        EventHandler handler = null;

        if (source instanceof EventHandler) {
            handler = (EventHandler)source;
        } else {
            handler = (EventHandler)SwingUtilities.getAncestorOfClass(
                EventHandler.class, source);
        }

        // The error is shown over the ticket's window when a ticket is found, and over the main
        // frame otherwise.
        if (!ContractMenuFlavour.ORDER_ENTRY.offers(model.getSecType())) {
            if (handler != null) {
                Logger.showError(
                    SwingUtilities.getWindowAncestor(
                            source),
                    ExerciseTags.UNSUPPORTED_CONTRACT.format(new String[]{model.getSymbol()}));    
            } else {
                Logger.showError(
                    ClientContext.getMainFrame(), 
                    ExerciseTags.UNSUPPORTED_CONTRACT.format(new String[]{model.getSymbol()}));    
            }
            
            return;
        }
        
        // With no ticket under the drop, a new ticket tab is opened for the dropped contract.
        if (handler == null) {
            clientContext().getTabManager().getTicketTabs().open(
                model,
                WindowGroup.GROUP_NONE,
                PersistentOrderTicket.TAB_ID);
            return;
        }
        
        handler.handleEvent(model);
    }

    @Override
    public int getSourceActions(JComponent source) {
        return TransferHandler.COPY_OR_MOVE;
    }

    /**
     * Returning null means this handler offers no data for a drag out.
     */
    @Override
    protected Transferable createTransferable(JComponent source) {
        return null;
    }
}
