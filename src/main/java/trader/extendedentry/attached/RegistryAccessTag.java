package trader.extendedentry.attached;

/**
 * Marker type for AttachedOrdersRegistry's package constructor. The manager passes null.
 */
class RegistryAccessTag {
}
