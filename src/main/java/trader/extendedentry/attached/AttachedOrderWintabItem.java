package trader.extendedentry.attached;

import veldaren.wintab.WintabItem;

/**
 * Marker type that adds nothing to WintabItem.
 */
public interface AttachedOrderWintabItem
    extends WintabItem
{

}
