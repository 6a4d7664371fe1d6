package trader.extendedentry.factory;

import java.util.Observable;

import jclient.RowObserver;
import jclient.ValueHolder;

/**
 * Closes the additional-parameters popup once its row's order can no longer be changed, e.g. when it is transmitted
 * or cancelled.
 */
class PopupRowListener extends RowObserver
{
  final AdditionalParametersPopupManager manager;

  PopupRowListener(AdditionalParametersPopupManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void update(Observable source, Object change)
  {
    if(!((ValueHolder)source).isModifiable())
      manager.closePopup();
  }
}
