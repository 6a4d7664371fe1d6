/*
 * Asks whether a basket trade is an index arbitrage trade, with wording that depends on the big
 * flag. The initial choice comes from the arb key saved in BasketConfig. Closing the dialog, by OK
 * or by cancel, stores the choice back into the config and into the basket's arb type. When
 * connected and the user profile code matches FX_PRODUCT_CODE, a "don't ask again" box is also
 * shown; if ticked, the INDEX_ARB_TRADE message setting is disabled and the choice becomes its
 * default.
 */
package tordenex;

import feature.messages.MessageSettings;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jclient.ClientContext;

import ji18n.Language;

import belvalio.BasketConfig;

import jutils.BaseDialog;

import trader.common.FontUtil;
import trader.common.tag.ExerciseTags;
import trader.common.tag.TagCheckBox;
import trader.common.tag.TagLabel;
import trader.common.tag.TagRadioButton;

public class IndexArbDialog extends BaseDialog
{

    static final String NONE = null;
    static final String EMPTY = "";
    static final String PROG_SUFFIX = "PROG";
    static final String NOT_PROG_SUFFIX = "NOT_PROG";
    private static final String SMALL_SIZE = "SMALL";
    private static final String BIG_SIZE = "BIG";
    /**
     * Chooses the size prefix for config keys and the wording of the title and the buttons.
     */
    private boolean big;
    private JLabel titleLabel;
    private JRadioButton arbRadio, nonArbRadio;
    private ButtonGroup radioGroup;
    private final BasketConfig config;
    private final JCheckBox checkBox = new TagCheckBox(ExerciseTags.DONT_ASK_AGAIN);
    private Basket order;

    private boolean isArbSelected()
    {
        return arbRadio.isSelected();
    }

    private static ClientContext getClientContext()
    {
        return ClientContext.getInstance();
    }

    IndexArbDialog(final JFrame parent, final Basket order, final BasketConfig config, final boolean big)
    {
        super(parent, false);
        this.config = config;
        this.big = big;
        this.order = order;
        titleLabel = new TagLabel("Please_Select");
        arbRadio = (big)
                ? (new TagRadioButton("Index_Arb_Trade"))
                : (new TagRadioButton("Prog_Index_Arb_Trade"));
        nonArbRadio = (big)
                ? (new TagRadioButton("Not_Index_Arb_Trade"))
                : (new TagRadioButton("Not_Prog_Index_Arb_Trade"));
        radioGroup = new ButtonGroup();

        radioGroup.add(arbRadio);
        radioGroup.add(nonArbRadio);
        // Only a saved key equal to the non-prog key (e.g. BIG_NOT_PROG) preselects the second
        // button; a missing or different key preselects the arb button.
        if (buildConfigKey(false).equals(config.getArbKey()))
        {
            nonArbRadio.setSelected(true);
        } else
        {
            arbRadio.setSelected(true);
        }
        JPanel main = new JPanel();
        main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));
        main.setBorder(FontUtil.createTitledBorder(EMPTY));

        main.add(titleLabel);
        main.add(arbRadio);
        main.add(nonArbRadio);

        if (isFxEligible())
        {
            main.add(Box.createVerticalStrut(10));
            main.add(checkBox);
        }

        if (big)
        {
            setTitle(config.getFormatter().formatTitle(Language.get("Index_Arbitrage_Trade")));
        } else
        {
            setTitle(config.getFormatter().formatTitle(Language.get("Program_Index_Arbitrage_Trade")));
        }
        // Cancel is hidden and onCancel is routed to onOk, so every close records a selection.
        getCancelButton().setVisible(false);
        setContent(main);
        pack();
        // The constructor shows the dialog itself, so callers need no further call.
        showDialog();
    }

    @Override
    public void onCancel()
    {
        onOk();
    }

    void saveSelection(final boolean isArb)
    {
        // The config gets the key with its size prefix, but the basket gets only the PROG or
        // NOT_PROG suffix.
        config.setArbKey(buildConfigKey(isArb));
        order.setArbType(isArb ? PROG_SUFFIX : NOT_PROG_SUFFIX);
    }


    @Override
    public boolean onOk()
    {


        saveSelection(isArbSelected());

        if (checkBox.isSelected()) {
            MessageSettings.INDEX_ARB_TRADE.setEnabled(false);
            // The default choice index is 0 for arb and 1 for non-arb, matching the order in which
            // the buttons were added.
            MessageSettings.INDEX_ARB_TRADE.setDefaultChoice(isArbSelected() ? 0 : 1);
        }

        return true;
    }

    /**
     * Example: big with isProg false gives "BIG_NOT_PROG"; small with true gives "SMALL_PROG".
     */
    private String buildConfigKey(boolean isProg)
    {
        StringBuilder configSectionBuilder = new StringBuilder();
        configSectionBuilder.append(big ? BIG_SIZE : SMALL_SIZE);
        configSectionBuilder.append("_");
        String suffix = isProg ? PROG_SUFFIX : NOT_PROG_SUFFIX;
        configSectionBuilder.append(suffix);
        return configSectionBuilder.toString();
    }

    private boolean isFxEligible() {
        return getClientContext().isConnected() && (FX_PRODUCT_CODE.equals(getClientContext().getUserProfile().getCode()));
    }

    private static final String FX_PRODUCT_CODE = "FXXXX";
}
