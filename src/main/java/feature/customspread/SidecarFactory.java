/*
 * Sidecar controller that keeps the spread and handler so it can build a CustomSpreadDialog for
 * them when the tab asks it to create a view.
 */
package feature.customspread;

import jclient.SpreadHandler;

import veldaren.sidecar.SidecarController;
import veldaren.sidecar.SidecarView;

import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

class SidecarFactory extends SidecarController
{
    final     CustomSpread spread;
    final     SpreadHandler  parent;
    
    SidecarFactory(CustomSpread spread, SpreadHandler parent)
    {
        this.spread = spread;
        this.parent = parent;
    }
    
    @Override
    public SidecarView createView(TradingTab owner)
    {
        return new CustomSpreadDialog(owner, this.spread, this.parent);
    }
}
