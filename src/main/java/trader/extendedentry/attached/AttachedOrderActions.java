/*
 * Builds one row of the attached-orders panel and keeps it in step with the manager. The
 * constructor lays out the header (left component, toggle, right component and, for the
 * profit-taker type only, the settings link) above an indented body, registers the row's listener
 * with the manager and fills the body once. Each updateRow rebuilds the body from the manager's
 * entries for the type and, when the row's active state flips, grows or shrinks it through an
 * animator whose progress goes to a FlaggedProgressCallback. The static accessors hand the row's
 * manager, type, toggle and callbacks to the package's listener and action classes, and destroy
 * unregisters the listener and destroys the editor.
 */
package trader.extendedentry.attached;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import jclient.ValueHolder;

import jibtypes.AttachedOrderStrategy;

import veldaren.wintab.WintabColorSchemaStyle;

import jutils.thread.ComponentAnimator;

import qmor.ap.ItemSource;

import trader.action.OrderAction;
import trader.common.tag.ExerciseTags;

import obtator.trader.common.Destroyable;
import obtator.trader.common.traverse.ComponentTraverser;

/**
 * The row of one attached type: its toggle, which makes the type the active one, the type's own components, and
 * under them the rows of the type's child orders, shown while the type is active. With attached orders switched off
 * the bracket row offers a link to their settings.
 */
public class AttachedOrderActions extends JPanel implements Destroyable {

    private static final int ANIMATION_STEPS = 4;
    private static final int ANIMATION_INTERVAL = 35;

    private final AttachedOrdersManager manager;
    private final AttachedType type;
    private final Font font;
    private final WintabColorSchemaStyle style;
    private final OrderTypeButton toggle;
    private final JPanel header = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
    private final ScaledPanel body = new ScaledPanel();
    private final AttachedOrderWintabItem listener = new RowEventListener(this);
    private final ItemSource expandCallback = new RowStateListener(this);
    private final ItemSource collapseCallback = new RowFocusListener(this);
    private final HtmlLinkPane settingsLink;
    private final AttachedEntryBase editor;
    /**
     * Whether the body is expanded or being expanded; it is set when an animation starts, not when
     * it ends.
     */
    private boolean expanded;

