/*
 * Checks AbstractServiceConnection.isCandidateValid, which decides whether a farm candidate is
 * tried natively. A null or disabled candidate is rejected, as is a candidate that points at the
 * relay endpoint, whether the relay is named by host name or by its resolved address.
 */
package jconnection.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.InetAddress;

import org.junit.Test;

import obtator.jconnection.Endpoint;

/** A farm candidate is tried natively only when it is usable and is not the ccp relay itself. */
public class CandidateValidityTest
{
    private static final int PORT= 7496;

    @Test
    public void missingOrDisabledCandidateIsNotUsed()
    {
        // A relay on another port, so a valid candidate is never mistaken for it.
        Endpoint relay= new Endpoint("localhost", 4000, false);
        // A missing candidate is rejected.
        assertFalse(AbstractServiceConnection.isCandidateValid(null, relay));

        SocketCandidate candidate= new SocketCandidate(new Endpoint("localhost", PORT, false));
        assertTrue(AbstractServiceConnection.isCandidateValid(candidate, relay));
        // Disabling an otherwise valid candidate makes it invalid.
        candidate.setDisabled(true);
        assertFalse(AbstractServiceConnection.isCandidateValid(candidate, relay));
    }

    @Test
    public void relayItselfIsNotACandidate() throws Exception
    {
        SocketCandidate candidate= new SocketCandidate(new Endpoint("localhost", PORT, false));
        // the same host under another name: its address
        String address= InetAddress.getByName("localhost").getHostAddress();
        assertFalse(AbstractServiceConnection.isCandidateValid(candidate, new Endpoint("localhost", PORT, false)));
        // The relay given by address still matches the candidate named by host name, so the
        // comparison uses resolved addresses.
        assertFalse(AbstractServiceConnection.isCandidateValid(candidate, new Endpoint(address, PORT, false)));
        // With the same host but another port, the candidate is no longer the relay.
        assertTrue(AbstractServiceConnection.isCandidateValid(candidate, new Endpoint(address, PORT + 2, false)));
    }
}
