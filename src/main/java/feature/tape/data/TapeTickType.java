package feature.tape.data;

import solleza.xml.TapeTickData;

/**
 * The kinds of data a tape tick is made of; each puts its part of a tick's data into a tape tick.
 */
public enum TapeTickType {
    LAST {
        @Override
        public void setFromTick(TapeTick tick, TapeTickData data) {
            tick.setTrade(data.getPrice(), data.getSize(), data.getFlags(), data.getExchange());
        }
    },
    BID {
        @Override
        public void setFromTick(TapeTick tick, TapeTickData data) {
            tick.setBid(data.getBid(), data.getBidSize());
        }
    },
    ASK {
        @Override
        public void setFromTick(TapeTick tick, TapeTickData data) {
            tick.setAsk(data.getAsk(), data.getAskSize());
        }
    },
    BID_ASK {
        @Override
        public void setFromTick(TapeTick tick, TapeTickData data) {
            tick.setBid(data.getBid(), data.getBidSize());
            tick.setAsk(data.getAsk(), data.getAskSize());
        }
    },
    /** The midpoint comes as the bid and ask it lies between. */
    MIDPOINT {
        @Override
        public void setFromTick(TapeTick tick, TapeTickData data) {
            BID_ASK.setFromTick(tick, data);
        }
    };

    public abstract void setFromTick(TapeTick tick, TapeTickData data);
}
