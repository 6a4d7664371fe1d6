/*
 * Tagged UI action that starts loading exercise instructions from a file through
 * ExerciseProcessor's package-level loadFromFile; the processor creates it with the JM tag.
 */
package trader.exercise;

import java.awt.event.ActionEvent;

import trader.action.TagAction;

import trader.common.tag.ActionTag;

class LoadFromFileAction extends TagAction {

    final ExerciseProcessor owner;

    LoadFromFileAction(ExerciseProcessor owner, ActionTag actionTag) {
        super(actionTag);
        this.owner = owner;
    }

    @Override
    public void perform(ActionEvent e) {
        ExerciseProcessor.loadFromFile(owner);
    }
}
