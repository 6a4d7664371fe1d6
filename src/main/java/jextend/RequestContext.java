package jextend;

/**
 * Where the requests of a chart's data source come from.
 */
public interface RequestContext
{
}
