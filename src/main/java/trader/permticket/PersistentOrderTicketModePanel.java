/*
 * Builds a titled box with two radio buttons that choose market or limit mode for the ticket. Each
 * choice is stacked above its description label. The settings panel calls updateFromConfig when
 * loading and saveToConfig when saving, which keeps the config's single market-mode flag in sync
 * with the buttons.
 */
package trader.permticket;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import trader.common.Colors;
import trader.common.FontUtil;
import trader.common.tag.ActionTag;
import trader.common.tag.ExerciseTags;

/**
   Sub panel, added to the settings panel
 */
class PersistentOrderTicketModePanel extends JPanel {
    private final JRadioButton
        marketButton = ExerciseTags.MARKET_MODE.createRadioButton(),
        limitButton = ExerciseTags.LIMIT_MODE.createRadioButton();

    private final JLabel 
        marketLabel = new JLabel(
            Colors.MARKET_MODE_DESCRIPTION.text()),
        
        limitLabel = new JLabel(
            Colors.LIMIT_MODE_DESCRIPTION.text());

    /**
     * Makes the two buttons mutually exclusive, so selecting one deselects the other.
     */
    private final ButtonGroup
        buttonGroup = new ButtonGroup();

    PersistentOrderTicketModePanel() {
        setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

        setBorder(
            FontUtil.createTitledBorder(ExerciseTags.MODE_TITLE.text()));

        // Not opaque, so the settings page background shows through; the row panels do the same.
        setOpaque(false);
        
        JPanel market = new JPanel(new BorderLayout());

        market.setOpaque(false);

        market.add(
            createRow(marketButton, 
                      ExerciseTags.MARKET_MODE_HINT), BorderLayout.NORTH);
        
        market.add(marketLabel, BorderLayout.CENTER);

        // A 6-pixel bottom gap separates the market block from the limit block.
        market.setBorder(
            BorderFactory.createEmptyBorder(0, 0, 6, 0));
        
        add(market);
        
        buttonGroup.add(marketButton);
        
        JPanel limit = new JPanel(new BorderLayout());
        limit.setOpaque(false);
        
        limit.add(
            createRow(
                limitButton,
                ExerciseTags.LIMIT_MODE_HINT), BorderLayout.NORTH);
        
        limit.add(limitLabel, BorderLayout.CENTER);
        
        add(limit);
        
        buttonGroup.add(limitButton);
    }

    /**
     * Stacks a button, its indented description and a 6-pixel strut in one box. The indent comes
     * from the settings panel so both panels line up.
     */
    private JPanel createRow(JRadioButton button,
                             ActionTag descriptor) {
        JComponent description = descriptor.createDescription();
        description.setBorder(
            PersistentOrderTicketSettingsPanel.indentBorder());
        
        return FontUtil.createBox(3,
                new Component [] {
                    button,
                    description,
                    Box.createVerticalStrut(6)
                });
    }

    /**
     * Exactly one button ends up selected. A true flag selects market; a false flag selects limit.
     */
    void updateFromConfig(PersistentOrderTicketConfig config) {
        marketButton.setSelected(
            config.isMarketMode());
        limitButton.setSelected(
            !config.isMarketMode());
    }

    /**
     * Only the market button is read. Because of the group, limit selected means market is not
     * selected, so the flag is stored as false.
     */
    void saveToConfig(PersistentOrderTicketConfig config) {
        config.setMarketMode(
            marketButton.isSelected());
    }
}
