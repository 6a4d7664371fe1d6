/*
 * Narrows ModelListener to a named type without adding any methods.
 */
package trader.permticket.embed;

import veldaren.wintab.ModelListener;

public interface StateListener extends ModelListener {
}
