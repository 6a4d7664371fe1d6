package feature.dividends;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jutils.Logger;

/** The dividends expected for a contract, by ex date, and their total. */
public class DerivedSchedule
{
	private final String m_symbol;
	private final List<DividendPayment> m_payments= new ArrayList<DividendPayment>();

	public DerivedSchedule(String symbol)
	{
		m_symbol= symbol;
	}

	public synchronized void addPayment(DividendPayment payment)
	{
		m_payments.add(payment);
	}

	/** Orders the payments by ex date and sums them up. */
	public synchronized void recalculate()
	{
		Collections.sort(m_payments, Comparator.comparing(DividendPayment::getExDate));
		double total= 0;
		for(DividendPayment payment : m_payments)
			total+= payment.getAmount();
		Logger.info("Dividends of " + m_symbol + ": " + m_payments + ", total " + total);
	}
}
