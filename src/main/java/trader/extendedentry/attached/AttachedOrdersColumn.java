/*
 * Describes the attached-orders column: it is hidden unless the user enables it, and it
 * contributes a fixed set of column ids. It also builds a label button for its right side, a
 * TakeProfitAttachedEntry as its editor, and a check box wired to the panel's action.
 */
package trader.extendedentry.attached;

import javax.swing.JComponent;

import veldaren.border.BorderCheckBox;
import veldaren.plaf.buttons.LabelButton;

import trader.action.OrderAction;
import trader.common.tag.ExerciseTags;

public class AttachedOrdersColumn extends AttachedType
{

  /**
   * Returns the shared static array itself, so a caller that writes into it changes the ids for
   * every instance.
   */
  @Override
  public int[] getColumnIds()
  {
    return STATUS_CODES;
  }

  private static final int[] STATUS_CODES =
  {
    3911,
    3912,
    3210,
    3130,
    3220,
    3240,
    3230,
    3900
  };

  @Override
  public boolean isVisibleByDefault()
  {
    return false;
  }

  public AttachedOrdersColumn()
  {
    super(ExerciseTags.ATTACHED_ORDERS_TITLE);
  }

  @Override
  public JComponent createRightComponent()
  {
    return new LabelButton(ExerciseTags.ATTACHED_ORDERS_BUTTON);
  }

  @Override
  public AttachedEntryBase createEditor(AttachedOrdersManager orders, JComponent container)
  {
    return new TakeProfitAttachedEntry(orders, container);
  }

  @Override
  public JComponent createCheckBox(AttachedOrderPanel panel)
  {
    // The check box takes its label and initial state from the panel's action when it is created.
    OrderAction action = panel.getAction();
    return new BorderCheckBox(action, action.getLabel(), action.getState());
  }
}
