package feature.models.checkbalance;

import belvalio.Settings;

/**
 * The model balance check's tolerance: an account is unbalanced where a contract's share of its value is further from
 * the model's target than this many percentage points (settings key modelBalance.tolerance, default 5).
 */
public class ModelBalanceConfig {
    private final Settings settings;

    public ModelBalanceConfig(Settings settings) {
        this.settings = settings;
    }

    public double getTolerance() {
        return Double.parseDouble(settings.get("modelBalance.tolerance", "5"));
    }

    public void setTolerance(double tolerance) {
        settings.set("modelBalance.tolerance", String.valueOf(tolerance));
    }
}
