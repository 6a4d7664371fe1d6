package jsecdef;

import java.util.ArrayList;

/**
 * The contracts of a reply.
 */
public class SecDefList extends ArrayList<SecDef>
{
}
