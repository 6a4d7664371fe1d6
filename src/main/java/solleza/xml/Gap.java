package solleza.xml;

import solleza.Clock;

import jutils.Logger;

/** Gap message representation.
 */
public class Gap extends Event {

    private String m_date;
    private String m_endDate;
    private String m_endTime;

    private static final int DATE_LENGTH = 8;

    /**
     * Get the Gap start's date
     */
    @Override
    public String getDate() {
        final String date = super.getDate();
        // A date set on the base event takes precedence over the locally stored start date.
        return Logger.isNotEmpty(date) ? date : m_date;
    }

    /**
     * Get the Gap end time, or the end date if no time is set
     */
    public String getEndTime() {
        // The end time is preferred when both are set.
        return Logger.isNotEmpty(m_endTime) ? m_endTime : m_endDate;
    }

    /**
     * Get the Gap end time in milliseconds
     */
    public long getEndTimeMillis() {
        return Clock.parseMillis(getEndTime());
    }

    /**
     * Set the Gap start's date
     */
    public void setDate(final String date) {
        m_date = date;
    }

    /**
     * Set the Gap end time, or the end date if the value is not longer than a date
     */
    public void setEndTime(final String date) {
        // Values of up to 8 characters are treated as a date only; longer values are a full time.
        // A null argument throws NullPointerException.
        if(date.length() > DATE_LENGTH) {
            m_endTime = date;
        } else {
            m_endDate = date;
        }
    }

    @Override
    public boolean equals(final Object other) {
        boolean equal = other == this;
        if(!equal && other instanceof Gap) {
            final Gap gap = (Gap)other;
            equal = Logger.same(getDate(), gap.getDate()) &&
                    Logger.same(m_endTime, gap.m_endTime) &&
                    Logger.same(m_endDate, gap.m_endDate) &&
                    Logger.same(m_date, gap.m_date);
        }
        return equal;
    }

}
