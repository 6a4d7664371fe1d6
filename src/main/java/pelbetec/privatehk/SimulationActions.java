/*
 * Collects a long ordered list of simulation actions, shows them in a window, and provides static
 * helpers that those actions call to push fake quotes, client messages, bulletins, farm
 * disconnects and permission changes into the running client. registerActions fills the action
 * list, which getActions returns to the window or dialog that showWindow opens. Each action is
 * built with a reference to this manager, and every helper reaches the client through
 * ClientContext.getInstance() rather than stored state. Many branches test the static
 * PrivateHotkeyAction.counter: when it is zero the usual null, empty and match checks apply, and
 * when it is nonzero the guarded branches are taken regardless. readFileContent feeds
 * simulateScanHistogram and simulateScanParams, while the disconnect and bulletin helpers schedule
 * delayed tasks or inject built message text.
 */
package pelbetec.privatehk;

import solleza.xml.DelayQueryResultAction;
import solleza.xml.LostQueryResultAction;
import solleza.xml.SplitResponseAction;

import java.awt.Component;
import java.awt.Window;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import jccp.QuoteRequest;
import jccp.QuoteValue;

import jclient.ClientContext;
import jclient.ClientHooks;
import jclient.Position2;
import jclient.TableRow;
import jclient.ValueHandle;

import jfix.AccountNode;
import jfix.Exchange;
import jfix.FixConstants;
import jfix.FixMessage;
import jfix.FixNewsType;
import jfix.SecType;
import jfix.Settings;

import rallero.FarmConnection;
import rallero.TopQuote;

import jutils.Logger;

import jxmlable.XmlParser;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import scanner.histogram.ScanHistogramResponse;

import trader.common.data.Holder;

import obtator.ibgconnect.GatewayMode;
import obtator.jconnection.DisconnectReason;
import obtator.jutils.DebugFlags;
import obtator.jutils.Printer;
import obtator.jutils.thread.DelayedRunner;

/**
 * One instance owns both the action list and the lazily created SimulationWindow, so repeated
 * showWindow calls on the same manager reuse one non-modal window.
 */
public class SimulationActions {
    private static final String FRAME_NAME = "SimFrame";

    private static AtomicInteger sequence = new AtomicInteger();

    /**
     * A raw list holding PrivateHotkeyAction objects and the three query-result actions.
     * registerActions fills it, and getActions hands out this same list, so callers see later
     * additions and can change it.
     */
    private final List actions = new ArrayList();

    /**
     * The component last passed to showWindow. Its enclosing window decides whether a modal dialog
     * or the shared window is used.
     */
    private Component anchor;
    /**
     * Created on the first non-modal showWindow call and reused after that. The modal path builds
     * a new ModalSimulationDialog each time and leaves this field untouched.
     */
    private SimulationWindow window;
    private int attemptCount = 3;
    private int timeoutSeconds = 60;
    private int port = 15748;

    /**
     * Every static and instance helper below gets the client from here, so the class keeps no
     * client reference of its own.
     */
    private static ClientContext getClient() {
        return ClientContext.getInstance();
    }

    /** The registered actions, in the order of registration. */
    public List getActions() {
        return actions;
    }

    /**
     * Appends to the end without checking for duplicates. Registration order is the order that
     * getActions later returns.
     */
    public void addAction(PrivateHotkeyAction action) {
        actions.add(action);
    }

    /**
     * When counter is zero and Settings.isRestricted() is true, nothing happens. Otherwise the
     * anchor's window picks the path. A modal JDialog owner gets a new ModalSimulationDialog owned
     * by it, which is refreshed, packed and shown if hidden, and then brought to front. Any other
     * owner gets the shared SimulationWindow, which is created once, refreshed, shown if hidden
     * and brought to front.
     */
    public void showWindow(Component anchorComponent) {
        if (PrivateHotkeyAction.counter != 0 || !Settings.isRestricted()) {
            anchor = anchorComponent;
            // An anchor that is itself a Window is used directly. SwingUtilities.getWindowAncestor
            // returns null for a component that is not yet inside a window, and null fails the
            // instanceof test below, so that case falls through to the shared window.
            Window window = anchor instanceof Window ? (Window) anchor : SwingUtilities.getWindowAncestor(anchor);
            if (PrivateHotkeyAction.counter != 0 || window instanceof JDialog) {
                JDialog jDialog = (JDialog) window;
                // a modal owner would block a non-modal window, so use a dialog owned by it
                if (PrivateHotkeyAction.counter != 0 || jDialog.isModal()) {
                    // A fresh dialog is built on every call here, so nothing from an earlier modal
                    // dialog carries over.
                    ModalSimulationDialog modalSimulationDialog = new ModalSimulationDialog(this, jDialog);
                    modalSimulationDialog.refresh();
                    if (PrivateHotkeyAction.counter != 0 || !modalSimulationDialog.isVisible()) {
                        modalSimulationDialog.pack();
                        modalSimulationDialog.setVisible(true);
                    }

                    // The return keeps the modal path from also raising the shared window below.
                    modalSimulationDialog.toFront();
                    return;
                }
            }

            // A local copy is taken so that, with counter zero, the freshly created or existing
            // window is refreshed and then read back before the visibility check.
            SimulationWindow simulationWindow = this.window;
            if (PrivateHotkeyAction.counter == 0) {
                if (simulationWindow == null) {
                    this.window = new SimulationWindow(this);
                }

                this.window.refresh();
                simulationWindow = this.window;
            }

            // Packing and showing happen only when the window is hidden, so an already open window
            // keeps its current size and position and is only raised.
            if (PrivateHotkeyAction.counter == 0 && !simulationWindow.isVisible()) {
                this.window.pack();
                this.window.setVisible(true);
            }

            simulationWindow.toFront();
        }
    }

