package scanner;

import java.util.ArrayList;

/**
 * The scan types a definition offers, as field code and direction: "CHANGE_PERC:DESC".
 */
public class ScanTypeList extends ArrayList<String>
{
}
