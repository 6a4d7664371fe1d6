/*
 * Gives each thread its own DecimalFormat, created on that thread's first get through
 * initialValue, because DecimalFormat instances are not thread-safe.
 */
package feature.customspread;

import java.text.DecimalFormat;

class DecimalFormatLocal extends ThreadLocal
{
    protected DecimalFormat createFormat()
    {
        return new DecimalFormat();
    }
    
    @Override
    protected Object initialValue()
    {
        return this.createFormat();
    }
}
