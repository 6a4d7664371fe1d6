package solleza;

/**
 * The client's session with the history service; the program's context is one.
 */
public interface HmdsSession {
}