    /**
     * Registers 160 actions in a fixed order: SimulationMgr$1 through $145, then the three
     * query-result actions, then $146 through $157. Each SimulationMgr entry gets this manager and
     * the text that describes its parameters. Calling this twice registers every action again and
     * adds a second startup hook, because neither addAction nor the hook list is checked here.
     */
    public void registerActions() {
        addAction(new SimulationMgr$1(this,
                "Set keep-alive timout (enter millisec in params or leave empty to reset to default)"));
        addAction(new SimulationMgr$2(this,
                "Simulate top data from eSignal. Put a list of symbols into the parameters line (e.g. IBM,DELL,MSFT)"));
        // Text after the description's colon or in parentheses tells the user what to type into
        // the parameters line. The action classes read that line, so the format given here has to
        // match their parsing.
        addAction(new SimulationMgr$3(this, "Simulate PMM Record"));
        addAction(new SimulationMgr$4(this, "Verify Bean factory (parameter: name)"));
        addAction(new SimulationMgr$5(this,
                "Disconnect CCP, HMDS, FARM with delay (parameter: 'CCP=X;HMDS=Y;Farm=Z', where X,Y,Z - seconds"));
        addAction(new SimulationMgr$6(this, "Simulate Tape Frame For Navigation"));
        addAction(new SimulationMgr$7(this, "Simulate Show News (Paid News)"));
        addAction(new SimulationMgr$8(this, "Simulate Daily Lineup Date"));
        addAction(new SimulationMgr$9(this, "Simulate IBIS Trial switch"));
        addAction(new SimulationMgr$10(this, "Simulate sequence of option model actions for contract"));
        addAction(new SimulationMgr$11(this,
                "Simulate TopNews refresh (specify the file name to load in the parameters line, it's assumed that the file is located in Jts dir)"));
        addAction(new SimulationMgr$12(this, "Simulate MONETARY_CLOSE generic tick for contract"));
        addAction(new SimulationMgr$13(this, "Simulate SecDef Response (Note 320 tag must contain FAKE)"));
        addAction(new SimulationMgr$14(this, "Simulate bid/ask yield changes for the selected FixedIncome contract"));
        addAction(new SimulationMgr$15(this, "Simulate Average Cost PnL method for the selected contract"));
        addAction(new SimulationMgr$16(this, "Simulate Top Data for customer monitor"));
        addAction(new SimulationMgr$17(this, "Simulate custom order error"));
        addAction(new SimulationMgr$18(this, "Invalidate QuoteElement"));
        addAction(new SimulationMgr$19(this, "Create GTC Scale order for selected contracts"));
        addAction(new SimulationMgr$20(this, "Simulate Analyst Actions response (paste xml document into the parameters line)"));
        addAction(new SimulationMgr$21(this,
                "Simulate Analyst Actions refresh (specify the file name to load in the parameters line, it's assumed that the file is located in Jts dir)"));
        addAction(new SimulationMgr$22(this, "Set bond description and short bond description: format bond_desc;short_desc"));
        addAction(new SimulationMgr$23(this, "Simulate Close Attribs for selected contract (format = close;attribs_int)"));
        addAction(new SimulationMgr$24(this, "Simulate permissions update"));
        addAction(new SimulationMgr$25(this,
                "Routing Table actions (S - save, L - load, For example command \"S:MD\" saves MD routing table to file c:/jts/md.routing.txt"));
        addAction(new SimulationMgr$26(this,
                "Switching symbols in OptionTrader (Enter a list of stock symbols into the parameters line)"));
        addAction(new SimulationMgr$27(this, "Disconnect to MD/HMDS farms for 1 minute (parameter: farm name [optional])"));
        addAction(new SimulationMgr$28(this, "emulate gentick (last RTH trade)"));
        addAction(new SimulationMgr$29(this, "set market cap price"));
        addAction(new SimulationMgr$30(this, "Simulate news tick (Enter the title and source code into the parameters line)"));
        addAction(new SimulationMgr$31(this, "Simulate EconomicValue rule for contract"));
        addAction(new SimulationMgr$32(this, "Print trading and liquid hours"));
        addAction(new SimulationMgr$33(this,
                "Simulate expiration date change for contracts (enter maturity as yyyyMMdd HH:mm (in exchange timezone)"));
        addAction(new SimulationMgr$34(this, "Simulate PLPrice generic tick for contract (reset to undo simulation)"));
        addAction(new SimulationMgr$35(this,
                "Simulate history news (Example of parameter: TITLE, 2011-08-18 16:55:55.1, ID:001, 2, false, REUTERS, 268395)"));
        addAction(new SimulationMgr$36(this, "Create IBIS-B Anchor Window (IBIS feature must be allowed)"));
        addAction(new SimulationMgr$37(this,
                "Simulate Sending Empty News Ticks for all Quote Monitor ECs - specify number of consecutive requests - blank for one"));
        addAction(new SimulationMgr$38(this,
                "Simulate News Tick - Select EC in Quote Monitor or don't for all QuoteMonitor EC's; enter news source or nothing for all sources"));
        addAction(new SimulationMgr$39(this, "Show QuoteDetails column widths"));
        addAction(new SimulationMgr$40(this, "Simulate request for the underlynig frozen price"));
        addAction(new SimulationMgr$41(this,
                "Simulate StreetEvents refresh (specify the file name to load in the parameters line, it's assumed that the file is located in Jts dir)"));
        addAction(new SimulationMgr$42(this, "Simulate StreetEvents response (paste xml document into the parameters line)"));
        addAction(new SimulationMgr$43(this, "Dump ADVNow tick for selected row"));
        addAction(new SimulationMgr$44(this, "Simulate RTHISTVOL - enter double value or \"reset\" and click OK"));
        addAction(new SimulationMgr$45(this, "Simulate news permissions update"));
        addAction(new SimulationMgr$46(this, "Simulate data for STK quote details"));
        addAction(new SimulationMgr$47(this, "Simulate - Response from SecDefMgr"));
        addAction(new SimulationMgr$48(this, "Hack - Mark all INACTIVE basket orders as deactivated"));
        addAction(new SimulationMgr$49(this, "Measure market data ticks"));
        addAction(new SimulationMgr$50(this, "Mark all TRANSMITTED basket orders as deactivated"));
        addAction(new SimulationMgr$51(this, "Simulate disconnect to an HMDS farm"));
        addAction(new SimulationMgr$52(this, "simulate soft token mismatch"));
        addAction(new SimulationMgr$53(this, "Remove Current News Item"));
        addAction(new SimulationMgr$54(this, "Remove Current News Item"));
        addAction(new SimulationMgr$55(this, "Force SLBRerateMgr.refreshObservers()"));
        addAction(new SimulationMgr$56(this, "Simulate olympiad adjustments"));
        addAction(new SimulationMgr$57(this,
                "Simulate switching to Regular or Frozen data. Use F or R as a parameter to switch the whole table, or FF and RR for switching selected contracts only"));
        addAction(new SimulationMgr$58(this, "Simulate Index Capability Subscription; use C=calculated, N=native, or CN=both"));
        addAction(new SimulationMgr$59(this, "Simulate Native Index Price; enter a valid Last Price in params"));
        addAction(new SimulationMgr$60(this, "Simulate Parent Conid attribute (example: 8314, -1 to remove, 0 to clear)"));
        addAction(new SimulationMgr$61(this,
                "Simulate switching scanner to FROZEN (F) or REGULAR (R) market data. Use F or R as a parameter, also you can add some conids (example: 'F,8341,12129')"));
        addAction(new SimulationMgr$62(this, "Show Auto Hide Message"));
        addAction(new SimulationMgr$63(this, "Set URL for splash images"));
        addAction(new SimulationMgr$64(this, "Enable SizeOp modify dialog for ES FUT trade"));
        addAction(new SimulationMgr$65(this, "Simulate obtaining deep data permission"));
        addAction(new SimulationMgr$66(this, "Simulate BBS(Plain) bulletin with following resolution. (params=exchange)"));
        addAction(new SimulationMgr$67(this, "Simulate POPUP_TEXT(Plain) bulletin with following resolution. (params=exchange)"));
        addAction(new SimulationMgr$68(this, "Simulate HTML bulletin. (params=HTML)"));
        addAction(new SimulationMgr$69(this, "Simulate POPUP_HTML bulletin. (params=HTML)"));
        addAction(new SimulationMgr$70(this, "Simulate EOD('end') bulletin"));
        addAction(new SimulationMgr$71(this, "Toggle TomsBond MUNI Exchange"));
        addAction(new SimulationMgr$72(this, "Slowdown Shutdown process"));
        addAction(new SimulationMgr$73(this, "Simulate multiple pop-ups"));
        addAction(new SimulationMgr$74(this, "Make ES FUT and IBM EFP contract expiring this month (Future Rollover)"));
        addAction(new SimulationMgr$75(this, "Simulate error"));
        addAction(new SimulationMgr$76(this, "Simulate DMM Guideline/Sequence Tick"));
        addAction(new SimulationMgr$77(this, "Simulate Imbalance Tick"));
        addAction(new SimulationMgr$78(this, "Simulate Last with violation for DMM (ts=current time)"));
        addAction(new SimulationMgr$79(this, "Simulate delay for response on ComparableBondsReq"));
        addAction(new SimulationMgr$80(this,
                "Update feature permission (IBIS, WSH, MOODY, REUTFUND, REUTNEWS). Examples: WSH:100, -MOODY, REUTFUND"));
        addAction(new SimulationMgr$81(this, "Simulate scanner param update with access mods"));
        addAction(new SimulationMgr$82(this, "Perform scanner param reset"));
        addAction(new SimulationMgr$83(this, "Perform scanner param request"));
        addAction(new SimulationMgr$84(this, "Open SSO MD subscription page:"));
        addAction(new SimulationMgr$85(this, "Simulate switching from delayed to regular"));
        addAction(new SimulationMgr$86(this, "Simulate switching from no data to regular"));
        addAction(new SimulationMgr$87(this, "portfolio hedge simulation"));
        addAction(new SimulationMgr$88(this, "-1 last and 0 last size push"));
        addAction(new SimulationMgr$89(this, "Simulate Data for BZ 20333"));
        addAction(new SimulationMgr$90(this, "Simulate OATS defaults for BZ 20225"));
        addAction(new SimulationMgr$91(this, "simulate profile blotter order"));
        addAction(new SimulationMgr$92(this, "Simulate Odd message sequence for order"));
        addAction(new SimulationMgr$93(this, "simulate group blotter order"));
        addAction(new SimulationMgr$94(this, "Playback parameterized file (use fname=[file_name];param=value;...)"));
        addAction(new SimulationMgr$95(this, "Playback line"));
        addAction(new SimulationMgr$96(this, "slb market data push"));
        addAction(new SimulationMgr$97(this, "Simulate negative SLB lots"));
        addAction(new SimulationMgr$98(this, "cancel all RFQs"));
        addAction(new SimulationMgr$99(this, "Simulate Top Data Quotes - Delayed by 5 s"));
        addAction(new SimulationMgr$100(this, "Clear Top Data"));
        addAction(new SimulationMgr$101(this, "Clear Top Data - Delayed by 5 s"));
        addAction(new SimulationMgr$102(this, "Simulate Generic Top Data Quotes"));
        addAction(new SimulationMgr$103(this, "Simulate Misc Data"));
        addAction(new SimulationMgr$104(this, "Simulate Misc Data With Yield"));
        addAction(new SimulationMgr$105(this, "Dump Search dictionary"));
        addAction(new SimulationMgr$106(this, "Simulate Halt/Resume Trading"));
        addAction(new SimulationMgr$107(this, "Simulate Volatility Halt/Resume Trading"));
        addAction(new SimulationMgr$108(this, "Load custom scanner histogram response"));
        addAction(new SimulationMgr$109(this, "Load custom scanner parameters xml"));
        addAction(new SimulationMgr$110(this, "Is NASDAQ EC"));
        addAction(new SimulationMgr$111(this, "Simulate Amazon S3 Enabled"));
        addAction(new SimulationMgr$112(this, "Simulate Bond RFQ Generic Tick"));
        addAction(new SimulationMgr$113(this, "Simulate Events Calendar Generic Tick"));
        addAction(new SimulationMgr$114(this, "Simulate RFQ Dealer Response"));
        addAction(new SimulationMgr$115(this, "Simulate CTT OrderSize <= TOMSSize and OrderSize <= NBBOSize: case 1"));
        addAction(new SimulationMgr$116(this, "Simulate CTT OrderSize > TOMSSize and OrderSize <= NBBOSize: case 2"));
        addAction(new SimulationMgr$117(this, "Simulate CTT OrderSize > NBBOSize: case 3"));
        addAction(new SimulationMgr$118(this, "Simulate CTT OrderSize > TOMSSize and there is no NBBOSize: case 3.5"));
        addAction(new SimulationMgr$119(this, "Simulate bad deep data"));
        addAction(new SimulationMgr$120(this, "Simulate deep data"));
        addAction(new SimulationMgr$121(this, "Dump layouts collection"));
        addAction(new SimulationMgr$122(this, "Simulate special dividend"));
        addAction(new SimulationMgr$123(this, "Simulate complex desk routes"));
        addAction(new SimulationMgr$124(this,
                "Simulate 'no MD permissions'. In parameters type for instance:DELL;STK;NASDAQ or DELL;FUT;NASDAQ or DELL;FIXED"));
        addAction(new SimulationMgr$125(this,
                "Simulate 'no MD permissions for COMBOs'. In parameters type for instance: IBEFP or ONE or IBEFP;ONE;CBOE"));
        addAction(new SimulationMgr$126(this, "DeskRouteUpdates generator"));
        addAction(new SimulationMgr$127(this, "Display Last Used Dialog"));
        addAction(new SimulationMgr$128(this, "Display New Features Dialog"));
        addAction(new SimulationMgr$129(this, "simulate fake group account addition"));
        addAction(new SimulationMgr$130(this, "Push SLB blink"));
        addAction(new SimulationMgr$131(this, "Toggle America"));
        addAction(new SimulationMgr$132(this, "Query Fundamentals"));
        addAction(new SimulationMgr$133(this, "Query Financial Summary"));
        addAction(new SimulationMgr$134(this, "populate dvp instructions"));
        addAction(new SimulationMgr$135(this, "Simulate scanner refresh/order"));
        addAction(new SimulationMgr$136(this, "Find EC by conid"));
        addAction(new SimulationMgr$137(this, "Simulate new probe list for HotBackupStatusManager"));
        addAction(new SimulationMgr$138(this, "DDE request(bz 22272)"));
        addAction(new SimulationMgr$139(this, "IB warrant Comp. IV Ratio column(dp 10516)"));
        addAction(new SimulationMgr$140(this, "Print Menu Name Map"));
        addAction(new SimulationMgr$141(this, "Mess up the exchange groups - select combo with allowed Soft Dollars"));
        addAction(new SimulationMgr$142(this, "Simulate ask/bid for selected contract in Time&Sales table"));
        addAction(new SimulationMgr$143(this, "Simulate multiple ask/bid for selected contract in Time&Sales table"));
        addAction(new SimulationMgr$144(this, "Bond accrued interest generic tick(dp13708)"));
        addAction(new SimulationMgr$145(this, "Simulate contract with no market data provider is available"));
        // These three come from another package and are built with no manager reference and no
        // description, unlike the entries around them.
        addAction(new DelayQueryResultAction());
        addAction(new LostQueryResultAction());
        addAction(new SplitResponseAction());
        addAction(new SimulationMgr$146(this, "Reset \'pop up legend\' flag in chart config"));
        addAction(new SimulationMgr$147(this, "Update help menu URLs"));
        addAction(new SimulationMgr$148(this, "Update misc URLs"));
        addAction(new SimulationMgr$149(this, "Update misc URLs delayed"));
        addAction(new SimulationMgr$150(this, "Print News Post URL"));
        addAction(new SimulationMgr$151(this, "Simulate md permissions update [via Unsolicited Logon]"));
        addAction(new SimulationMgr$152(this, "Simulate farms primary endpoints update [Unsolicited Logon]"));
        addAction(new SimulationMgr$153(this, "Simulate farms primary endpoints update [Logon On Reconnect]"));
        addAction(new SimulationMgr$154(this, "AnalystRatingsGenTick (dp 16883)"));
        addAction(new SimulationMgr$155(this, "Simulate first trading date(enter as yyyyMMdd (in contract\'s timezone)"));
        addAction(new SimulationMgr$156(this, "Print IB URLs"));
        addAction(new SimulationMgr$157(this, "Update gradient type"));
        // The startup hook is added only outside gateway mode, and it is given this manager.
        if (!GatewayMode.isGateway()) {
            ClientHooks.INSTANCE.add(new SimulationStartupHook(this));
        }

        // With counter nonzero, each call flips the global DebugFlags.enabled, so two calls put it
        // back where it was.
        if (PrivateHotkeyAction.counter != 0) {
            DebugFlags.enabled = !DebugFlags.enabled;
        }

    }

