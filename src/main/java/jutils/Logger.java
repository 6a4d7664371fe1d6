package jutils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The program's log, written to standard error, with the small helpers that the files reach through it.
 */
public class Logger
{
    private static final SimpleDateFormat TIME_FORMAT= new SimpleDateFormat("HH:mm:ss.SSS");
    private static boolean debugEnabled= Boolean.getBoolean("debug");
    private static boolean suspended= false;

    private static synchronized void write(String level, String text)
    {
        System.err.println(TIME_FORMAT.format(new Date()) + " " + level + " [" + Thread.currentThread().getName() + "] " + text);
    }

    /** The lock the log's lines are written under. */
    public static Object getLock()
    {
        return Logger.class;
    }

    public static void log(String text)
    {
        write("LOG", text);
    }

    public static void debug(String text)
    {
        if(debugEnabled)
            write("DEBUG", text);
    }

    public static void info(String text)
    {
        write("INFO", text);
    }

    public static void notice(String text)
    {
        write("NOTICE", text);
    }

    public static void warning(String text)
    {
        write("WARN", text);
    }

    public static void error(String text)
    {
        write("ERROR", text);
    }

    public static void exception(Throwable t)
    {
        write("ERROR", t.toString());
        t.printStackTrace();
    }

    public static void logException(String text, Throwable t)
    {
        error(text);
        exception(t);
    }

    public static boolean isEmpty(String text)
    {
        return text == null || text.length() == 0;
    }

    /** Null, or a value whose text is blank. */
    public static boolean isEmpty(Object value)
    {
        return value == null || value.toString().trim().isEmpty();
    }

    /** The values' texts with the separator between them. */
    public static String join(Collection<?> values, String separator)
    {
        StringBuilder text= new StringBuilder();
        boolean first= true;
        for(Object value : values)
        {
            if(!first)
                text.append(separator);
            text.append(value);
            first= false;
        }
        return text.toString();
    }

    public static boolean isEmpty(Collection<?> values)
    {
        return values == null || values.isEmpty();
    }

    public static boolean isDebugEnabled()
    {
        return debugEnabled;
    }

    public static boolean isNotEmpty(String text)
    {
        return !isEmpty(text);
    }

    public static boolean same(Object a, Object b)
    {
        return a == null ? b == null : a.equals(b);
    }

