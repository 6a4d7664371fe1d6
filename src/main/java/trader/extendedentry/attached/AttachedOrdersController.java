package trader.extendedentry.attached;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;
import belvalio.OrderDefaultLink;
import belvalio.Settings;

import jclient.ClientContext;
import jclient.ValueHandle;
import jclient.ValueHolder;

import jfix.OCAType;

import jutils.Logger;

/**
 * The settings of a parent's attached orders: the OCA handling of the parent's group, and the defaults its children
 * save for a scope of new orders (same security type, or same security type and underlying).
 */
public class AttachedOrdersController {

    /** Saving replaces the scope's defaults. */
    public static final int DEFAULT_SAVE_MODE = 0;

    private static final String OCA_TYPE = "attached.ocaType";

    private final AttachedOrdersManager manager;

    public AttachedOrdersController(AttachedOrdersManager manager) {
        this.manager = manager;
    }

    /** The settings the defaults are kept in. */
    public static Settings getPreferences() {
        return ClientContext.getInstance().getSettings();
    }

    /** The OCA handling of the parent's group: the parent's own, else the default of the settings. */
    public OCAType getOcaType() {
        ValueHolder parent = manager.getOrder();
        if (parent != null && parent.getAttributes().getOcaType() != null) {
            return parent.getAttributes().getOcaType();
        }
        return OCAType.valueOf(getPreferences().get(OCA_TYPE, OCAType.DEFAULT.name()));
    }

    /** The parent's group takes the handling; with makeDefault, new groups take it too. */
    public void applyOcaType(OcaSidecar sidecar, OCAType type, boolean makeDefault) {
        ValueHolder parent = manager.getOrder();
        if (parent != null) {
            parent.getAttributes().setOcaType(type);
            parent.fireChanged();
        }
        if (makeDefault) {
            getPreferences().set(OCA_TYPE, type.name());
        }
        Logger.info("OCA type " + type + (makeDefault ? " (default)" : "") + " for " + parent);
        manager.fireEvent(AttachedOrdersEvent.Type.ORDER_ATTRIBUTE);
    }

    /** The rows of the type have children to save defaults from. */
    public boolean hasSettingsFor(AttachedType type) {
        return manager.getOrder() != null && manager.getEntries(type) != null && !manager.getEntries(type).isEmpty();
    }

    /** Attached orders are switched on in the settings. */
    public boolean hasDefaultSettings() {
        return getPreferences().getOrderSettings().getAttachedOrderSettings().isEnabled();
    }

    /**
     * Saves the defaults of the type's children for the scope: the scope's provider fills them from the parent and the
     * children. False when there is no parent to save from.
     */
    public boolean saveScope(AttachedSettingsPanel panel, AttachedType type, AttachedOrdersSettingsScope scope, int saveMode) {
        ValueHolder parent = manager.getOrder();
        if (parent == null) {
            return false;
        }
        DefaultsProvider provider = providerOf(scope);
        OrderDefaultLink existing = provider.getDefaultLink(manager);
        OrderDefault defaults = existing == null ? new OrderDefault(parent.getDefaultsKey()) : existing.getOrderDefault();
        if (defaults.getAttachedOrder() == null) {
            defaults.setAttachedOrder(new AttachedOrderData2());
        }
        provider.applyDefaults(manager, defaults, manager.getEntries(type));
        captureBracket(parent, defaults.getAttachedOrder(), manager.getEntries(type));
        ValueHandle contract = parent.getHandle();
        String underlying = scope == AttachedOrdersSettingsScope.SAME_SEC_TYPE ? null : contract.getUnderlyingSymbol();
        getPreferences().getOrderSettings().getDefaultLinks().save(new OrderDefaultLink(contract.getSecType().toString(), underlying, defaults));
        Logger.info("Attached order defaults saved for " + contract.getSecType() + (underlying == null ? "" : " " + underlying));
        return true;
    }

    /** The parent's presets take the defaults saved for its scope, so it is transmitted with them. */
    public void applySettings(AttachedType type) {
        ValueHolder parent = manager.getOrder();
        if (parent == null || parent.getOrderDefault() == null) {
            return;
        }
        ValueHandle contract = parent.getHandle();
        OrderDefaultLink link = getPreferences().getOrderSettings().getDefaultLinks().find(contract.getSecType().toString(), contract.getUnderlyingSymbol(), contract.getExchange(), false);
        if (link != null) {
            parent.getOrderDefault().setAttachedOrder(link.getOrderDefault().getAttachedOrder().copy());
        }
        manager.fireEvent(AttachedOrdersEvent.Type.EXPAND);
    }

    /**
     * The ticked bracket children set the defaults' bracket: a profit taker its limit order and its distance from the
     * parent's price (the upper offset), a stop loss a stop order and its distance (the lower offset), so new orders of
     * the scope get the same bracket around their own price.
     */
    static void captureBracket(ValueHolder parent, AttachedOrderData2 data, java.util.List entries) {
        double price = parent.getLimitPrice();
        if (entries == null || !Logger.isValid(price)) {
            return;
        }
        jclient.OrderFilter profit = new jclient.order.AttachedStrategyFilter(parent);
        jclient.OrderFilter stop = new jclient.order.StopLossFilter(parent);
        for (Object entry : entries) {
            AttachedOrderPanel panel = (AttachedOrderPanel) entry;
            ValueHolder child = panel.getOrder();
            if (!panel.isToggleSelected()) {
                continue;
            }
            if (profit.matches(child) && Logger.isValid(child.getLimitPrice())) {
                data.setAutoLimit(true);
                data.setUpperUnit(new belvalio.PriceTypeQuantityUnit(jclient.PriceType.PARENT, Math.abs(child.getLimitPrice() - price), trader.order.Unit.AMOUNT, false));
            } else if (stop.matches(child) && Logger.isValid(child.getAuxPrice())) {
                // a stop limit keeps its limit as an offset from the stop
                boolean stopLimit = child.getOrderType() == jibtypes.OrderType.STOP_LIMIT;
                data.setAutoStop(stopLimit ? pelbetec.AutoStop.AUTO_STOP_LMT : pelbetec.AutoStop.AUTO_STOP_STOP);
                if (stopLimit)
                    data.setOffset(Math.abs(price - child.getLimitPrice()) - Math.abs(price - child.getAuxPrice()));
                data.setLowerUnit(new belvalio.PriceTypeQuantityUnit(jclient.PriceType.PARENT, Math.abs(price - child.getAuxPrice()), trader.order.Unit.AMOUNT, false));
            }
        }
    }

    private static DefaultsProvider providerOf(AttachedOrdersSettingsScope scope) {
        return scope == AttachedOrdersSettingsScope.SAME_SEC_TYPE ? new DefaultDefaultsProvider() : new ScopedDefaultsProvider();
    }
}
