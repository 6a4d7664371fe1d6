package obtator.jconnection;

import obtator.jauthentication.AuthSettings;

/** The service's side of one session: who hears of a failed login, and where its messages go. */
public interface ConnectionHandle
{
    AuthSettings getAuthSettings();

    void onMessage(String message);
}
