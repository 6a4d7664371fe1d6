package rallero;

import java.util.ArrayList;

/** A list of indexes, read from text such as "SPX@CBOE=SPX,VIX@*=$VIX,*@LSE=". */
public class ArIndexes extends ArrayList<Index> {
    public ArIndexes(String text) {
        for (String entry : text.split(",")) {
            int at = entry.indexOf('@');
            int eq = entry.indexOf('=');
            if (at > 0 && eq > at)
                add(new Index(entry.substring(0, at).trim(), entry.substring(at + 1, eq).trim(), entry.substring(eq + 1).trim()));
        }
    }
}
