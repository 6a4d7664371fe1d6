/*
 * Chooses which popup manager the additional-parameters popup factory produces.
 */
package trader.extendedentry.factory;

import java.util.Properties;

import jclient.ClientContext;

import trader.common.factory.FactoryBean;
import trader.common.factory.IFactoryBeanCreator;
import trader.extendedentry.EntryPopupManager;

public class AdditionalParametersPopupFactoryCreator
  implements IFactoryBeanCreator
{
  /**
   * In health-trader mode the useEntryPopup setting decides between EntryPopupManager and
   * AdditionalParametersPopupManager; outside that mode the result is an
   * AdditionalParametersPopupManager. When the disabled flag is set, the setting is not read and
   * the mode alone decides.
   */
  public FactoryBean createBean(String aFactoryName, Properties aProperties)
  {
    boolean t = false;
    boolean healthTraderMode = ClientContext.isHealthTraderMode();

    if (AdditionalParametersPopupManager.disabled) {
      return healthTraderMode ? new EntryPopupManager() : new AdditionalParametersPopupManager();
    }

    if (healthTraderMode) {
      t = ClientContext.getInstance().getSettings().useEntryPopup();
    }

    return t ? new EntryPopupManager() : new AdditionalParametersPopupManager();
  }
}
