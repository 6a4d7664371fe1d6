package jattrib.algo;

/**
 * The algos of an exchange by name.
 */
public class AlgorithmsMap extends ValueMap<Algorithm>
{
}
