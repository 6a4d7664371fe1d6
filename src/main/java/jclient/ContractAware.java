package jclient;

/**
 * Works on a contract it is given.
 */
public interface ContractAware
{
	void setContract(ValueHandle contract);
}
