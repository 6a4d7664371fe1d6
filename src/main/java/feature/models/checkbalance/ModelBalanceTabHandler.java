package feature.models.checkbalance;

import veldaren.wintab.FocusEvent;
import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabListener;

/** Highlights the tab's table while its view has the focus; other events are not its business. */
class ModelBalanceTabHandler implements WintabListener {
    ModelBalanceTabHandler(ModelBalanceTab tab) {
        this.tab = tab;
    }

    public void onWintabEvent(WintabEvent event) {
        if (event instanceof FocusEvent) {
            tab.setFocused(((FocusEvent) event).isFocused());
        }
    }

    private final ModelBalanceTab tab;
}
