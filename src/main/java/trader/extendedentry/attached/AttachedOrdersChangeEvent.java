/*
 * Event object that carries the type of an attached-order change and the AttachedType it concerns,
 * and answers the insert, delete and update queries of WintabEvent.
 */
package trader.extendedentry.attached;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

public class AttachedOrdersChangeEvent extends EventObject
  implements WintabEvent
{
  private final AttachedOrdersEvent.Type type;
  private final AttachedType order;

  public AttachedOrdersEvent.Type getType()
  {
    return type;
  }

  public AttachedType getOrder()
  {
    return order;
  }

  /**
   * Only the NEW_ORDER type counts as an insert; isDelete and isUpdate report false for every
   * type.
   */
  public boolean isInsert()
  {
    return type == AttachedOrdersEvent.Type.NEW_ORDER;
  }

  public boolean isDelete()
  {
    return false;
  }

  public boolean isUpdate()
  {
    return false;
  }

  public AttachedOrdersChangeEvent(Object source, AttachedOrdersEvent.Type type, AttachedType order)
  {
    super(source);
    this.type = type;
    this.order = order;
  }

  @Override
  public String toString()
  {
    // A null type or order throws NullPointerException here.
    return type.toString() + " " + order.toString();
  }
}
