/*
 * Diagnostic record of a batch of sent queries. It keeps the queries as an array along with the
 * creation time and the creating call stack, prints them with describe, and orders records by
 * creation time.
 */
package cybezo.data.cache;

import solleza.xml.Query;

import java.util.Collection;

import jutils.TimeSource;

import obtator.jutils.DiagnosticWriter;

class SentQueryLog implements Comparable
{
  //~ Instance fields
  private final long createdAt = TimeSource.now();
  private final Query[] queries;
  private final StackTraceElement[] stackTrace;
  
  //~ Constructors
  SentQueryLog(Collection queries)
  {
    this.queries = (Query[])queries.toArray(new Query[0]);
    try
    {
      // Throwing and catching captures the call stack at construction.
      throw new Exception();
    }
    catch (Exception e)
    {
      stackTrace = e.getStackTrace();
    }
  }

  //~ Methods --------------------------------------------------------------------------------------
  void writeTo(DiagnosticWriter out)
  {
    out.write(describe());
  }
  
  public String describe()
  {
    StringBuilder buf = new StringBuilder();
    buf.append("Sent " + queries.length + " queries at " + createdAt + "\n");
    for (Query q : queries)
      buf.append(q).append("\n");
    
    // Leaves out the first four captured frames.
    for (int i = 4; i < stackTrace.length; i++)
      buf.append("\tat " + stackTrace[i].toString() + "\n");
      
    return buf.toString();
  }
  
  public int compareCreated(SentQueryLog that)
  {
    return (this.createdAt == that.createdAt)
         ? 0
         : ((this.createdAt < that.createdAt) ? -1 : 1);
  }

  /**
   * Throws ClassCastException for anything that is not a SentQueryLog; equal creation times
   * compare as 0.
   */
  public int compareTo(Object obj)
  {
    return compareCreated((SentQueryLog)obj);
  }
}
