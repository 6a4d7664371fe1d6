package solleza.xml;

/** The close of a trading session. */
public class Close extends Event {
}
