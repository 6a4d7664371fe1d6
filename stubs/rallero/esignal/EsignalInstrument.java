// Stand-in for the eSignal native binding's instrument record: an eSignal symbol.
package rallero.esignal;

public class EsignalInstrument
{
	private final String m_symbol;

	public EsignalInstrument(String symbol)
	{
		m_symbol= symbol;
	}

	public String getSymbol()
	{
		return m_symbol;
	}
}