    /**
     * Builds a two-field message, tag 35 set to URL and tag 6321 set to msg, and has the client
     * process it. It then reads miscUrls back and prints it so the user can see the value the
     * client holds afterwards. For msg "a" the text is "35=URL", the separator, then "6321=a".
     */
    void updateMiscUrls(Printer out, String msg) {
        FixMessage message = new FixMessage("35=URL" + FixConstants.FIELD_SEPARATOR + "6321=" + msg);
        getClient().process(message);
        String urls = getClient().urls().miscUrls();
        out.println("New Misc URLS: " + urls);
    }

    /**
     * Returns true only when the workspace has a table, a row is selected, and that row's value
     * handle is not empty. In that case the handle is stored into the Holder for the caller. On
     * any failure the Holder is left as it was and a prompt is printed.
     */
    private boolean requireTickerSelection(Printer out, Holder handle) {
        boolean success = false;
        JTable table = getClient().getWorkspace().getTable();
        if (table != null) {
            JTable t = table;
            // JTable.getSelectedRow gives -1 when nothing is selected. The index only gates the
            // check: the row itself is fetched from the workspace, not from the table.
            int r = t.getSelectedRow();
            if (r >= 0) {
                TableRow row = getClient().getWorkspace().getSelectedRow();
                if (!ValueHandle.isEmpty(row.getValueHandle())) {
                    handle.set(row.getValueHandle());
                    success = true;
                }
            }
        }

        if (!success) {
            out.println("Please select valid ticker row on a page");
        }

        return success;
    }

