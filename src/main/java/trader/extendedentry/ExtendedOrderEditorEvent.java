package trader.extendedentry;

import java.util.EventObject;

import veldaren.wintab.WintabEvent;

/**
 * Event posted through the model, which is its source. It never reports itself as consumed,
 * cancelled or pending.
 */
public class ExtendedOrderEditorEvent
  extends EventObject
  implements WintabEvent
  {
  private final ExtendedOrderEditorEvent$Type type;


  public ExtendedOrderEditorEvent$Type getType()
    { return type; }

  public boolean isConsumed()
    { return false; }


  public boolean isCancelled()
    { return false; }


  public boolean isPending()
    { return false; }


  public ExtendedOrderEditorEvent(final ExtendedEntryModel controller,
                                  final ExtendedOrderEditorEvent$Type type)
    {
    super(controller);

    this.type = type;
    }


  @Override
  public String toString()
    { return super.toString() + " type=" + type; }
  }
