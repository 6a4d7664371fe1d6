package jfix;

import java.util.ArrayList;

/**
 * Contracts by id and exchange, requested together.
 */
public class ArConidExchangePair extends ArrayList<ConidExchangePair>
{
}
