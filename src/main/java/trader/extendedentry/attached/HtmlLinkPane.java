/*
 * Read-only HTML pane whose MessageFormat placeholders {0}, {1} and so on are filled with colored
 * links, one for each OrderAction. A HyperlinkActionDispatcher handles clicks, and getActions
 * exposes the action array to it.
 */
package trader.extendedentry.attached;

import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.text.html.HTMLEditorKit;

import jutils.Logger;

import trader.action.OrderAction;

import obtator.trader.common.ThemeColors;

public class HtmlLinkPane extends JTextPane {

    private final OrderAction[] actions;

    public HtmlLinkPane(String html, Color linkColor, OrderAction[] actions) {
        super();
        int state = AttachedOrdersManager.flowState;
        this.actions = actions;
        String[] hrefs = new String[this.actions.length];
        int i = 0;
        // getRGB puts alpha in the top byte, so for an opaque color dropping two hex digits leaves
        // RRGGBB. For example, 0xFFFF0000 gives ff0000.
        String c = Integer.toHexString(linkColor.getRGB()).substring(2);
        OrderAction[] targetArray = this.actions;
        int targetArraySize = targetArray.length;
        int t = 0;
        while (t < targetArraySize) {
            OrderAction action = targetArray[t];
            // The index is taken before i increments, so i - 1 is the action's array position and
            // placeholder {n} receives the link for actions[n].
            hrefs[i++] = Logger.link(i - 1, "<font color=#" + c + ">" + action.getName());
            t++;
            // With a nonzero flowState the constructor returns after the first action, before the
            // editor kit, text or listener are set.
            if (state != 0) {
                return;
            }
        }
        setEditorKit(new HTMLEditorKit());
        setHighlighter(null);
        setEditable(false);
        // Makes the HTML render in the component font set on the next line instead of the editor
        // kit's default.
        putClientProperty("JEditorPane.honorDisplayProperties", Boolean.TRUE);
        setFont(UIManager.getFont("TextField.font"));
        setOpaque(true);
        setBackground(ThemeColors.background());
        setText(Logger.toHtml(java.text.MessageFormat.format(html, (Object[]) hrefs)));
        addHyperlinkListener(new HyperlinkActionDispatcher(this));
    }

    static OrderAction[] getActions(HtmlLinkPane processor) {
        return processor.actions;
    }
}
