package feature.models.checkbalance;

import veldaren.wintab.WintabContent;

/**
 * The model balance window's content: one tab with the check's panel.
 */
public class ModelBalanceTabContent extends WintabContent {
    private final ModelBalanceTab tab = new ModelBalanceTab(this, new ModelBalanceContent());

    public ModelBalanceTab getTab() {
        return tab;
    }
}
