package feature.messages;

import java.awt.Window;

/**
 * Told when a message window is shown or hidden.
 */
public interface MessageWindowListener {

    void windowChanged(MessageSource source, Window target);

}
