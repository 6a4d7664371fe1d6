package veldaren;

import java.text.NumberFormat;
import java.util.Locale;

/** Number formats of the entry components. */
public class ComponentFormats {

    /** Whole sizes, with thousands separators. */
    public static final NumberFormat SIZE = NumberFormat.getIntegerInstance(Locale.US);

}
