package solleza.indicator;

import com.ib.support.indicator.SpreadItem;

/**
 * The lines of an indicator: which slots are active, what they are called, and the indicator's id.
 */
public class SpreadRangeException {
    private final Object indicatorId;
    private final SpreadItem[] spreads;
    private final NameTable nameTable;

    public SpreadRangeException(Object indicatorId, SpreadItem[] spreads, NameTable nameTable) {
        this.indicatorId = indicatorId;
        this.spreads = spreads;
        this.nameTable = nameTable;
    }

    public SpreadItem[] getSpreads() {
        return spreads;
    }

    public NameTable getNameTable() {
        return nameTable;
    }

    public Object getIndicatorId() {
        return indicatorId;
    }
}
