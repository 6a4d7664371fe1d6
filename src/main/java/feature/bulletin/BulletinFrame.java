/*
 * Builds the bulletin window: a list of bulletins over an HTML pane that shows the chosen one,
 * with clear and refresh buttons and a flash checkbox. The list model wraps the context's bulletin
 * manager. The manager's listener reloads the model on the event thread, the model's
 * contents-changed event runs selectCurrent again, and each selection runs showBulletin, which
 * records the bulletin as the model's current one and fills the pane. Activating the window resets
 * the unread count. The static accessors let the other bulletin classes reach the frame's model,
 * blink flag, link and checkbox, and followLink acts on the link last set.
 */
package feature.bulletin;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ji18n.Language;

import jclient.ClientContext;

import jfix.NewsMessage;

import jutils.Listener;

import trader.common.factory.FactoryItem;

import veldaren.ToolFrame;

/**
 * The bulletin window: today's bulletins, newest first, and the chosen one in full with its links.
 */
public class BulletinFrame extends ToolFrame implements FactoryItem {

    /**
     * Shared by every frame; in this class it is used only by the cell renderer.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm:ss");

    private final BulletinStats stats;
    private final BulletinManager source;
    private final BulletinListModel manager;
    private final JList<NewsMessage> list;
    private final JEditorPane textPane = new JEditorPane("text/html", "");
    private final JCheckBox flashCheckBox = new JCheckBox(Language.get("Flash_bulletins"));
    private final Listener bulletinListener = new Listener() {
        public void onEvent(Object event) {
            // reload replaces the model's rows and fires list events that the JList handles, so it
            // is posted to the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    manager.reload();
                }
            });
        }
    };
    private boolean blinking;
    private String link;

    BulletinFrame(BulletinStats stats) {
        super(ClientContext.getInstance(), "Bulletins", Language.get("Bulletins"));
        this.stats = stats;
        source = ClientContext.getInstance().getBulletinManager();
        manager = new BulletinListModel(source);
        list = new JList<NewsMessage>(manager);
        list.setName("bulletins");
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean selected, boolean focused) {
                NewsMessage news = (NewsMessage) value;
                // Bulletin times are seconds, so they are multiplied by 1000 for Date; a time of
                // 3600 becomes 3600000 ms and is shown in local time. The regex strips HTML tags,
                // so "<b>Halt</b>" is listed as "Halt".
                String text = TIME_FORMAT.format(new Date(news.getTime() * 1000)) + "  " + news.getType() + "  "
                        + news.getText().replaceAll("<[^>]*>", "");
                return super.getListCellRendererComponent(l, text, index, selected, focused);
            }
        });
        list.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // A cleared selection passes null, which empties the pane.
                showBulletin(list.getSelectedValue());
            }
        });
        manager.addListDataListener(new ListDataListener() {
            public void intervalAdded(ListDataEvent e) {
            }

            public void intervalRemoved(ListDataEvent e) {
            }

            public void contentsChanged(ListDataEvent e) {
                // Row indices move on every reload, so the selection is set again from the current
                // bulletin.
                selectCurrent();
            }
        });

        textPane.setName("bulletinText");
        textPane.setEditable(false);
        textPane.addHyperlinkListener(new BulletinLinkListener(this));

        flashCheckBox.setName("flash");
        flashCheckBox.setSelected(ClientContext.getInstance().isBulletinFlashEnabled());
        flashCheckBox.addActionListener(new FlashCheckListener(this));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton clear = new JButton(new ClearBulletinAction(this, Language.get("Clear"), BulletinTags.CLEAR));
        clear.setName("clear");
        JButton refresh = new JButton(new RefreshBulletinAction(this, Language.get("Refresh"), BulletinTags.REFRESH));
        refresh.setName("refresh");
        buttons.add(clear);
        buttons.add(refresh);
        buttons.add(flashCheckBox);

        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(list), new JScrollPane(textPane));
        split.setResizeWeight(0.4);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        content.add(buttons, BorderLayout.NORTH);
        content.add(split, BorderLayout.CENTER);
        setContentPane(content);
        setSize(500, 350);

        // The listener is removed again in dispose; otherwise the manager would keep reloading a
        // closed window's model.
        source.addListener(bulletinListener);
        selectCurrent();
    }

    /**
     * The bulletin shown in full stays chosen as the list changes; without one the newest is chosen.
     */
    private void selectCurrent() {
        // indexOf gives -1 for a null or no longer shown current bulletin; with rows present the
        // choice falls to row 0, which is the newest because the model lists bulletins newest
        // first.
        int index = manager.indexOf(manager.getCurrent());
        if (index < 0 && manager.getSize() > 0) {
            index = 0;
        }
        if (index < 0) {
            list.clearSelection();
            showBulletin(null);
        } else {
            list.setSelectedIndex(index);
            showBulletin(manager.getElementAt(index));
        }
    }

    private void showBulletin(NewsMessage news) {
        manager.setCurrent(news);
        textPane.setText(news == null ? "" : news.getText());
        // Puts the caret back at the top, so a long bulletin is shown from its beginning.
        textPane.setCaretPosition(0);
    }

    /**
     * Reading the window reads the bulletins.
     */
    @Override
    protected void onActivated() {
        stats.resetUnread();
    }

    public void release(String factoryId) {
        dispose();
    }

    @Override
    public void dispose() {
        source.removeListener(bulletinListener);
        super.dispose();
    }

    static BulletinListModel getManager(BulletinFrame frame) {
        return frame.manager;
    }

    static boolean isBlinking(BulletinFrame frame) {
        return frame.blinking;
    }

    static void setBlinking(BulletinFrame frame, boolean blinking) {
        frame.blinking = blinking;
    }

    static void setLink(BulletinFrame frame, String link) {
        frame.link = link;
    }

    static JCheckBox getFlashCheckBox(BulletinFrame frame) {
        return frame.flashCheckBox;
    }

    /**
     * A link "#id" shows the bulletin with that id; any other goes to the anchor of that name in
     * the text shown.
     */
    static void followLink(BulletinFrame frame) {
        String target = frame.link;
        // Following a link always clears the blink flag, whichever kind of link it is.
        frame.blinking = false;
        // For "#42", id 42 is looked up. Selecting its row fires the selection listener, which
        // shows that bulletin; when no row has that id, nothing changes. "#top" and "top" both
        // scroll to the anchor "top".
        if (target.matches("#\\d+")) {
            int id = Integer.parseInt(target.substring(1));
            for (int i = 0; i < frame.manager.getSize(); i++) {
                if (frame.manager.getElementAt(i).getId() == id) {
                    frame.list.setSelectedIndex(i);
                    frame.list.ensureIndexIsVisible(i);
                    return;
                }
            }
            return;
        }
        frame.textPane.scrollToReference(target.startsWith("#") ? target.substring(1) : target);
    }
}
