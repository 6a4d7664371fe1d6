/*
 * Splits a packed authentication config into password, soft-token and token modes. It refuses a
 * temporary soft token when the initial token type is permanent, and otherwise hands the three
 * modes to the subclass's sendAuthQuery. Errors go through reportError, which forwards to the
 * subclass's reportErrorWithCause with no cause.
 */
package obtator.jauthentication;

import java.io.Serializable;
import java.math.BigInteger;

import jutils.Logger;
import obtator.jutils.TextUtil;

public abstract class AuthProtocolBase {
    /**
     * The *_PERMANENT values act as place-value divisors in handleAuthStart: dividing by 0x1, 0x10
     * or 0x100 and masking with 0xF picks the first, second or third hex digit of the config.
     */
    public static final int PWD_PERMANENT   = 0x1;
    public static final int SOFT_PERMANENT  = 0x10;

    public static final int TOKEN_PERMANENT   = 0x100;

    protected static final int PWD_TEMPORARY = 4;
    protected static final int SOFT_TEMPORARY = 4;

    protected static final int TOKEN_TEMPORARY = 8;
    
    protected void handleAuthStart(int authMode, int tokenTypeNS, BigInteger pc, AuthContext context, TokenType initialTokenType) {
    	// For a config of 0x123 (291), pwd is 3, soft is 2 and token is 1.
    	int pwdNS = (tokenTypeNS / PWD_PERMANENT) & 0xF;
        int softTokenNS = (tokenTypeNS / SOFT_PERMANENT) & 0xF;
        int tokenNS = (tokenTypeNS / TOKEN_PERMANENT) & 0xF;
        
        Logger.debug(TextUtil.concat(new Serializable[]{" NS_AUTH_START config=",
        		tokenTypeNS,
        		" version=",
        		authMode,
        		" pwd=",
        		pwdNS,
        		" soft=",
        		softTokenNS,
        		" token=",
        		tokenNS,
        		" initialTokenType=",
        		initialTokenType}));
        
        // with a permanent initial token type the soft token must be permanent too
         
        if (TokenType.isPermanent(initialTokenType)) {
        	boolean softTokenTemporary = !TokenType.isPermanent(softTokenNS);
        	
        	if (softTokenTemporary) {
                String errorMessage = TextUtil.concat(new Serializable[]{"Soft token=", softTokenNS,
                        " received instead of expected permanent for "+context.getName()});
                Logger.warning(errorMessage);
                reportError(errorMessage);
                // Returning here skips sendAuthQuery, so the warning and error report are the only
                // outcome.
                return;
            }        	
        }
        
        sendAuthQuery(authMode, pwdNS, tokenNS, softTokenNS, pc, context);
    }
    
    protected abstract void sendAuthQuery(int authMode, int pwdNS, int tokenNS,
            int softTokenNS, BigInteger pc, AuthContext context);
    
    // Helpers
    
    protected void reportError(String error) {
        reportErrorWithCause(error, null);
    }
    
    protected abstract void reportErrorWithCause(String error, Exception e);    
    
    public static void main(String[] args) {
        int nsMode = 520;

        // TEST
        int pwdNS       = nsMode & 0xf;
        // 520 is 0x208, so this prints pwd 8, soft 0, token 2.
        int softTokenNS = (nsMode / SOFT_PERMANENT  ) & 0xf;
        int tokenNS     = (nsMode / TOKEN_PERMANENT ) & 0xf;
        Logger.log(TextUtil.concat(new Serializable[]{" config=", nsMode, " pwd=", pwdNS, " soft=",
                softTokenNS, ", token=", tokenNS}));
        // /TEST
    }
}
