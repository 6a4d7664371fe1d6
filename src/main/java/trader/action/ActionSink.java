package trader.action;

/** An action whose label follows the state it toggles. */
public interface ActionSink {

    void setName(String name);

}
