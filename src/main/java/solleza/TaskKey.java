package solleza;

/**
 * Names a cache task: a later task with an equal key takes the place of a waiting one.
 */
public class TaskKey {
    private final String kind;
    private final String target;

    public TaskKey(String kind, String target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof TaskKey && ((TaskKey) obj).kind.equals(kind) && ((TaskKey) obj).target.equals(target);
    }

    @Override
    public int hashCode() {
        return 31 * kind.hashCode() + target.hashCode();
    }

    @Override
    public String toString() {
        return kind + ":" + target;
    }
}
