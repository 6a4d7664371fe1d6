package pelbetec.selection;

/**
 * What a window is opened for: the contracts and the group chosen where it was asked for.
 */
public class Selection {
}
