package feature.company.fundamentals.types;

/** What a fundamentals query asks for: the company data, or the version of its financial summary. */
public enum FundamentalsType
{
	DATA, VERSION
}