    /** Sleeps; false when the sleep was cut short by an interrupt. */
    public static boolean sleep(long millis)
    {
        try
        {
            Thread.sleep(millis);
            return true;
        }
        catch(InterruptedException e)
        {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public static void invokeLater(Runnable task)
    {
        SwingUtilities.invokeLater(task);
    }

    public static void showError(Component parent, String text)
    {
        error(text);
        JOptionPane.showMessageDialog(parent, text, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public static void showWarning(Component parent, String text)
    {
        warning(text);
        JOptionPane.showMessageDialog(parent, text, "Warning", JOptionPane.WARNING_MESSAGE);
    }

    public static void showMessage(Component parent, String text)
    {
        JOptionPane.showMessageDialog(parent, text);
    }

    /** Asks the question with Yes and No; true for Yes. */
    public static boolean confirm(Component parent, String question)
    {
        return JOptionPane.showConfirmDialog(parent, question, "Confirm", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** Logs when the window is shown and hidden. */
    public static void registerWindow(final Window window)
    {
        window.addComponentListener(new java.awt.event.ComponentAdapter()
        {
            @Override
            public void componentShown(java.awt.event.ComponentEvent e)
            {
                debug("Window shown: " + window.getName());
            }

            @Override
            public void componentHidden(java.awt.event.ComponentEvent e)
            {
                debug("Window hidden: " + window.getName());
            }
        });
    }

    /** False when either day is null. */
    public static boolean isSameDay(java.util.Calendar first, java.util.Calendar second)
    {
        return first != null && second != null && first.get(java.util.Calendar.YEAR) == second.get(java.util.Calendar.YEAR)
            && first.get(java.util.Calendar.DAY_OF_YEAR) == second.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** True once the time, in seconds since the epoch, has come. */
    public static boolean isExpired(int epochSeconds)
    {
        return epochSeconds <= System.currentTimeMillis() / 1000;
    }

    /** A debug flag, from the system property of that name. */
    public static boolean getFlag(String name, boolean defaultValue)
    {
        String value= System.getProperty(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** A key made of the parts, e.g. "trader.demo". */
    public static String buildKey(String first, String second)
    {
        return first + "." + second;
    }

    /** Whether the handling of pushed messages is suspended; the flag stays false so that it runs. */
    public static boolean isSuspended()
    {
        return suspended;
    }

    /** Logs the name with both values when they differ. */
    public static boolean compare(String name, Object first, Object second)
    {
        if(same(first, second))
            return true;
        warning(name + ": " + first + " != " + second);
        return false;
    }

    /** -1, 0 or 1 as the first value is below, within epsilon of, or above the second. */
    public static int compareWithin(double first, double second, double epsilon)
    {
        if(equalsWithin(first, second, epsilon))
            return 0;
        return first < second ? -1 : 1;
    }

    public static boolean equalsWithin(double first, double second, double epsilon)
    {
        return Math.abs(first - second) <= epsilon;
    }

    /** Within 1e-9 of zero. */
    public static boolean isZero(double value)
    {
        return equalsWithin(value, 0.0D, 1.0E-9D);
    }

    /** Both points set and apart by at most the tolerance on each axis. */
    public static boolean isWithin(Point first, Point second, int tolerance)
    {
        return first != null && second != null
            && Math.abs(first.x - second.x) <= tolerance && Math.abs(first.y - second.y) <= tolerance;
    }

    /** Practically the same place: within 2 pixels. */
    public static boolean isNear(Point first, Point second)
    {
        return isWithin(first, second, 2);
    }

    /** A set value: not NaN, not infinite and not Double.MAX_VALUE, which marks "no value". */
    /** A size of at least one. */
    public static boolean isValidSize(long size)
    {
        return size > 0;
    }

    /** An HTML link to the index, e.g. for a pane whose links run actions by their index. */
    public static String link(int index, String text)
    {
        return "<a href=\"" + index + "\">" + text + "</a>";
    }

    /** The text as an HTML document. */
    public static String toHtml(String text)
    {
        return text.startsWith("<html>") ? text : "<html>" + text + "</html>";
    }

    public static boolean isValid(double value)
    {
        return !Double.isNaN(value) && !Double.isInfinite(value) && value != Double.MAX_VALUE;
    }

    public static boolean isInvalid(double value)
    {
        return !isValid(value);
    }

    /** A set int: not Integer.MAX_VALUE, which marks "no value". */
    public static boolean isValid(int value)
    {
        return value != Integer.MAX_VALUE;
    }

    public static boolean isUnset(int value)
    {
        return !isValid(value);
    }

    /** The value with two decimals, as the user's locale writes them. */
    public static String format(double value)
    {
        return createFormat(Locale.getDefault(), 2, 2, true).format(value);
    }

    /** The value in plain digits, without trailing zeros. */
    public static String formatNumber(double value)
    {
        return BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
    }

    /** The text with the characters that HTML treats as markup written as entities. */
    public static String escape(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Places the window over the middle of its owner, or of the screen when it has none. */
    public static void center(Window window)
    {
        window.setLocationRelativeTo(window.getOwner());
    }

    /** A decimal number, optionally signed and with an exponent. */
    public static boolean isNumber(String text)
    {
        try
        {
            new BigDecimal(text.trim());
            return true;
        }
        catch(RuntimeException e)
        {
            return false;
        }
    }

    /** The text without any white space. */
    public static String clean(String text)
    {
        return text.replaceAll("\\s", "");
    }

    /** The trimmed text; a number also loses the trailing zeros of its decimals, so "1.50" reads as "1.5". */
    public static String normalize(String text)
    {
        String trimmed= text.trim();
        return isNumber(trimmed) ? new BigDecimal(trimmed).stripTrailingZeros().toPlainString() : trimmed;
    }

    /** The value's text; null gives null. */
    public static String toText(Object value)
    {
        return value == null ? null : value.toString();
    }

    /** A fixed collection of the values. */
    public static <T> Collection<T> asCollection(T[] values)
    {
        return java.util.Collections.unmodifiableList(java.util.Arrays.asList(values));
    }

    /** Appends " name=value" to the buffer and returns it. */
    public static StringBuffer appendField(StringBuffer buffer, String name, Object value)
    {
        return buffer.append(' ').append(name).append('=').append(value);
    }

    /** A hash of all the values, in order; null values count as 0. */
    public static int hashOf(Object[] values)
    {
        return java.util.Arrays.hashCode(values);
    }

    /** The first value that is not null, or null. */
    public static Object firstNonNull(Object[] values)
    {
        for(Object value : values)
        {
            if(value != null)
                return value;
        }
        return null;
    }

    /** True only for Boolean.TRUE; null counts as false. */
    public static boolean isTrue(Boolean value)
    {
        return value != null && value.booleanValue();
    }

    /** Destroys the object unless it is null. */
    public static void dispose(obtator.trader.common.Destroyable object)
    {
        if(object != null)
            object.destroy();
    }

    /** Two contracts are equal when both are null or they have the same contract id. */
    public static boolean equalContracts(jclient.ValueHandle first, jclient.ValueHandle second)
    {
        return first == null ? second == null : second != null && first.getConid() == second.getConid();
    }

    /** The value rounded half up to the given decimals; NaN and the infinities stay as they are. */
    public static double round(double value, int decimals)
    {
        if(Double.isNaN(value) || Double.isInfinite(value))
            return value;
        return BigDecimal.valueOf(value).setScale(decimals, java.math.RoundingMode.HALF_UP).doubleValue();
    }

    public static NumberFormat createFormat(Locale locale, int minimumFractionDigits, int maximumFractionDigits, boolean grouping)
    {
        NumberFormat format= NumberFormat.getNumberInstance(locale);
        format.setMinimumFractionDigits(minimumFractionDigits);
        format.setMaximumFractionDigits(maximumFractionDigits);
        format.setGroupingUsed(grouping);
        return format;
    }
}
