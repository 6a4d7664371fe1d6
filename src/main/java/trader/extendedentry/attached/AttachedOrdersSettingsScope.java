package trader.extendedentry.attached;

/**
 * Which new orders get the attached-order defaults saved from a parent: those of its security type, or those of its
 * security type and underlying.
 */
public enum AttachedOrdersSettingsScope {
    SAME_SEC_TYPE, SAME_SEC_TYPE_UNDERLYNG
}
