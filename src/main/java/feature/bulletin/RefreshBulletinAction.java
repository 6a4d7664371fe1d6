/*
 * Tagged action that, when performed, asks the manager returned by BulletinFrame.getManager for
 * its frame to refresh; the frame is fixed at construction.
 */
package feature.bulletin;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.ActionTag;

class RefreshBulletinAction extends TagAction {

    @Override
    public void perform(ActionEvent event) {
        BulletinFrame.getManager(frame).refresh();
    }

    final BulletinFrame frame;

    RefreshBulletinAction(BulletinFrame bulletinFrame, String name, ActionTag tag) {
        super(name, tag);
        frame = bulletinFrame;
    }
}