    public AttachedOrderActions(AttachedOrdersManager manager, AttachedType type, Font font, WintabColorSchemaStyle style) {
        super(new BorderLayout());
        this.manager = manager;
        this.type = type;
        this.font = font;
        this.style = style;
        setOpaque(false);
        setName(type.getTagName());
        header.setOpaque(false);
        toggle = new OrderTypeButton(new AttachedOrderSelectAction(this), manager, type);
        toggle.setFont(AttachedOrdersPanel.defaultFont());
        toggle.setName(type.getTagName());
        header.add(toggle);
        JComponent left = type.createLeftComponent();
        if (left != null) {
            // Index 0 puts the type's left component before the toggle.
            header.add(left, 0);
        }
        JComponent right = type.createRightComponent();
        if (right != null) {
            right.setName(type.getTagName() + ".add");
            // Only a button can report clicks, and each click is passed to the manager as a change
            // of this type; any other right component is only shown.
            if (right instanceof javax.swing.AbstractButton) {
                ((javax.swing.AbstractButton) right).addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        AttachedOrderActions.this.manager.handleTypeChange(AttachedOrderActions.this.type);
                    }
                });
            }
            header.add(right);
        }
        // The settings link is shown while attached orders are switched off in the settings, and
        // resetState checks that flag again.
        if (type == AttachedOrdersManager.profitTakerType) {
            settingsLink = new HtmlLinkPane("Attached orders are off: {0}", Color.BLUE.darker(),
                new OrderAction[] { new AttachedOrderRefreshAction(this, ExerciseTags.SETTINGS_TITLE.text()) });
            settingsLink.setName("attachedSettingsLink");
            settingsLink.setVisible(!AttachedOrdersController.getPreferences().getOrderSettings().getAttachedOrderSettings().isEnabled());
            header.add(settingsLink);
        } else {
            settingsLink = null;
        }
        body.setLayout(new BoxLayout(body, BoxLayout.PAGE_AXIS));
        body.setOpaque(false);
        body.setBorder(BorderFactory.createEmptyBorder(0, 12, 0, 0));
        add(header, BorderLayout.NORTH);
        add(body, BorderLayout.CENTER);
        // The editor is built against the finished header; destroy destroys it when it is not
        // null.
        editor = type.createEditor(manager, header);
        // Registered before the first updateRow, so every change the manager posts from here on
        // rebuilds the row.
        manager.addListener(listener);
        // With expanded still false, a type that is already active and has entries animates open;
        // otherwise the body's scale is set to 0.
        updateRow();
    }

    /** The row shows the type's child orders again, expanded while the type is the active one. */
    public void updateRow() {
        // The body is rebuilt from scratch, each entry making a new panel; entries must be
        // AttachedOrderPanel instances or the cast fails.
        body.removeAll();
        List entries = manager.getEntries(type);
        if (entries != null) {
            for (Object entry : entries) {
                body.add(((AttachedOrderPanel) entry).createPanel(font, style));
            }
        }
        toggle.repaint();
        // The row counts as active only for the manager's active type with at least one entry, so
        // an active type with no entries stays collapsed.
        boolean active = manager.getActiveType() == type && entries != null && !entries.isEmpty();
        // Animation runs only when the state flips; otherwise the scale is set straight to 1 or 0,
        // e.g. after a rebuild of a row that is already expanded.
        if (active != expanded) {
            animate(active);
        } else {
            body.setScale(expanded ? 1.0 : 0.0);
        }
        body.revalidate();
        revalidate();
        repaint();
    }

    private void animate(final boolean expand) {
        // Set before the animation runs, so an updateRow during it compares against the target
        // state and does not start the same animation again.
        expanded = expand;
        // The callback gets the expand or collapse listener and a flag that is true for a
        // collapse; that same listener is started right after it.
        final ItemSource callback = new FlaggedProgressCallback(body, expand ? expandCallback : collapseCallback, !expand);
        callback.onStart();
        (expand ? expandCallback : collapseCallback).onStart();
        new ComponentAnimator(this, ANIMATION_STEPS, ANIMATION_INTERVAL) {
            @Override
            public void onProgress(double progress) {
                callback.onProgress(progress);
            }

            @Override
            public void onFinished() {
                callback.onFinished();
                // a popup shown before the rows grew or shrank takes their new size
                qmor.ap.AnchoredPopup popup = qmor.ap.AnchoredPopup.findPopupAncestor(AttachedOrderActions.this);
                if (popup != null && popup.isShowing()) {
                    popup.pack();
                }
            }

            @Override
            public void onCancelled() {
                callback.onCancelled();
            }
        }.start();
    }

    public void destroy() {
        // Removing the listener means no later manager event rebuilds this row.
        manager.removeListener(listener);
        if (editor != null) {
            editor.destroy();
        }
        body.removeAll();
    }

    static AttachedOrdersManager managerOf(AttachedOrderActions actions) {
        return actions.manager;
    }

    static AttachedType typeOf(AttachedOrderActions actions) {
        return actions.type;
    }

    /** The type's button; it is selected while its type is the active one (its model only follows the clicks). */
    static OrderTypeButton toggleOf(AttachedOrderActions actions) {
        return actions.toggle;
    }

    /** The settings were opened: the link to them goes, and the row shows the orders again. */
    static void resetState(AttachedOrderActions actions) {
        // Only the profit-taker row has a link; every other row just rebuilds.
        if (actions.settingsLink != null) {
            actions.settingsLink.setVisible(!AttachedOrdersController.getPreferences().getOrderSettings().getAttachedOrderSettings().isEnabled());
        }
        actions.updateRow();
    }

    static ItemSource primaryCallbackOf(AttachedOrderActions actions) {
        return actions.expandCallback;
    }

    static ItemSource secondaryCallbackOf(AttachedOrderActions actions) {
        return actions.collapseCallback;
    }

    static void handleChange(final AttachedOrderActions actions, AttachedOrdersChangeEvent event) {
        // The rebuild is posted to the Swing event thread whatever thread fired the event; the
        // event itself is not read.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                actions.updateRow();
            }
        });
    }

    /** While the rows grow or shrink, no cell of theirs stays in edit. */
    static void startAnimation(AttachedOrderActions actions) {
        ComponentTraverser.traverse(new FlowLineRefresher(actions), actions.body).run();
    }

    static void finishExpand(AttachedOrderActions actions) {
        actions.body.setVisible(true);
        actions.revalidate();
    }

    static void finishCollapse(AttachedOrderActions actions) {
        // A collapse that ends after a new expand began leaves the body visible, because expanded
        // is already true again.
        actions.body.setVisible(actions.expanded);
        actions.revalidate();
    }

    /** The strategy the row's type gives its selected child, and that child. */
    static AttachedOrderStrategy getTarget(AttachedOrderActions actions) {
        // Any type other than the profit taker's maps to PAIR_TRADE.
        return actions.type == AttachedOrdersManager.profitTakerType ? AttachedOrderStrategy.PROFIT_TAKER : AttachedOrderStrategy.PAIR_TRADE;
    }

    static ValueHolder getSelection(AttachedOrderActions actions) {
        // The first entry whose toggle is selected wins; with no entries, or none selected, the
        // manager's parent order is returned.
        List entries = actions.manager.getEntries(actions.type);
        if (entries != null) {
            for (Object entry : entries) {
                if (((AttachedOrderPanel) entry).isToggleSelected()) {
                    return ((AttachedOrderPanel) entry).getOrder();
                }
            }
        }
        return actions.manager.getOrder();
    }

    static void finishApply(AttachedOrderActions actions) {
        // ORDER_ATTRIBUTE maps to case 0 in EventTypeOrdinalMap, so it is not one of the kinds
        // that change the rows' size.
        actions.manager.fireEvent(AttachedOrdersEvent.Type.ORDER_ATTRIBUTE);
    }
}
