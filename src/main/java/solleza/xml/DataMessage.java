package solleza.xml;

/** A bar, sample, depth or quote message of a data stream. */
public class DataMessage {
}
