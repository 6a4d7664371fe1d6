package jconnection.service;

import static feature.ClientFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;

import feature.ClientFixture;
import jclient.ClientContext;
import jclient.ValueHandle;

/** The farm connection through the start: reconnecting after a drop, the relay leg, its routing table, the queue and the logs. */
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

	@Test
	public void refusedFarmPortFallsBackToTheRelayWhichRoutesTheService() throws Exception
	{
		fixture.startBackend("relay.port", "0", "routing.relay", "MARKET_DATA");
		int closed;
		try(ServerSocket socket= new ServerSocket(0))
		{
			closed= socket.getLocalPort();
		}
		ClientContext context= fixture.start("contracts", "ES", "backend.port", "" + closed, "ccp.port", "" + fixture.backend.getRelayPort());
		assertEquals("Connected (ccp@localhost:" + fixture.backend.getRelayPort() + ")", status());
		JTable table= context.getWorkspace().getTable();
		waitFor(() -> table.getRowCount() == 1 && !"".equals(table.getValueAt(0, 3)));
		// the relay's session serves market data, so no native candidate is picked while on it
		waitFor(() -> "ccp-1".equals(context.getServiceControl().getRoute(new RoutingRequest("ccp-1", ServiceType.MARKET_DATA))));
	}
}
