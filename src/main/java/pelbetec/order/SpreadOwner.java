package pelbetec.order;

/**
 * A settings component that brings a tooltip of its own, so its row shows the tooltip marker.
 */
public interface SpreadOwner
{
}
