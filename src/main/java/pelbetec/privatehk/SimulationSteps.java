package pelbetec.privatehk;

import java.io.File;

import jccp.MarketDataType;

import jclient.ClientContext;
import jclient.MarketDataTag;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.FixConstants;
import jfix.FixNewsType;
import jfix.FixOrderState;

import rallero.FarmConnection;
import rallero.TopQuote;

import tordenex.AlgoOrder;

import jutils.Logger;

import obtator.jconnection.Endpoint;
import obtator.jutils.DebugFlags;

/** The steps that the simulation actions of this package share. */
class SimulationSteps {

    /**
     * Injects a message of the given type with the text (58), for the quote monitor's selected row (6008
     * conid, 55 symbol) when forRow, and shows what it injected.
     */
    static void inject(PrivateHotkeyAction action, ClientContext context, String type, boolean forRow, String text) {
        String message = "35=" + type + FixConstants.FIELD_SEPARATOR;
        String done = type + " injected";
        if (forRow) {
            ValueHandle handle = selectedRow(action, context);
            if (handle == null) {
                return;
            }
            message += "6008=" + handle.getConid() + FixConstants.FIELD_SEPARATOR + "55=" + handle.getSymbol() + FixConstants.FIELD_SEPARATOR;
            done += " for " + handle.getSymbol();
        }

        context.injectMessage(message + "58=" + DebugFlags.nullToEmpty(text).trim() + FixConstants.FIELD_SEPARATOR);
        action.getHelper().show(done);
    }

    /** Injects the text of the file that the parameters line names in the Jts directory as a message of the given type. */
    static void injectFile(PrivateHotkeyAction action, ClientContext context, String type) {
        String name = DebugFlags.nullToEmpty(action.getLabel()).trim();
        String text = SimulationActions.readFileContent(name.isEmpty() ? name : new File(belvalio.Settings.getDefaultDirectory(), name).getPath());
        if (text == null) {
            action.getHelper().show("Cannot read the file " + name + " in " + belvalio.Settings.getDefaultDirectory());
            return;
        }
        inject(action, context, type, false, text);
    }

    /**
     * The quote monitor's selected row, or null once the action has asked for one.
     */
    static ValueHandle selectedRow(PrivateHotkeyAction action, ClientContext context) {
        ValueHandle handle = context.getWorkspace().getSelectedValue();
        if (handle == null) {
            action.getHelper().show("Please select a valid row in main table");
        }
        return handle;
    }

    /**
     * The tag (262) of the row's top data subscription, or null once the action has said there is none.
     */
    static MarketDataTag topDataTag(PrivateHotkeyAction action, ValueHandle handle) {
        MarketDataTag tag = handle.getTag(MarketDataType.TOP, TopQuote.ALL);
        if (tag == null) {
            action.getHelper().show("No market data subscription for " + handle.getSymbol());
        }
        return tag;
    }

    /** A top data update that empties bid, ask, last and close (NaN). */
    static String clearTopDataMessage(MarketDataTag tag) {
        return "35=W" + FixConstants.FIELD_SEPARATOR + "262=" + tag.getValue() + FixConstants.FIELD_SEPARATOR + "132=NaN" + FixConstants.FIELD_SEPARATOR
                + "133=NaN" + FixConstants.FIELD_SEPARATOR + "31=NaN" + FixConstants.FIELD_SEPARATOR + "140=NaN" + FixConstants.FIELD_SEPARATOR;
    }

    /** The last order of the book that has been transmitted, or null once the action has asked for one. */
    static ValueHolder latestTransmittedOrder(PrivateHotkeyAction action, ClientContext context) {
        ValueHolder order = null;
        for (ValueHolder candidate : context.getOrderBook().getOrders()) {
            if (candidate.getState() != FixOrderState.N) {
                order = candidate;
            }
        }

        if (order == null) {
            action.getHelper().show("Please transmit an order first");
        }
        return order;
    }

    /**
     * Marks the basket orders that were (or were not) transmitted as deactivated and returns how many.
     */
    static int deactivateBaskets(ClientContext context, boolean transmitted) {
        int count = 0;
        for (ValueHolder order : context.getOrderBook().getOrders()) {
            if (order instanceof AlgoOrder && ((AlgoOrder) order).getBasket() != null && order.isTransmitted() == transmitted) {
                order.applyStatus(FixOrderState.C, "Deactivated");
                ++count;
            }
        }
        return count;
    }

    /**
     * Hands the endpoint of the parameters line (host:port) to the market data farms and returns it, or
     * returns null once the prompt is shown.
     */
    static Endpoint forwardPrimaryEndpoint(PrivateHotkeyAction action, ClientContext context) {
        String[] parts = Logger.isEmpty(action.getLabel()) ? new String[0] : action.getLabel().trim().split(":");
        if (parts.length != 2 || parts[0].isEmpty() || !parts[1].matches("\\d+")) {
            action.getHelper().show("Please enter the new primary endpoint as host:port into parameters line");
            return null;
        }

        Endpoint endpoint = new Endpoint(parts[0], Integer.parseInt(parts[1]), false);
        for (FarmConnection farm : context.farms().marketData().connections()) {
            farm.forwardEndpoint(endpoint);
        }
        return endpoint;
    }

    /**
     * Sends a bulletin pair of the given type for the exchange in the parameters line: an error, then its resolution.
     */
    static void sendResolutionBulletins(PrivateHotkeyAction action, ClientContext context, FixNewsType type) {
        String exchange = action.getLabel();
        if (DebugFlags.isBlank(exchange)) {
            action.getHelper().show("Enter the exchange into parameters line");
            return;
        }

        // an odd message id gives the error, the even one after it the resolution
        SimulationActions.sendResolutionBulletin(context, exchange.trim(), type, 1);
        SimulationActions.sendResolutionBulletin(context, exchange.trim(), type, 2);
    }

    /**
     * Sends the HTML in the parameters line as a bulletin of the given type.
     */
    static void sendHtmlBulletin(PrivateHotkeyAction action, ClientContext context, FixNewsType type) {
        String html = action.getLabel();
        if (DebugFlags.isBlank(html)) {
            action.getHelper().show("Enter the HTML into parameters line");
            return;
        }

        SimulationActions.sendTestBulletin(context, html.trim(), type);
    }
}
