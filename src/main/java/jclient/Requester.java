package jclient;

/**
 * Marks what asked for contract definitions, as their listener gets it back.
 */
public interface Requester
{
}
