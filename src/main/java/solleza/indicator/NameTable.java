package solleza.indicator;

import com.ib.support.indicator.LinePredicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The display names of an indicator's lines, by their internal ids.
 */
public class NameTable {
    private final NamePair[] names;

    public NameTable(NamePair[] names) {
        this.names = names;
    }

    /** The external names of the lines listed in lineIds (comma separated) that the predicate accepts, in table order. */
    public String[] findNames(String lineIds, LinePredicate predicate) {
        List<String> ids = Arrays.asList(lineIds.split(","));
        List<String> found = new ArrayList<String>();
        for (NamePair pair : names) {
            if (ids.contains(pair.getInternalName()) && predicate.accepts(pair.getInternalName()))
                found.add(pair.getExternalName());
        }
        return found.toArray(new String[0]);
    }
}
