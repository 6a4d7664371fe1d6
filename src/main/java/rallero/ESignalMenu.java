/*
 * Builds the eSignal menu. Each item is labelled from the language table under its key, named by
 * that key, and runs its action when chosen. The status item writes the feed's status into a
 * read-only text area shown in a dialog. The quote and history items act on the workspace's
 * selected value and do nothing when there is none.
 */
package rallero;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jclient.ClientContext;
import jclient.ValueHandle;

import ji18n.Language;

import jutils.Logger;

import obtator.jutils.DumpWriter;

/** The eSignal menu: the feed's status, and for the quote monitor's selected row, stop its quotes or ask for its history. */
public class ESignalMenu {
    /**
     * Passed as the bars type with every history request, whether the request asks for history or
     * cancels it.
     */
    private static final int HISTORY_BARS_TYPE = 'B';

    public static void install(JMenu menu, final ClientContext context) {
        add(menu, "Esignal_status", () -> {
            StringWriter text = new StringWriter();
            context.getESignalFeed().printStatus(new DumpWriter(text));
            JTextArea area = new JTextArea(text.toString(), 12, 60);
            area.setEditable(false);
            JOptionPane.showMessageDialog(ClientContext.getMainFrame(), new JScrollPane(area), Language.get("Esignal_status"), JOptionPane.INFORMATION_MESSAGE);
        });
        add(menu, "Esignal_stop_quotes", () -> {
            // The selected row's quotes stop through the market data, not through the eSignal feed
            // itself.
            ValueHandle handle = context.getWorkspace().getSelectedValue();
            if (handle != null)
                context.getMarketData().unsubscribe(handle);
        });
        add(menu, "Esignal_history", () -> sendHistoryRequest(context, 'W'));
        add(menu, "Esignal_cancel_history", () -> sendHistoryRequest(context, 'Z'));
    }

    private static void add(JMenu menu, String key, final Runnable action) {
        JMenuItem item = new JMenuItem(Language.get(key));
        item.setName(key);
        item.addActionListener(e -> action.run());
        menu.add(item);
    }

    /** 'W' asks for the selected row's history, 'Z' cancels it. */
    private static void sendHistoryRequest(ClientContext context, int action) {
        final ValueHandle handle = context.getWorkspace().getSelectedValue();
        if (handle == null)
            return;
        List<ValueHandle> instruments = new ArrayList<ValueHandle>();
        instruments.add(handle);
        // The listener hears once that the symbol's history has come; it logs the arrival and then
        // shows a notice naming the symbol over the main frame.
        context.getESignalFeed().sendHistoryRequest(instruments, action, HISTORY_BARS_TYPE, new ConnectionListenerAdapter() {
            @Override
            public void onSessionEnd() {
                Logger.info("eSignal history of " + handle.getSymbol() + " received");
                Logger.invokeLater(() -> JOptionPane.showMessageDialog(ClientContext.getMainFrame(),
                        Language.format("Esignal_history_received", handle.getSymbol()), Language.get("eSignal"), JOptionPane.INFORMATION_MESSAGE));
            }
        });
    }
}
