package pelbetec.selection;

import belvalio.WindowGroup;

/**
 * What a window is opened for: the contracts and the group chosen where it was asked for.
 */
public class Selection {

    private final WindowGroup group;

    public Selection() {
        this(WindowGroup.GROUP_NONE);
    }

    public Selection(WindowGroup group) {
        this.group = group;
    }

    public WindowGroup getGroup() {
        return group;
    }
}