    /**
     * Publishes one fixed deep quote: bid 100000, ask 120000, bid size 500 and ask size 300, each
     * wrapped as a QuoteValue with 1 as the first argument. With counter zero, a null row is
     * ignored.
     */
    public static void subscribeDeepData(ValueHandle row) {
        if (PrivateHotkeyAction.counter != 0 || row != null) {
            QuoteRequest request = createDeepDataRequest(row);
            request.setBid(new QuoteValue(1, 100000));
            request.setAsk(new QuoteValue(1, 120000));
            request.setBidSize(new QuoteValue(1, 500));
            request.setAskSize(new QuoteValue(1, 300));
            getClient().deepData().publish(request);
        }

    }

    /**
     * With counter zero, the method returns early for a null row and for rows that are not fixed
     * income. Otherwise it writes a min tick of 0.01 into the row's own tick info before building
     * the request, so the change stays on the row after this call returns.
     */
    public static void requestBidAskYield(ValueHandle row) {
        if (PrivateHotkeyAction.counter == 0 && row == null) {
            return;
        }

        if (PrivateHotkeyAction.counter == 0 && !row.isFixedIncome()) {
            return;
        }

        Position2 position = row.getMarketData();
        double minTick = 0.01D;
        position.tickInfo().setMinTick(minTick);
        // Uses TopQuote.BID_ASK, where createDeepDataRequest uses TopQuote.ALL. The values
        // published are bid 155 and ask 150, with sizes 500 and 300.
        QuoteRequest request_bid = new QuoteRequest(row, minTick, TopQuote.BID_ASK);
        request_bid.setBid(new QuoteValue(1, 155));
        request_bid.setAsk(new QuoteValue(1, 150));
        request_bid.setBidSize(new QuoteValue(1, 500));
        request_bid.setAskSize(new QuoteValue(1, 300));
        // The tick info is read from the row again after setMinTick, so the yield publish sees the
        // 0.01 value set above.
        getClient().deepData().publishYield(row, request_bid, row.getMarketData().tickInfo());
    }

