/*
 * Holds the shown list as a reversed copy of the manager's bulletins, minus those marked as
 * cleared, together with the current bulletin. Clear marks every bulletin the manager holds now
 * and reloads; refresh drops all marks and reloads.
 */
package feature.bulletin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractListModel;

import jfix.NewsMessage;

/**
 * The bulletins a bulletin window shows, newest first, and the one it shows in full.
 * Clear hides today's bulletins from the window; refresh shows them all again.
 */
class BulletinListModel extends AbstractListModel<NewsMessage> {

    private final BulletinManager source;
    /**
     * Marks go by object identity, not equals, so only the very objects present at clear time are
     * hidden.
     */
    private final Map<NewsMessage, Boolean> cleared = new IdentityHashMap<NewsMessage, Boolean>();
    private List<NewsMessage> shown = new ArrayList<NewsMessage>();
    private NewsMessage current;

    BulletinListModel(BulletinManager source) {
        this.source = source;
        reload();
    }

    public int getSize() {
        return shown.size();
    }

    public NewsMessage getElementAt(int index) {
        return shown.get(index);
    }

    NewsMessage getCurrent() {
        return current;
    }

    void setCurrent(NewsMessage news) {
        current = news;
    }

    void clear() {
        for (NewsMessage news : snapshot()) {
            cleared.put(news, Boolean.TRUE);
        }
        current = null;
        reload();
    }

    void refresh() {
        cleared.clear();
        reload();
    }

    /** Takes in the bulletins the manager has stored since the last reload. */
    void reload() {
        List<NewsMessage> list = new ArrayList<NewsMessage>();
        for (NewsMessage news : snapshot()) {
            if (!cleared.containsKey(news)) {
                list.add(news);
            }
        }
        Collections.reverse(list);
        // The event spans the longer of the old and new lists, so every row that may differ is
        // repainted; 5 rows shrinking to 2 fires rows 0 to 4. When both lists are empty, last is
        // -1 and no event fires.
        int last = Math.max(shown.size(), list.size()) - 1;
        shown = list;
        // A current bulletin that is no longer shown, after a clear for instance, is dropped.
        if (!shown.contains(current)) {
            current = null;
        }
        if (last >= 0) {
            fireContentsChanged(this, 0, last);
        }
    }

    int indexOf(NewsMessage news) {
        return shown.indexOf(news);
    }

    private List<NewsMessage> snapshot() {
        Vector bulletins = source.getBulletins();
        // The copy is made under the Vector's own lock, the one its methods take, so additions
        // cannot interleave with the copy.
        synchronized (bulletins) {
            return new ArrayList<NewsMessage>(bulletins);
        }
    }
}
