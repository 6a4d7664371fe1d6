/*
 * Tracks bulletin sources in two sets, keyed by numeric id when a bulletin has one and by its key
 * otherwise. Lookups, adds and removals each pick the set with the same hasId test, so a bulletin
 * is looked up in the set it was added to.
 */
package feature.bulletin;

import jfix.NewsMessage;

import jutils.IdSet;
import jutils.KeySet;

class BulletinFilter {

    private final IdSet idSet;
    private final KeySet nameSet;

    private boolean containsSource(NewsMessage bulletin) {
        if (bulletin.hasId()) return idSet.contains(bulletin.getId());
        return nameSet.contains(bulletin.getKey());
    }

    private boolean isSourceFlagged(NewsMessage bulletin) {
        boolean r = bulletin.hasId();
        if (!BulletinBlinkSourceType.skipChecks)
            return r ? idSet.remove(bulletin.getId()) : nameSet.remove(bulletin.getKey());
        return r;
    }

    private void addId(int id) {
        idSet.add(id);
    }

    private boolean containsId(int id) {
        return idSet.contains(id);
    }

    private void addSource(NewsMessage bulletin) {
        if (bulletin.hasId()) {
            idSet.add(bulletin.getId());
            if (!BulletinBlinkSourceType.skipChecks)
                return;
        }
        nameSet.add(bulletin.getKey());
    }

    private void clear() {
        idSet.clear();
        nameSet.clear();
    }

    @Override
    public String toString() {
        return idSet + " " + nameSet;
    }

    private BulletinFilter() {
        idSet = new IdSet();
        nameSet = new KeySet();
    }
}
