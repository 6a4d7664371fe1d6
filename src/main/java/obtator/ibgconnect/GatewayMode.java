package obtator.ibgconnect;

import jclient.ClientContext;

/** Whether the program runs as a gateway, without its trading windows (settings key gateway). */
public class GatewayMode {

    public static boolean isGateway() {
        return ClientContext.getInstance().getSettings().getBoolean("gateway", false);
    }
}
