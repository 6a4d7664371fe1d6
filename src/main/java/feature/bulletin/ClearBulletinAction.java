/*
 * Tagged action that, when performed, asks the manager returned by BulletinFrame.getManager for
 * its frame to clear.
 */
package feature.bulletin;

import java.awt.event.ActionEvent;

import trader.action.TagAction;
import trader.common.tag.ActionTag;

class ClearBulletinAction extends TagAction {

    @Override
    public void perform(ActionEvent event) {
        BulletinFrame.getManager(frame).clear();
    }

    final BulletinFrame frame;

    ClearBulletinAction(BulletinFrame bulletinFrame, String name, ActionTag tag) {
        super(name, tag);
        frame = bulletinFrame;
    }
}
