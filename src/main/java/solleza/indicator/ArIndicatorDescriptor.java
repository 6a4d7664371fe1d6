package solleza.indicator;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicators a chart offers, in the order they are listed.
 */
public class ArIndicatorDescriptor {
    private final List<IndicatorDescriptor> descriptors = new ArrayList<IndicatorDescriptor>();

    public void add(IndicatorDescriptor descriptor) {
        descriptors.add(descriptor);
    }

    public IndicatorDescriptor[] getDescriptors() {
        return descriptors.toArray(new IndicatorDescriptor[0]);
    }

    /** null when no indicator has the class. */
    public IndicatorDescriptor findByClassName(String className) {
        for (IndicatorDescriptor descriptor : descriptors) {
            if (descriptor.getClassName().equals(className))
                return descriptor;
        }
        return null;
    }
}
