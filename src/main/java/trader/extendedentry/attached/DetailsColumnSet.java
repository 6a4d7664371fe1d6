/*
 * Attachable type for the details columns, tagged DETAILS with DETAILS_DEFAULT as its default. It
 * keeps the base null editor, so it never opens an extended entry.
 */
package trader.extendedentry.attached;

import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;

public class DetailsColumnSet extends AttachedType {
    /**
     * The same array is returned on each call, so callers must not change it.
     */
    private static final int[] columnIds = new int[] { 3913, 3912, 3916, 3917,
            3210, 3914, 3915, 3220, 3230, 3900 };

    @Override
    public int[] getColumnIds() {
        return columnIds;
    }

    @Override
    public ActionTag getDefaultTag() {
        return ExerciseTags.DETAILS_DEFAULT;
    }

    @Override
    public boolean isAttachable() {
        return true;
    }

    public DetailsColumnSet() {
        super(ExerciseTags.DETAILS);
    }
}
