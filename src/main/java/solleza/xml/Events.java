package solleza.xml;

import java.util.ArrayList;

/** The events of a result set, in the order the service sent them. */
public class Events extends ArrayList<Event> {

    public Events(final int capacity) {
        super(capacity);
    }
}
