/*
 * Builds a seven-slot table of trading sessions, one DaySchedule per Calendar weekday (1 = Sunday
 * to 7 = Saturday), from lists of day schedules laid out on consecutive weekdays. addEntries
 * assigns the weekdays, folding Saturday onto Friday and Sunday onto Monday. refreshDay decides
 * whether a day is replaced or merged into, and addEntry shifts each session by a week-aligned
 * offset before storing it. The public methods then read the table and create missing days on
 * demand.
 */
package cybezo.data;

import feature.lh.BinaryExpr;
import feature.lh.DaySchedule;
import feature.lh.DayScheduleBuilder;
import feature.lh.TradingSession;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;

import jutils.ChartLogWriter.DebugArea;
import jutils.DebugLog;
import jutils.TimeSource;

public class WeeklySchedule
{
  //~ Static fields/initializers
  private static final int DATE_MONDAY = 20000103;
  private static final int DATE_TUESDAY = 20000104;
  private static final int DATE_WEDNESDAY = 20000105;
  private static final int DATE_THURSDAY = 20000106;
  private static final int DATE_FRIDAY = 20000107;
  
  private static final int[] REFERENCE_DATES = new int[] {
    DATE_MONDAY,
    DATE_TUESDAY,
    DATE_WEDNESDAY,
    DATE_THURSDAY,
    DATE_FRIDAY
  };
  
  private static final String[] DAY_NAMES = new String[] {
    "Sun",
    "Mon",
    "Tue",
    "Wed",
    "Thu",
    "Fri",
    "Sat"
  };
  
  /**
   * Must stay below REFERENCE_DATES and DAY_NAMES, because static fields initialize in textual
   * order; placed earlier, createDefault would find them still null.
   */
  public static final WeeklySchedule DEFAULT = createDefault();  
  
  //~ Instance fields
  private final DaySchedule[] days = new DaySchedule[7];
  
  //~ Constructors
  private static WeeklySchedule createDefault()
  {
    // Five 0930-1600 sessions in EST5EDT, one per reference date, which the private constructor
    // lays out starting from today's weekday.
    DayScheduleBuilder dictionary = new DayScheduleBuilder();
    dictionary.setTimeZone("EST5EDT");

    for (int date : REFERENCE_DATES)
      dictionary.addSession("0930", "1600", date, true);
      
    return new WeeklySchedule(dictionary.build());
  }

  private WeeklySchedule(DaySchedule[] schedules)
  {
    addEntries(
        Arrays.asList(schedules),
        new TimeSource().get(Calendar.DAY_OF_WEEK));
  }

  public WeeklySchedule(BinaryExpr holidays, boolean extended)
  {
    int dayOfWeekToday = new TimeSource().get(Calendar.DAY_OF_WEEK);
    addEntries(holidays.getDaySchedules(extended, false), dayOfWeekToday);
    List regularHours = holidays.getDaySchedules(extended, true);
    
    if (!regularHours.isEmpty())
    {
      // For example, today Sunday (1) with nine schedules gives 9 % 7 = 2, so this list starts on
      // (1 - 2 + 6) % 7 + 1 = 6, Friday.
      int dayOfWeekTomorrow = nextDayIndex(
          dayOfWeekToday,
          regularHours.size() % 7);
      addEntries(regularHours, dayOfWeekTomorrow);
    }
  }
  //~ Methods --------------------------------------------------------------------------------------
  static int nextDayIndex(int dayOfWeek, int offset)
  {
    // Steps back offset days with wrap-around, keeping the result in 1..7. Offset 0 returns
    // dayOfWeek itself, and for offsets 0..6 the sum never goes negative.
    return (dayOfWeek - offset + 6) % 7 + 1;
  }
  
  private void addEntries(List daySchedules, int startDayOfWeek)
  {
    int dayOfWeek = startDayOfWeek;
    for (Object next : daySchedules)
    {
      // weekend entries are moved onto the nearest weekday
      int targetDayOfWeek = dayOfWeek;
      // Moved entries reach refreshDay with tomorrow set, so they merge into the weekday instead
      // of replacing it.
      if (dayOfWeek == Calendar.SUNDAY)
        targetDayOfWeek = Calendar.MONDAY;
      else if (dayOfWeek == Calendar.SATURDAY)
        targetDayOfWeek = Calendar.FRIDAY;
      DaySchedule e = (DaySchedule)next;
      DebugLog.log(
          DebugArea.LIQUID_HOURS,
          Level.FINEST,
          hashCode(),
          new Object[] {
            "Check",
            dayName(dayOfWeek),
            dayName(targetDayOfWeek),
            e});
      refreshDay(targetDayOfWeek, (dayOfWeek != targetDayOfWeek), e);
      // 7 % 7 + 1 = 1, so Saturday wraps to Sunday; it is the source weekday that advances, not
      // the target.
      dayOfWeek = (dayOfWeek % 7 + 1);
    }
  }
  
  private void addEntry(int targetDayOfWeek, long startTime, TradingSession e)
  {
    long startTimeUtc = getUtcStartTime(e, startTime);
    TradingSession shiftedEntry = e.shiftedBy(startTimeUtc);
    getDay(targetDayOfWeek).add(shiftedEntry);
    DebugLog.log(
        DebugArea.LIQUID_HOURS,
        Level.FINEST,
        hashCode(),
        new Object[] {
          "Add",
          dayName(targetDayOfWeek),
          startTime,
          startTimeUtc,
          e,
          shiftedEntry});
  }

