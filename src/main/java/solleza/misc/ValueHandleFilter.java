/*
 * Contract for filtering value handles: readiness, acceptance test, and handling.
 */
package solleza.misc;

import jclient.ValueHandle;

public interface ValueHandleFilter {
    public boolean isReady();
    public void handle(ValueHandle tick);
    public boolean accepts(ValueHandle tick);
    public String toString();
}