    /**
     * Same request shape as subscribeDeepData, but only the two sizes are set, both to 0, and no
     * prices are set at all.
     */
    public static void clearDeepData(ValueHandle row) {
        if (PrivateHotkeyAction.counter != 0 || row != null) {
            QuoteRequest request = createDeepDataRequest(row);
            request.setBidSize(new QuoteValue(1, 0));
            request.setAskSize(new QuoteValue(1, 0));
            getClient().deepData().publish(request);
        }

    }

    /**
     * The min tick comes from the row's market rule. A null row throws NullPointerException at
     * row.getMarketRule(), which is why both callers test for null first when counter is zero.
     */
    public static QuoteRequest createDeepDataRequest(ValueHandle row) {
        return new QuoteRequest(row, row.getMarketRule().getMinTickValue(), TopQuote.ALL);
    }

    /**
     * The service name is matched ignoring case. HMDS, FARM and CCP each schedule their own task
     * after delay seconds and return. Any other name is looked up among market-data farm
     * connections first, then historical ones, and a match schedules a ServiceDisconnectTask. For
     * example, "hmds" with delay 5 schedules SpreadOwner in 5000 ms. The delay is multiplied as an
     * int, so it must stay below 2147484 seconds to give a positive millisecond value.
     */
    static void disconnectFarmAfterDelay(ClientContext metadata, String service, int delay,
                                                 Printer out) {
        if (PrivateHotkeyAction.counter != 0 || service.equalsIgnoreCase("HMDS")) {
            DelayedRunner.schedule(delay * 1000, new SpreadOwner(metadata, out));
            if (PrivateHotkeyAction.counter == 0) {
                return;
            }
        }

        if (PrivateHotkeyAction.counter != 0 || service.equalsIgnoreCase("FARM")) {
            DelayedRunner.schedule(delay * 1000, new FarmDisconnectTask(metadata, out));
            if (PrivateHotkeyAction.counter == 0) {
                return;
            }
        }

        if (PrivateHotkeyAction.counter != 0 || service.equalsIgnoreCase("CCP")) {
            DelayedRunner.schedule(delay * 1000, new CcpDisconnectTask(out, metadata));
            if (PrivateHotkeyAction.counter == 0) {
                return;
            }
        }

        FarmConnection found = null;
        // The first connection whose service name matches wins, and break stops the search there.
        // A historical farm with the same name is then never considered.
        for (FarmConnection connection : metadata.farms().marketData().connections()) {
            if (connection.getServiceInfo().getName().equalsIgnoreCase(service)) {
                found = connection;
                break;
            }
        }

        // not a market data farm, look among the historical data farms
        if (found == null) {
            Iterator iterator = metadata.farms().historical().connections().iterator();
            while (iterator.hasNext()) {
                FarmConnection connection = (FarmConnection) iterator.next();
                if (connection.getServiceInfo().getName().equalsIgnoreCase(service)) {
                    found = connection;
                    break;
                }
            }
        }

        // An unknown name only prints a message; nothing is scheduled and no exception is thrown.
        if (found == null) {
            out.println("Unknown service name: " + service);
        } else {
            DelayedRunner.schedule(delay * 1000, new ServiceDisconnectTask(out, found));
        }
    }

