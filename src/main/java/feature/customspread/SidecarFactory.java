package feature.customspread;

import jclient.ClientContext;

import veldaren.sidecar.SidecarController;
import veldaren.sidecar.SidecarView;

import trader.tab.AttachedEntry;
import trader.tab.TradingTab;

class SidecarFactory extends SidecarController
{
    final     CustomSpread spread;
    final     ClientContext  parent;
    
    SidecarFactory(CustomSpread spread, ClientContext parent)
    {
        this.spread = spread;
        this.parent = parent;
    }
    
    /**
     * Each view gets a new dialog bound to the spread and context given to this factory.
     */
    @Override
    public SidecarView createView(TradingTab owner, AttachedEntry row_scope)
    {
        return new CustomSpreadDialog(owner, this.spread, this.parent);
    }
}
