package jfix;

/**
 * A request whose fields are written as tag=value text.
 */
public abstract class FixRequestBase
{
	public abstract void encodeFields(StringBuilder buf, char version);
}