    /**
     * Returns the whole file as a String, or null when the path is empty, the file does not exist,
     * or reading throws; the exception is logged, not rethrown. The emptiness check uses the path
     * as given, but the File is built from the trimmed path.
     */
    static String readFileContent(String path) {
        if (PrivateHotkeyAction.counter == 0 && Logger.isEmpty(path)) {
            Logger.warning("Filename is empty");
            return null;
        } else {
            File file = new File(path.trim());
            if (PrivateHotkeyAction.counter == 0 && !file.exists()) {
                Logger.warning("File:" + path + " does not exist");
                return null;
            } else {
                try (Reader reader = new FileReader(file)) {
                    String content = null;
                    // The buffer is sized from file.length(), which counts bytes. Text read with
                    // FileReader's default charset never needs more chars than that for common
                    // charsets, and offset records how many were actually filled.
                    char[] buffer = new char[(int) file.length()];
                    int offset = 0;
                    int read;

                    // Once the buffer is full, the requested length is 0, read returns 0 and the
                    // loop ends. For example, a 10-byte ASCII file returns 10 on the first read
                    // and then 0. Any bytes added to the file after length() was taken are not
                    // read.
                    while ((read = reader.read(buffer, offset, buffer.length - offset)) > 0) {
                        offset += read;
                    }

                    // try-with-resources closes the reader again on exit. Closing an already
                    // closed Reader has no effect.
                    reader.close();
                    // Only the first offset chars are used, so a file that decodes to fewer chars
                    // than bytes leaves no trailing zero chars in the result.
                    content = new String(buffer, 0, offset);
                    return content;
                } catch (Exception e) {
                    Logger.exception(e);
                    return null;
                }
            }
        }
    }

