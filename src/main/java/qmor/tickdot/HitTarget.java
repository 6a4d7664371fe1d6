package qmor.tickdot;

/**
 * What a mouse event on a table may hit: a column of it.
 */
public interface HitTarget
{
}
