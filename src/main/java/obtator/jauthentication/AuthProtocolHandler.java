/*
 * Drives the client side of server authentication. handleAuthStartMessage parses the NS_AUTH_START
 * text and picks a protocol: version 0 sends a legacy AuthenticationRequest, and any other version
 * passes the decoded config through handleAuthStart to sendAuthQuery, which starts an AuthQuery.
 * processMessage relies on that call having run first, because it routes incoming packets by the
 * protocolVersion it stored: version 0 goes to the challenge/result dispatcher and version 1 to
 * the XYZ message parser. Outgoing data is wrapped with a "#%#%" plus length header and sent
 * through the AuthHost, and incoming packets are read past the same 8-byte header.
 */
package obtator.jauthentication;

import java.awt.Component;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.StringTokenizer;

import obtator.iserver.ServerSessions;
import obtator.jclient.login.LoginSettings;
import jutils.Logger;

public class AuthProtocolHandler extends AuthProtocolBase {

    /**
     * 24 * 60 * 60 * 1000 milliseconds.
     */
    private static final long MILLIS_PER_DAY = 86400000;
    
	private static final int AUTHENTICATION_REQUEST_ID     = 1690;
    /**
     * Message class ids follow on from 1690: challenge is 1691, answer is 1692 and result is 1693.
     */
    public static final int AUTH_CHALLENGE_ID             = AUTHENTICATION_REQUEST_ID+1;
    public static final int CHALLENGE_ANSWER_ID           = AUTH_CHALLENGE_ID+1;
    public static final int AUTH_RESULT_ID                = CHALLENGE_ANSWER_ID+1;
    
    private static final int PASSWORD_WARNING_DAYS = 14;

    /**
     * Static, so it is shared by every handler; it serves as the PC whenever no server session is
     * active.
     */
    private static BigInteger fallbackPc;

    // The most recently received PC.
    private static BigInteger pc;

    /**
     * The static pc is shared by all handlers and written only by updatePc; handleAuthStartMessage
     * falls back to it when the start message carries no PC.
     */
    public static BigInteger getPc() {
        return pc;
    }

    private AuthSettings getSettings() { return host.getSettings(); }
    private LoginSettings getLoginSettings() { return host.getLoginSettings(); }
    
    private final AuthHost host;
    /**
     * Set by each handleAuthStartMessage call and read by processMessage; it stays 0 until the
     * first start message, so earlier packets go to the legacy dispatcher.
     */
    private int protocolVersion;
    /**
     * Kept so processXyzMessage can hand the current query to each decoded message; it is replaced
     * on every sendAuthQuery.
     */
    private AuthQuery authQuery;
    private MessageParser messageParser = new MessageParser();
	private final AuthCallback authCallback;

    public AuthProtocolHandler(AuthHost host) {
    	authCallback = new AuthCallbackAdapter(this);
    		
    	this.host = host;
	}

	/**
	 * Reads the current server session's PC while that session is active, and otherwise the static
	 * fallback that setPc stores when no session is active.
	 */
	public static BigInteger getActivePc() {
        return ServerSessions.current().isActive() ? ServerSessions.current().getPc() : fallbackPc;
    }

    public void setPc(BigInteger newPc) {
        if (ServerSessions.current().isActive()) {
        	ServerSessions.current().setPc(newPc);
        } else {
            fallbackPc = newPc;
        }
    }
    
    /**
     * Stores the most recently received PC, warning when it changes.
     * @param value the value to set, may be null.
     */
    public void updatePc(BigInteger value) {
        // A warning is logged only when both the old and new values are non-null and differ; null
        // on either side just sets pc, so passing null clears it.
        if (value != null
                && pc != null
                && !value.equals(pc)) {
            Logger.warning("PC is being changed unexpectedly from [" + pc + "] to ["+value+"]");
        }
        pc = value;
    }
    
