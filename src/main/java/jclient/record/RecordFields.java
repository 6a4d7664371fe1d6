package jclient.record;

import java.util.Collections;
import java.util.List;

/**
 * Lists of record fields.
 */
public class RecordFields
{
	public static final List NONE= Collections.EMPTY_LIST;
}
