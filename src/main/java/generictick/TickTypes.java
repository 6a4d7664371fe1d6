package generictick;

/** Ids of the tick types a contract's tick source reports. */
public class TickTypes
{
	public static final int NEWS= 292;
}