    public void handleAuthStartMessage(String nsAuthMode, String nsAuthStartMessage, AuthContext context) {
        
        // The fields, in order, are protocol version, config (default 1), password time to expiry
        // in ms, and PC. Integer.parseInt and Long.parseLong throw NumberFormatException on a
        // non-numeric field.
        StringTokenizer st = new StringTokenizer(nsAuthStartMessage, ";");
        protocolVersion = 0;
    	
        // The protocol version is optional.
        if ( st.hasMoreTokens() )
        	protocolVersion = Integer.parseInt(st.nextToken());
        Logger.log("Received NS_AUTH_START: "+protocolVersion);

        // Version 0, which includes an empty message, takes the legacy path and ignores all later
        // fields.
        if (protocolVersion == 0) {
            sendAuthenticationRequest();
            return;
        }

        int config = 1;
        if ( st.hasMoreTokens() )
            config = Integer.parseInt(st.nextToken());

        if ( st.hasMoreTokens() ) {
            // Optional time until the user's password expires.
            long pwdTimeToExpiryMs = Long.parseLong(st.nextToken());
            // This gives whole days left plus one: 1 ms gives 1 day, exactly 13 days gives 14 and
            // still warns, and exactly 14 days gives 15 and does not. A warning therefore appears
            // when less than 14 full days remain.
            long pwdTimeToExpiryDays = (pwdTimeToExpiryMs / MILLIS_PER_DAY) + 1;  
            Logger.log("pwd time to expiry ms: "+pwdTimeToExpiryMs +" days: "+pwdTimeToExpiryDays);

            if ((pwdTimeToExpiryMs <= 0) || (pwdTimeToExpiryDays <= PASSWORD_WARNING_DAYS)) {
                if(pwdTimeToExpiryMs <= 0) {
                    PasswordDialogs.showPasswordExpired((Component) null);
                }
                else {
                    PasswordDialogs.showExpiryWarning(pwdTimeToExpiryDays, null);
                }
            }
        }

        int version = Integer.parseInt(nsAuthMode);
        BigInteger pc = null;

        // The PC is read only when nsAuthMode, which is parsed separately, is 8 or more; with a
        // lower mode a fourth field is ignored.
        if(version >= 8 && st.hasMoreTokens()) {
            String temp = st.nextToken();
            pc = BigIntegerUtil.parse(temp, 10, "Failed to decode pc:"+temp);
        }

        // Without a PC in the message fall back to the most recent one.
        if (pc == null)
        	pc = AuthProtocolHandler.pc;
        
        // The config goes to handleAuthStart as tokenTypeNS, where its hex digits become the
        // password, soft-token and token modes.
        handleAuthStart(version, config, pc, context, host.getInitialTokenType());
    }

    /**
     * Deal with authentication messages from the server.
     */
    public void processMessage(byte[] message, int length) throws Exception {
    	// Any version other than 0 or 1 drops the message without an error.
    	if(protocolVersion == 0)
    	{
    		dispatchMessage(message, length);
    	}
    	else if(protocolVersion == 1)
    	{
    		processXyzMessage(message, length);
    	}
    }
    
    @Override
    protected void sendAuthQuery(int authMode, int pwdNS, int tokenNS,
            int softTokenNS, BigInteger pc, AuthContext context) {
        try {
            // The query is stored in the field before start is called, so XYZ messages that arrive
            // afterwards can reach it.
            authQuery = new AuthQuery(getLoginSettings());
            authQuery.setVersion(authMode);
            authQuery.setPc(pc);
            // The query receives both the PC from the start message and the session's active PC.
            authQuery.setActivePc(getActivePc());
			authQuery.setPasswordMode(pwdNS);
			authQuery.setTokenMode(tokenNS);
			authQuery.setSoftTokenMode(softTokenNS);
			
		    authQuery.start(authCallback, context);
            
        } catch (Exception e) {
            reportError("Failed to send AUTH_QUERY - "+ e);
        }
    }

    /**
     * Send the authentication request block to the server.
     */
    private void sendAuthenticationRequest()
    {
        try
        {
            AuthenticationRequest authenticationRequest = new AuthenticationRequest(getLoginSettings().getUserName());
            // PacketCodec encodes the payload with the request id, and sendPacket then wraps it
            // with the 8-byte header.
            sendPacket(new PacketCodec(AUTHENTICATION_REQUEST_ID, authenticationRequest.toBytes()).encode());
        }
        catch(Exception e)
        {
            reportError("Failed to send AuthenticationRequest - " + e);
        }
    }

    /**
     * Dispatch a block of data from the server a suitable handler.
     */
    private void dispatchMessage(byte[] message, int length) {
        // Bytes 0 to 7 hold the "#%#%" marker and the length, so the class id is the 4 bytes at
        // offsets 8 to 11, converted by PacketCodec.toInt; the message must be at least 12 bytes
        // long.
        byte[] classIdBytes = new byte[4];
        for (int i = 0; i<classIdBytes.length; i++) {
            classIdBytes[i] = message[i+8];
        }
        int classId = PacketCodec.toInt(classIdBytes);
        switch(classId) {
            case AUTH_CHALLENGE_ID:
                Logger.log("Received AUTH_CHALLENGE_PACKET");

                AuthChallenge challenge = new AuthChallenge();
                // Parsing starts at offset 8, past the header; a challenge that fails to parse is
                // reported and no answer is sent.
                if (challenge.parse(length,message,8) == true)
                    sendChallengeAnswer(challenge);
                else
                    reportError("Parsit() failed");
                break;
                
            case AUTH_RESULT_ID:
                Logger.log("Received AUTH_RES");
                final AuthResult authResult = new AuthResult();
                authResult.parse(length,message,8);
                // A failed result is passed to the settings through authenticationFailed rather
                // than reported through reportError.
                if (authResult.isSuccess()) {
                    host.onAuthenticationCompleted();
                } else {
                    getSettings().authenticationFailed();
                }
                break;
                
            default:
                reportError("Received unknown class id " + classId);
        }
    }
    