  private void refreshDay(int targetDayOfWeek, boolean tomorrow, DaySchedule newEntry)
  {
    DaySchedule target = getDay(targetDayOfWeek);
    // An unmoved entry replaces the day only if its total duration is longer than the day's
    // current one; a moved entry always merges.
    if ((newEntry.getDuration() > target.getDuration()) || tomorrow)
    {
      long startTime = TimeSource.forDate(target.getDate()).getTimeInMillis();

      if (!tomorrow)
      {
        if (target.getDuration() > 0)
        {
          DebugLog.log(
              DebugArea.LIQUID_HOURS,
              Level.FINEST,
              hashCode(),
              new Object[] {
                "Clear",
                dayName(targetDayOfWeek)});
        }
        target.clear();
      }
      
      for (TradingSession t : newEntry)
      {
        if (!t.isEmpty())
          addEntry(targetDayOfWeek, startTime, t);
      }
    }
  }

  public DaySchedule getDay(int dayOfWeek)
  {
    int index = dayOfWeek - 1;
    // Only Calendar weekdays 1..7 are accepted; any other value throws instead of indexing the
    // array.
    if ((index < 0) || (index >= days.length))
      throw new IllegalArgumentException("Invalid 'dayOfWeek': " + dayOfWeek);
      
    if (days[index] == null)
      days[index] = new DaySchedule(); // create lazily
      
    return days[index];
  }

  public long getOffsetMillis(int dayOfWeek)
  {
    DaySchedule day = getDay(dayOfWeek);
    // A closed day gives 0. Otherwise the result is the weekday of the first start minus
    // dayOfWeek, so Monday (2) starting on Sunday (1) gives -86400000.
    int startDayOfWeek = day.isClosed() ? dayOfWeek : TimeSource.forTime(day.getFirstStart()).get(Calendar.DAY_OF_WEEK);
    return (startDayOfWeek - dayOfWeek) * 86400000L;
  }

  /**
   * True while a session of the time's weekday is open or still to come at that time, by the time
   * of day in the session's own time zone. A session past midnight counts until its end.
   */
  public boolean isTradingLater(long time)
  {
    for (TradingSession session : getDay(TimeSource.forTime(time).get(Calendar.DAY_OF_WEEK)))
    {
      int start = minuteOfDay(session.getStartTime(), session);
      int end = minuteOfDay(session.getEndTime(), session);
      int now = minuteOfDay(time, session);
      // For a session that does not wrap, this is true until the end, including the time before
      // the start. For a session that wraps past midnight, such as 2200-0200 (start 1320, end
      // 120), 23:00 (1380) is true and 12:00 (720) is false. When start == end the wrapping branch
      // is taken and the result is always true.
      if (start < end ? now < end : (now < end || now >= start))
        return true;
    }
    return false;
  }

  private static int minuteOfDay(long time, TradingSession session)
  {
    Calendar calendar = Calendar.getInstance(session.getTimeZone());
    calendar.setTimeInMillis(time);
    return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
  }

  public long getTotalDuration()
  {
    long s = 0;
    // getDay creates all seven days here, so the sum covers every weekday.
    for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= days.length; dayOfWeek++)
    {
      DaySchedule day = getDay(dayOfWeek);
      s += day.getDuration();
    }
    return s;
  }
  
  public long getAverageDuration()
  {
    long s = 0;
    int n = 0;
    for (int dayOfWeek = Calendar.SUNDAY; dayOfWeek <= days.length; dayOfWeek++)
    {
      DaySchedule day = getDay(dayOfWeek);
      s += day.getDuration();
      if (!day.isClosed())
        n++;
    }
    
    // Closed days add to s but not to n. The division truncates, and with no open day the result
    // is 0.
    return (n > 0)
         ? (s / n)
         : 0;
  }
  
  public String toString()
  {
    StringBuilder buf = new StringBuilder();
    buf.append(DAY_NAMES[0]).append(": ").append(describeDay(days[0]));
    for (int index = 1; index < days.length; index++)
      buf.append("; ").append(DAY_NAMES[index]).append(": ").append(describeDay(days[index]));
    
    return buf.toString();
  }

  private static long getUtcStartTime(TradingSession e, long startTime)
  {
    // back to the start of the week, corrected for daylight saving time
    long offset = -(startTime - (startTime % 604800000L));
    if (e.getTimeZone().useDaylightTime())
    {
      if (e.getTimeZone().inDaylightTime(new Date(e.getStartTime())))
        offset += e.getTimeZone().getDSTSavings();
    }
    return offset;
  }

  private static String dayName(int dayOfWeek)
  {
    return DAY_NAMES[dayOfWeek - 1];
  }
  
  private static String describeDay(DaySchedule day)
  {
    if (day == null)
      return "";
    
    if (day.isClosed())
      return "";
    
    StringBuilder buf = new StringBuilder();
    for (TradingSession e : day)
    {
      if (buf.length() > 0)
        buf.append(", ");
      buf.append(e.format());
    }
    return buf.toString();
  }
}
