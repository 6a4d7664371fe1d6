/*
 * Tagged UI action for submitting: performing it calls submit on the ExerciseActions owner given
 * at construction.
 */
package trader.exercise;

import java.awt.event.ActionEvent;

import trader.action.TagAction;

import trader.common.tag.ActionTag;

class ExerciseSubmitAction extends TagAction {

    final ExerciseActions owner;

    ExerciseSubmitAction(ExerciseActions owner, ActionTag actionTag) {
        super(actionTag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent e) {
        owner.submit();
    }
}
