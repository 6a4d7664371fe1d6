package jxmlable;

/**
 * Marks a class whose names are kept, because they are written to and read from saved settings.
 */
public interface DontObfuscate
{
}
