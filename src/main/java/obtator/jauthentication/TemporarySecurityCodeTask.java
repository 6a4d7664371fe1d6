package obtator.jauthentication;

import java.math.BigInteger;
import java.security.MessageDigest;

import ji18n.Language;
import jutils.Logger;

/**
 * Asks the user for the temporary security code and sends the hashed
 * response back through the callback.
 */
class TemporarySecurityCodeTask implements Runnable
{
	private final AuthCallback callback;
	private final AuthContext      context;

	final SecurityCodeSession request;
	
    public TemporarySecurityCodeTask(SecurityCodeSession request, AuthCallback callback, AuthContext context)
	{
        this.request = request;
		this.callback = callback;
        this.context = context;
	}

	public void run()
	{
		try
		{
			DialogHelper.runOnEventThread(DialogHelper.getOwner(), new SecurityCodeAction(this));
		} 
		catch (Exception e)
		{
			Logger.exception(e);
		}
	}
	
    private void sendSecurityCodeResponse() {
        try {
            final AuthInput input = DialogHelper.askForInput(DialogHelper.getOwner(),
                    Language.get("Enter_temporary_security_code"), null);
            if (input == null || input.isCancelled()) {
                // A closed input returns without notifying the callback. A cancel, or no input
                // at all, is reported.
                if (input != null && input.isClosed()) {
                    return;
                }
                callback.cancel();
                return;
            }
            String tempSecurityCode = input.getValue();
            Logger.log("Temporary security code: ***");
            if (tempSecurityCode == null) {
                tempSecurityCode = "";
            }
            // The response is the SHA-1 hash of the padded challenge followed by the padded code.
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");

            // The challenge must be hex text. Anything else throws NumberFormatException, which is
            // only logged, and nothing is sent.
            BigInteger s = new BigInteger(SecurityCodeSession.getChallenge(request), 16);
            // The code is read as an unsigned big-endian number. An empty code becomes zero, and
            // non-ASCII characters are encoded as '?'.
            BigInteger p = new BigInteger(1, tempSecurityCode.getBytes("US-ASCII"));

            sha1.update(BigIntegerUtil.pad(s.toByteArray()));
            sha1.update(BigIntegerUtil.pad(p.toByteArray()));

            BigInteger result = new BigInteger(1,sha1.digest());

            Logger.log("Response: ***");
            final SecurityCodeSession response = new SecurityCodeSession(3, SecurityCodeSession.getSessionId(request));
            // The digest is sent as lowercase hex without leading zeros, so it can be shorter than
            // 40 characters.
            response.setResponse(result.toString(16));
            // The auth timeout restarts just before the response is sent.
            context.resetTimeout();
            callback.send(response);
        } catch (Exception e) {
            Logger.exception(e);
        }
    }	
	
	static void runSecurityCodeTask(TemporarySecurityCodeTask task)
	{
		task.sendSecurityCodeResponse();
	}
}
