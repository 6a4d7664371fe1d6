package veldaren.wintab;

/**
 * The model behind a wintab's content.
 */
public interface WintabModel
{
}
