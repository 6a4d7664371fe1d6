/*
 * Order rule that keeps the attached order's auto-stop setting in step with the reference type of
 * the single order being edited.
 */
package trader.extendedentry.attached;

import jclient.ValueHolder;

import pelbetec.AutoStop;

import belvalio.AttachedOrderData2;
import belvalio.OrderDefault;

class AutoStopRule extends OrderRule {

    private AutoStopRule() {
        super(null);
    }

    @Override
    public void apply(ValueHolder singleOrder, OrderDefault defaultSettings) {
        int state = AttachedOrdersManager.flowState;
        OrderDefault initial = defaultSettings;
        AttachedOrderData2 oad;
        OrderDefault defaultSettingsBKP = defaultSettings;
        // With flowState 0, null defaults fall back to the order's own OrderDefault.
        if (state == 0) {
            if (initial == null) {
                defaultSettingsBKP = singleOrder.getOrderDefault();
            } else {
                defaultSettingsBKP = defaultSettings;
            }
        }
        oad = defaultSettingsBKP.getAttachedOrder();
        AutoStop as = oad.getAutoStop();
        // The current auto-stop is mapped to its reference type so that it can be compared with
        // the order's reference type.
        jibtypes.ReferenceType oldRef = pelbetec.order.AutoStopType.fromAutoStop(as).getReference();
        jibtypes.ReferenceType newRef = singleOrder.getReferenceType();
        // Nothing is changed when the order has no reference type, or already has the reference
        // that the current auto-stop maps to.
        if (state == 0) {
            if (newRef == null) {
                return;
            }
            if (newRef.equals(oldRef)) {
                return;
            }
        }
        AutoStop newas = pelbetec.order.AutoStopType.fromReference(newRef).getAutoStop();
        // Compared by identity, so setAutoStop runs only when the mapped AutoStop is a different
        // instance.
        if (as != newas) {
            oad.setAutoStop(newas);
        }
    }

    AutoStopRule(ConstructorToken token) {
        this();
    }
}
