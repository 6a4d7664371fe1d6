/*
 * Tagged UI action for skipping: performing it calls skip on the ExerciseActions owner given at
 * construction.
 */
package trader.exercise;

import java.awt.event.ActionEvent;

import trader.action.TagAction;

import trader.common.tag.ActionTag;

class ExerciseSkipAction extends TagAction {

    final ExerciseActions owner;

    ExerciseSkipAction(ExerciseActions owner, ActionTag actionTag) {
        super(actionTag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent e) {
        owner.skip();
    }
}
