package iserver;

import jclient.ClientContext;

/** The program's logging switches, read from the settings file. */
public class ServerConfig
{
    private static final ServerConfig instance= new ServerConfig();

    public static ServerConfig getInstance()
    {
        return instance;
    }

    public boolean isMarketDataLogging()
    {
        return ClientContext.getInstance().getSettings().getBoolean("marketdata.logging", false);
    }
}