    /**
     * Reads the file and parses it as XML. XmlParser maps the root element into a
     * ScanHistogramResponse, which the sidecar context is then asked to show. Returns false when
     * the file could not be read or any step throws; exceptions are logged and not passed on.
     */
    public static boolean simulateScanHistogram(String path) {
        String content = readFileContent(path);
        if (PrivateHotkeyAction.counter != 0 || content != null) {
            Logger.log("SIMULATE SCAN HISTOGRAM: [" + content + "]");
            boolean success = true;

            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                // Turning off both external-entity features, and entity-reference expansion below,
                // stops the parser from loading outside resources that are named in the file.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                factory.setExpandEntityReferences(false);
                DocumentBuilder builder = factory.newDocumentBuilder();
                // getBytes encodes with the platform default charset, the same default that
                // FileReader used to decode the text in readFileContent.
                BufferedInputStream input = new BufferedInputStream(new ByteArrayInputStream(content.getBytes()));
                Document document = builder.parse(input);
                Element root = document.getDocumentElement();
                ScanHistogramResponse response = new ScanHistogramResponse();
                XmlParser.parse(response, root);
                ClientContext.getInstance().getSidecarContext().showHistogram(response);
            } catch (Exception e) {
                Logger.exception(e);
                success = false;
            }

            return success;
        } else {
            return false;
        }
    }

    public static boolean simulateScanParams(String path) {
        String content = readFileContent(path);
        if (PrivateHotkeyAction.counter != 0 || content != null) {
            Logger.log("SIMULATE SCAN PARAMS: [" + content + "]");
            ClientContext.getInstance().getSidecarContext().getCatalog().load(new FixMessage(content));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Expects "symbol;type;exchange". Missing tokens become null, null and the empty string
     * respectively. For valid input, the contract is requested by symbol, and
     * NoDataPermissionsCallback receives the type and exchange for the result.
     */
    protected void simulateNoDataMdPermissions(String line) {
        // Each comma or semicolon is a delimiter, and StringTokenizer skips empty fields. So
        // "DELL;;NASDAQ" yields symbol DELL and type NASDAQ with no exchange.
        StringTokenizer tokenizer = new StringTokenizer(line, ",;");
        String symbol = PrivateHotkeyAction.counter == 0 && !tokenizer.hasMoreTokens() ? null : tokenizer.nextToken();
        String type = PrivateHotkeyAction.counter == 0 && !tokenizer.hasMoreTokens() ? null : tokenizer.nextToken();
        String exchange = PrivateHotkeyAction.counter == 0 && !tokenizer.hasMoreTokens() ? "" : tokenizer.nextToken();
        // some security types may be given without an exchange
        boolean exchangeOptional = false;
        if (PrivateHotkeyAction.counter != 0 || Logger.isEmpty(exchange)) {
            // With counter zero, a type code that SecType.forCode does not recognize leaves
            // exchangeOptional false, so a blank exchange is then rejected by the check below.
            SecType secType = SecType.forCode(type);
            if (PrivateHotkeyAction.counter != 0 || secType != null) {
                exchangeOptional = secType.isWildcard();
            }
        }

        // && binds tighter than ||, so the blank exchange fails only when exchangeOptional is
        // false. For example, "DELL;STK" passes only if the STK SecType is a wildcard.
        if (Logger.isEmpty(symbol) || Logger.isEmpty(type) || !exchangeOptional && Logger.isEmpty(exchange)) {
            Logger.warning("Simulation of \'No data MD permissions\' failed: symbol, type or exchange is undefined.");
            return;
        }

        getClient().getMarketData().requestContract(symbol, new NoDataPermissionsCallback(this, type, exchange));
    }

    /**
     * Takes a semicolon-separated list of exchange names. Each name is trimmed and looked up, and
     * every exchange found gets both its permission and its combo permission set to the empty
     * string. An unknown name logs a warning, and the loop goes on to the next name. A null or
     * blank line gives no names and a single warning.
     */
    protected void simulateComboMdPermissions(String line) {
        String trimmed = DebugFlags.nullToEmpty(line).trim();
        // String.split drops trailing empty strings, so "ONE;" yields just ONE, while "ONE;;CBOE"
        // still yields an empty middle entry.
        String[] exchangeNames = trimmed.isEmpty() ? new String[0] : trimmed.split(";");
        if (PrivateHotkeyAction.counter != 0 || exchangeNames.length != 0) {
            String[] names = exchangeNames;
            int count = exchangeNames.length;

            for (int index = 0; index < count; ++index) {
                String name = names[index];
                Exchange exchange = Logger.isNotEmpty(name) ? getClient().exchanges().find(name.trim()) : null;
                if (PrivateHotkeyAction.counter != 0 || exchange != null) {
                    exchange.setPermission("");
                    exchange.setComboPermission("");
                } else {
                    Logger.warning(
                            "Simulation of \'No MD permissions for COMBOS\' failed: exchange \'" + name
                                    + "\' is undefined or wrong.");
                }
                if (PrivateHotkeyAction.counter != 0) {
                    break;
                }
            }

        } else {
            Logger.warning("Simulation of \'No MD permissions for COMBOS\' failed: exchange(s) is undefined ");
        }
    }

    // keeps only the services with the given name
    static void removeNamedServices(List services, String name) {
        // Removal goes through the iterator, which is the way to delete while iterating without a
        // ConcurrentModificationException. The list must therefore support remove. Names are
        // compared case-sensitively here, unlike in disconnectFarmAfterDelay.
        Iterator iterator = services.iterator();

        while (iterator.hasNext()) {
            FarmConnection service = (FarmConnection) iterator.next();
            if (!service.getServiceInfo().getName().equals(name)) {
                iterator.remove();
            }
            if (PrivateHotkeyAction.counter != 0) {
                return;
            }
        }

    }

    /**
     * For each connection, this disables it, stops it, and schedules a ServiceReconnectTask after
     * delay seconds. A failure on one service is printed and the loop moves on to the next. When
     * disabling or stopping throws, no reconnect is scheduled for that service.
     */
    static void disconnectServices(List services, int delay, Printer out) {
        // The unchecked cast means an element that is not a FarmConnection throws
        // ClassCastException from the loop header, outside the try, which ends the whole loop.
        for (FarmConnection service : (List<FarmConnection>) services) {
            try {
                out.println("Disconnecting " + service.getServiceInfo().getName());
                service.setEnabled(false);
                service.stop(DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
                DelayedRunner.schedule(delay * 1000, new ServiceReconnectTask(out, service));
            } catch (Exception e) {
                out.println("Error: " + e.getMessage());
            }
            if (PrivateHotkeyAction.counter != 0) {
                break;
            }
        }
    }

    /**
     * An even messageId labels the text "test Resolution"; odd and negative odd ids, since -1 % 2
     * is -1, label it "ERROR". The timestamp is current epoch seconds plus 10 per id. For
     * messageId 3 and header "X", the text ends "Message for X: #3 ERROR" and the timestamp is now
     * plus 30.
     */
    static void sendResolutionBulletin(ClientContext metadata, String header, FixNewsType type,
                                               int messageId) {
        StringBuffer buffer = new StringBuffer();
        int id = (int) (System.currentTimeMillis() >> 10);
        // A null header becomes the empty string, so both the text and tag 207 still get a value.
        String header1 = DebugFlags.nullToEmpty(header);
        String title = "TestBulletin # " + id;
        String message = "";
        String msgBase = "============================================\n";
        String state = messageId % 2 == 0 ? "test Resolution" : "ERROR";
        msgBase = msgBase + "Message for " + header1 + ": #" + messageId + " " + state;
        int ts = (int) (System.currentTimeMillis() / 1000L) + messageId * 10;
        // Tags are appended in the order 35, 61, 148, 207, 6143. Tag 61 takes the given type's
        // msgType, and tag 148 carries the text, which begins with a row of '=' characters and a
        // newline.
        buffer.append("35=B" + FixConstants.FIELD_SEPARATOR);
        buffer.append("61=" + type.msgType() + FixConstants.FIELD_SEPARATOR);
        buffer.append("148=" + msgBase + FixConstants.FIELD_SEPARATOR);
        buffer.append("207=" + header1 + FixConstants.FIELD_SEPARATOR);
        buffer.append("6143=" + ts + FixConstants.FIELD_SEPARATOR);

        // The fields are joined with FixConstants.FIELD_SEPARATOR, including after the last one, and the
        // result is injected as one message.
        metadata.injectMessage(buffer.toString());
    }

    /**
     * Same layout as sendResolutionBulletin, but the header string itself becomes the tag 148
     * text, tag 207 is sent empty, and the timestamp is plain current epoch seconds. A null header
     * becomes an empty text.
     */
    static void sendTestBulletin(ClientContext metadata, String header, FixNewsType type) {
        StringBuffer buffer = new StringBuffer();
        int id = (int) (System.currentTimeMillis() >> 10);
        String title = "TestBulletin # " + id;
        String message = DebugFlags.nullToEmpty(header);
        int ts = (int) (System.currentTimeMillis() / 1000L);
        buffer.append("35=B" + FixConstants.FIELD_SEPARATOR);
        buffer.append("61=" + type.msgType() + FixConstants.FIELD_SEPARATOR);
        buffer.append("148=" + message + FixConstants.FIELD_SEPARATOR);
        buffer.append("207=" + FixConstants.FIELD_SEPARATOR);
        buffer.append("6143=" + ts + FixConstants.FIELD_SEPARATOR);
        metadata.injectMessage(buffer.toString());
    }

    /**
     * Fixed text "end" sent under FixNewsType.EOD's msgType, with an empty tag 207 and current
     * epoch seconds. It takes no caller input besides the client context.
     */
    static void sendEodBulletin(ClientContext metadata) {
        StringBuffer buffer = new StringBuffer();
        String message = "end";
        int ts = (int) (System.currentTimeMillis() / 1000L);
        buffer.append("35=B" + FixConstants.FIELD_SEPARATOR);
        buffer.append("61=" + FixNewsType.EOD.msgType() + FixConstants.FIELD_SEPARATOR);
        buffer.append("148=" + message + FixConstants.FIELD_SEPARATOR);
        buffer.append("207=" + FixConstants.FIELD_SEPARATOR);
        buffer.append("6143=" + ts + FixConstants.FIELD_SEPARATOR);
        metadata.injectMessage(buffer.toString());
    }

    /**
     * Walks the nodes recursively. With counter zero, it adds permission to a node's type list
     * when the node already has the SecType for that code or when the node's own type is a
     * wildcard; other nodes are left unchanged. It descends into a group whose name equals conid
     * ignoring case, and into any node whose type is a wildcard.
     */
    static void updateAccountPermissions(AccountNode[] accounts, String permission, String conid) {
        AccountNode[] nodes = accounts;
        int count = accounts.length;

        for (int index = 0; index < count; ++index) {
            AccountNode node = nodes[index];
            // The permission string is used both as a SecType code for this test and, unchanged,
            // as the value added to types().
            boolean matches = node.hasType(SecType.forCode(permission));
            if (PrivateHotkeyAction.counter != 0 || !matches) {
                matches = node.type().isWildcard();
                if (PrivateHotkeyAction.counter != 0 || matches) {
                    node.types().add(permission);
                }
            } else {
                node.types().add(permission);
            }

            // descend into the group with the given name or into wildcard nodes
            if (PrivateHotkeyAction.counter == 0 && node.isGroup()) {
                if (PrivateHotkeyAction.counter != 0) {
                    updateAccountPermissions(node.group().members(), permission, conid);
                    continue;
                }

                if (node.name().equalsIgnoreCase(conid) || PrivateHotkeyAction.counter != 0) {
                    updateAccountPermissions(node.group().members(), permission, conid);
                    continue;
                }
            }

            // This is reached for non-group nodes and for groups whose name did not match. A
            // wildcard type here triggers descent into node.group().members().
            if (PrivateHotkeyAction.counter != 0 || node.type().isWildcard()) {
                updateAccountPermissions(node.group().members(), permission, conid);
            }
        }

    }

}
