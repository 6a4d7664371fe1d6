package jconnection.service;

import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jclient.ClientContext;
import jclient.ValueHandle;

import obtator.jconnection.DisconnectReason;

import rallero.FarmConnection;

/**
 * The farm connection through the start: reconnecting after a drop or a stop, the relay leg, its routing table, the
 * queue, the logs, the back-off and the retry after a login time-out.
 */
public class ReconnectTest
{
	@Rule
	public ClientFixture fixture= new ClientFixture();

	private static String status()
	{
		return ClientFixture.find(ClientContext.getMainFrame().getContentPane(), JLabel.class, "status").getText();
	}

	@Test
	public void droppedConnectionReconnectsAndQueuedRequestsAndQuotesResume() throws Exception
	{
		ClientContext context= fixture.start("contracts", "ES", "reconnect.delay", "2000");
		JTable table= context.getWorkspace().getTable();
		waitFor(() -> table.getRowCount() == 1 && !"".equals(table.getValueAt(0, 3)));

		fixture.backend.dropConnections();
		waitFor(() -> status().startsWith("Disconnected (DISCONNECT_ON_BROKEN_SOCKET)"));
		// asked while the connection is down: queued, then sent once it is back
		AtomicReference<ValueHandle> aapl= new AtomicReference<ValueHandle>();
		context.getMarketData().requestContract("AAPL", aapl::set);
		waitFor(() -> status().startsWith("Connected (native@"));
		waitFor(() -> aapl.get() != null);

		String last= (String)table.getValueAt(0, 3);
		waitFor(() -> !last.equals(table.getValueAt(0, 3)));
		String in= new String(Files.readAllBytes(new File(fixture.logDir, "svc_in.log").toPath()));
		String out= new String(Files.readAllBytes(new File(fixture.logDir, "svc_out.log").toPath()));
		assertTrue(out.contains("35=c\u000155=AAPL"));
		assertTrue(in.contains("35=d\u000155=AAPL"));
	}

	private static int closedPort() throws IOException
	{
		try(ServerSocket socket= new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
	}

	private static int count(File log, String text)
	{
		try
		{
			return new String(Files.readAllBytes(log.toPath())).split(text, -1).length - 1;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/** As the simulation console's farm disconnect: the session ends with no loss reported, then the farm connects again. */
	@Test
	public void stoppedFarmThatConnectsAgainAsksForTheQuotesOnceMore() throws Exception
	{
		ClientContext context= fixture.start("contracts", "ES");
		JTable table= context.getWorkspace().getTable();
		waitFor(() -> table.getRowCount() == 1 && !"".equals(table.getValueAt(0, 3)));
		File out= new File(fixture.logDir, "svc_out.log");
		int subscriptions= count(out, "35=V");

		FarmConnection farm= context.farms().marketData().connections().get(0);
		farm.stop(DisconnectReason.DISCONNECT_NO_DISCONNECT_STATUS);
		farm.connect();
		waitFor(() -> count(out, "35=V") >= 2 * subscriptions);
		SwingUtilities.invokeAndWait(() -> { });
		String last= (String)table.getValueAt(0, 3);
		waitFor(() -> !last.equals(table.getValueAt(0, 3)));
		assertEquals(2 * subscriptions, count(out, "35=V"));
	}

	@Test
	public void refusedAttemptsLengthenThePauseBeforeTheNext() throws Exception
	{
		BackoffTimer backoff= fixture.login("backend.port", "" + closedPort()).farms().marketData().connections().get(0).getBackoff();
		// the pause after a failure doubles only when an attempt was made since the last one
		waitFor(() -> backoff.onDisconnected() > 1000);
	}

	@Test
	public void farmRefusedUntilTheCandidatesRanOutConnectsOnceAllowed() throws Exception
	{
		ClientContext context= fixture.login("service.market_data.enabled", "false");
		FarmConnection farm= context.farms().marketData().connections().get(0);
		waitFor(() -> farm.getConnectionState() == ServiceConnection.ServiceConnectionState.DISCONNECTED);
		AbstractServiceConnection.fireNativeFuse(farm);
		context.getSettings().set("service.market_data.enabled", "true");
		waitFor(ClientFixture::mainWindowShows);
		assertTrue(status().startsWith("Connected (native@"));
	}

	@Test
	public void loginTimeOutWithoutARelayTriesTheFarmAgain() throws Exception
	{
		fixture.login("user", "mute", "password", "mute123", "auth.timeout", "300");
		ClientFixture.answer(ClientFixture.waitForDialog("did not answer the login in time"), null, true);
		ClientFixture.waitForDialog("did not answer the login in time");
	}

	@Test
	public void refusedFarmPortFallsBackToTheRelayWhichRoutesTheService() throws Exception
	{
		fixture.startBackend("relay.port", "0", "routing.relay", "MARKET_DATA");
		ClientContext context= fixture.start("contracts", "ES", "backend.port", "" + closedPort(), "ccp.port", "" + fixture.backend.getRelayPort());
		assertEquals("Connected (ccp@localhost:" + fixture.backend.getRelayPort() + ")", status());
		JTable table= context.getWorkspace().getTable();
		waitFor(() -> table.getRowCount() == 1 && !"".equals(table.getValueAt(0, 3)));
		// the relay's session serves market data, so no native candidate is picked while on it
		waitFor(() -> "ccp-1".equals(context.getServiceControl().getRoute(new RoutingRequest("ccp-1", ServiceType.MARKET_DATA))));
	}
}
