package feature.models.checkbalance;

/**
 * An unbalanced model: how many of its accounts and contracts are off their targets, and the biggest discrepancy.
 */
class ModelBalanceRow {
    private final String modelName;
    private final int unbalancedAccounts;
    private final int unbalancedContracts;
    private final String discrepancy;

    ModelBalanceRow(String modelName, int unbalancedAccounts, int unbalancedContracts, String discrepancy) {
        this.modelName = modelName;
        this.unbalancedAccounts = unbalancedAccounts;
        this.unbalancedContracts = unbalancedContracts;
        this.discrepancy = discrepancy;
    }

    String getModelName() {
        return modelName;
    }

    int getUnbalancedAccounts() {
        return unbalancedAccounts;
    }

    int getUnbalancedContracts() {
        return unbalancedContracts;
    }

    String getDiscrepancy() {
        return discrepancy;
    }
}
