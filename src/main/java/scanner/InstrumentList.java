package scanner;

import java.util.ArrayList;

/**
 * The instruments of a product.
 */
public class InstrumentList extends ArrayList<ScannerListItem>
{
}
