package trader.extendedentry.attached;

import veldaren.wintab.WintabListener;

/**
 * Marker type that adds nothing to WintabListener.
 */
public interface AttachedOrderWintabItem
    extends WintabListener
{

}