    /**
     * Send an answer to the server's authentication challenge.
     */
    private void sendChallengeAnswer(AuthChallenge challenge) {
        try {
            byte[] serverChallenge = challenge.getChallenge();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so that charset affects the digest.
            byte[] digest = md5.digest(getLoginSettings().getPassword().getBytes());
            byte[] xorBuffer = new byte[16];
            // The answer is MD5(challenge XOR MD5(password)) over 16 bytes, which is the MD5
            // length, so the server challenge must be at least 16 bytes. digest resets the
            // MessageDigest, so the same instance can hash twice.
            for(int i=0;i<16;i++)
            {
                xorBuffer[i] =(byte)( serverChallenge[i] ^ digest[i]);
            }
            xorBuffer = md5.digest(xorBuffer);
            ChallengeAnswer challengeAnswer = new ChallengeAnswer(xorBuffer, challenge.getId());
            sendPacket(new PacketCodec(CHALLENGE_ANSWER_ID, challengeAnswer.toBytes()).encode());
        } catch (Exception e) {
            reportError("Failed to send challenge answer - "+ e);
        }
    }
    
    private void processXyzMessage(byte[] message, int length) throws Exception 
    {
        // Drops the 8-byte header; a length under 8 makes the array size negative and throws.
        byte[] rawMessage = new byte[length-8];
    
        for (int i=0,j=8; i<rawMessage.length; i++,j++) {
            rawMessage[i] = message[j];
        }
        
    	XyzMessage xyzMessage = messageParser.parse(rawMessage);
    	Logger.log("processXYZMessage: " + (xyzMessage == null ? "n/a" : xyzMessage.getName()) + " protocol version: "
                + (authQuery != null ? (""+authQuery.getProtocolVersion()) : "n/a"));
    	if(xyzMessage != null)
    	{
    		xyzMessage.process(authQuery, authCallback, host.getSessionContext());
    	}
    	else
    	{
    		// This exception leaves through processMessage to its caller, unlike send failures,
    		// which go to reportError.
    		throw new Exception("Unable to decode XYZ message, aborting authentication.");
    	}
    }
    
    private void sendXyzMessage(XyzMessage msg)
    {
        Logger.log("sendXYZMessage: " + msg.getName());
        try
        {
            sendPacket(msg.toBytes());
        }
        catch (Exception e)
        {
            reportError("Failed to send XYZ message - "+ e);
        }
    }
    
    @Override
    protected void reportErrorWithCause(String error, Exception e) {
    	StringBuilder err = new StringBuilder();
		err.append(error);
		// Appends " - " and the cause only when one is given, then hands the text to the settings.
		err.append(e == null ? "" : " - "+e);
		final String errorMessage = err.toString();    		
		getSettings().reportError(errorMessage);
	}
    
    /**
     * Wraps the contents with the packet header and sends them through the host.
     * @param contents
     * @throws Exception
     */
    private void sendPacket(byte[] contents) throws Exception {
        final byte[] packet = wrapPacket(contents);
        host.send(packet);
    }
    
    /**
     * Returns a byte array wrapping contents with a header specifying 
     * the packet length. Header: "#%#%XXXX" where XXXX is the length 
     * of the contents array as 4 bytes.
     */
    public static byte[] wrapPacket(byte[] contents) {
    	// The total size is the 8-byte header plus the contents: 3 content bytes give an 11-byte
    	// packet whose length field holds 3.
    	byte[] packet = new byte[8+contents.length];
    	
        byte[] headerId = 
        {
            '#','%','#','%',
        };
        
        int packetLength = contents.length;
        
        for(int i=0;i<4;i++)
        {
        	packet[i] = headerId[i];
        }
        
        // The byte order of the length field is whatever PacketCodec.toBytes produces; its first
        // four bytes are copied.
        byte[] packetLengthBytes = PacketCodec.toBytes(packetLength);
        
        for(int i=0;i<4;i++)
        {
        	packet[i+4] = packetLengthBytes[i];
        }
        
        for(int i=0;i<packetLength;i++)
        {
        	packet[i+8] = contents[i];
        }
        return packet;
    }

    /**
     * These static accessors expose private state and the private sendXyzMessage to other classes
     * in the package.
     */
    static void sendXyzMessageFor(AuthProtocolHandler handler, XyzMessage msg) {
        handler.sendXyzMessage(msg);
    }

    static AuthSettings getSettings(AuthProtocolHandler handler) {
        return handler.getSettings();
    }

    static AuthQuery getAuthQuery(AuthProtocolHandler handler) {
        return handler.authQuery;
    }

    static AuthHost getHost(AuthProtocolHandler handler) {
        return handler.host;
    }
}
