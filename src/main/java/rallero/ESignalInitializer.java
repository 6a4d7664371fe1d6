/*
 * Runs eSignal connection initialization on the worker thread started by ESignalFeed, reaching the
 * connection through ESignalFeed.getConnection. An EsignalInitException is shown to the user as a
 * localized message and then logged, while any other exception is only logged.
 */
package rallero;

import jclient.ClientContext;

import ji18n.Language;

import rallero.esignal.EsignalInitException;

import jutils.Logger;

class ESignalInitializer implements Runnable {

	final ESignalFeed feed;
	
	ESignalInitializer(ESignalFeed feed) {
		this.feed = feed;
	}
	
	public void run() {
		boolean needDebug = ESignalFeed.getConnectionDebugDetailed();
		if (needDebug) {
			Logger.log("eSignal datafeed: Initialization started");
		}
		try {
			ESignalFeed.getConnection(feed).initialize();
			
			if (ESignalFeed.getConnectionDebugDetailed()) {
				Logger.log("eSignal initialization finished");
			}
		}
		catch (EsignalInitException e) {
    		// When the error's key needs a parameter, e.getParameter() is formatted into the inner
    		// message; otherwise the key's text is used as it is.
    		if (!e.getError().isParameterRequired()) {
    			Logger.showMessage(ClientContext.getMainFrame(), Language.format("Esignal_initialization_failed", 
    					new String[]{Language.get(e.getError().getLanguageKey())}));
	        }
        	else {
        		Logger.showMessage(ClientContext.getMainFrame(), Language.format("Esignal_initialization_failed", 
        				new String[]{Language.format(e.getError().getLanguageKey(), 
    						new String[]{e.getParameter()})}));
        	}
            
            Logger.log("eSignal initialization failed. Reason: "+ e.getMessage());
            
			return;
		}
		catch (Exception e) {
            Logger.logException("eSignal initialization failed. Reason: "+ e.getMessage(), e);
		}			
	
	}
}
