package jfix;

/** Security type codes that are not a SecType of their own. */
public class SecurityTypes
{
	public static final String COMBO= "BAG";
}
