package jclient;

/**
 * Handles the contracts a request returns.
 */
public interface ReplyHandler extends ContractListener
{
}
