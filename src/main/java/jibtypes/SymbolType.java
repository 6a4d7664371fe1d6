package jibtypes;

/** How a contract's symbol quotes its prices. */
public enum SymbolType
{
	CENTS
}
