package jsecdef;

import java.util.ArrayList;

/**
 * Contract definitions, as a menu hands over the chosen ones.
 */
public class DefinitionList extends ArrayList<Definition>
{
}
