package solleza.indicator;

import com.ib.support.indicator.IndicatorInfo;

/**
 * An indicator the chart offers: its class, its name and the key of its parameter editor.
 */
public class IndicatorDescriptor implements IndicatorInfo {
    private final String className;
    private final String name;
    private final Definition definition;

    public IndicatorDescriptor(String className, String name, String editorKey) {
        this.className = className;
        this.name = name;
        this.definition = new Definition(editorKey);
    }

    public String getClassName() {
        return className;
    }

    public Definition getDefinition() {
        return definition;
    }

    /** What settings keep of the indicator. */
    public IndicatorInfo getInfo() {
        return this;
    }

    @Override
    public String toString() {
        return name;
    }

    /** How the indicator is edited. */
    public static class Definition {
        private final String editorKey;

        Definition(String editorKey) {
            this.editorKey = editorKey;
        }

        public String getEditorKey() {
            return editorKey;
        }
    }
}
