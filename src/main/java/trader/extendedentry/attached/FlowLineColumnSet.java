/*
 * Attachable flow-line type, tagged FLOW_LINE with FLOW_LINE_DEFAULT as its default. Its extended
 * editor is a StopLossAttachedEntry.
 */
package trader.extendedentry.attached;

import javax.swing.JComponent;

import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;

public class FlowLineColumnSet extends AttachedType {
    private static final int[] columnIds = new int[] { 3210, 3130, 3220, 3240,
            3230, 3900 };

    @Override
    public int[] getColumnIds() {
        return columnIds;
    }

    @Override
    public ActionTag getDefaultTag() {
        return ExerciseTags.FLOW_LINE_DEFAULT;
    }

    @Override
    public boolean isAttachable() {
        return true;
    }

    @Override
    public AttachedEntryBase createEditor(AttachedOrdersManager owner,
            JComponent earliestComponent) {
        // A new editor is made on each call, with the owner and the given component.
        return new StopLossAttachedEntry(owner, earliestComponent);
    }

    public FlowLineColumnSet() {
        super(ExerciseTags.FLOW_LINE);
    }
}
