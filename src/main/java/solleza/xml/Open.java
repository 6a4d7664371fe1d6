package solleza.xml;

import solleza.Clock;

import jutils.Logger;

/** A class for Open message representation.
 */
public class Open extends Event {

    private String m_refDate;

    private long   m_refDateLong;

    /** Get refDate attribute of refDate(Open) object
     */
    public String getRefDate() {
        return m_refDate;
    }

    /** Set refDate attribute of refDate(Open) object
     */
    public void setRefDate(final String refDate) {
        m_refDate = refDate;
    }

    public long getRefDateMillis() {
        // A value of 0 means the date has not been computed yet. The result is cached, so calling
        // setRefDate later does not change it.
        if (m_refDateLong == 0) {

            // fall back to the start of the event's day if no reference date is set
            m_refDateLong = Logger.isNotEmpty(m_refDate) ? Clock.parseMillis(m_refDate)
                    : getTime() - getTime() % 86400000L;
        }
        return m_refDateLong;
    }

    @Override
    public boolean equals(final Object other) {
        boolean equal = other == this;
        if (!equal && other instanceof Open) {
            final Open openObj = (Open)other;
            // The cached millis are not compared, only the reference date string.
            equal = super.baseEquals(openObj)
                    && Logger.same(m_refDate, openObj.m_refDate);
        }
        return equal;
    }

}
