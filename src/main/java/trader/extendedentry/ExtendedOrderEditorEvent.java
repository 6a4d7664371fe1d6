/*
 * Event posted on an ExtendedEntryModel, with the model as its source, that carries one of three
 * change types. TabSelectionListener and FlowLineRefreshListener switch on that type.
 */
package trader.extendedentry;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

public class ExtendedOrderEditorEvent
  extends EventObject
  implements WintabEvent
  {
  /** What changed: the order, its attributes, or the size the editor needs. */
  public static enum Type
    {
    ORDER,
    ORDER_ATTRIBUTES,
    RESIZE_REQUEST
    }

  private final Type type;


  public Type getType()
    { return type; }

  /**
   * These events never carry consumed, cancelled or pending state. All three flags are fixed at
   * false.
   */
  public boolean isConsumed()
    { return false; }


  public boolean isCancelled()
    { return false; }


  public boolean isPending()
    { return false; }


  public ExtendedOrderEditorEvent(final ExtendedEntryModel controller,
                                  final Type type)
    {
    super(controller);

    this.type = type;
    }


  @Override
  public String toString()
    { return super.toString() + " type=" + type; }
  }
