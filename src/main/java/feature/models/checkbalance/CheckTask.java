/*
 * Runs one model balance check. run asks for the models, and onModels collects their distinct
 * member accounts and asks for a snapshot of each. onAccount counts the replies, and after the
 * last one finish hands the computed rows to BalanceDispatcher.complete, which drops them unless
 * this task is still the current one. onModels and onAccount are synchronized on the task, so the
 * models, the reply map and the waiting count change under one lock.
 */
package feature.models.checkbalance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jaccount.AccountManager;
import jaccount.AccountUpdate;
import jaccount.PositionRow;

import jclient.ClientContext;

/**
 * One run of the model balance check: asks for the advisor's models, then for each member account's positions, and
 * compares each account's allocation with its model's targets.
 */
class CheckTask {
    CheckTask(BalanceDispatcher checker) {
        this.checker = checker;
    }

    void run() {
        accounts().requestModels(new FilteredAccountListener(this, value -> onModels((List<AccountUpdate>) value)));
    }

    private AccountManager accounts() {
        return ClientContext.getInstance().getAccountManager();
    }

    private synchronized void onModels(List<AccountUpdate> list) {
        models = list;
        // LinkedHashSet drops an account shared by several models, so it is requested and counted
        // once; models with members {A,B} and {B,C} give waiting 3.
        Set<String> members = new LinkedHashSet<String>();
        for (AccountUpdate model : list) {
            members.addAll(model.getMembers());
        }
        waiting = members.size();
        // With no members the check finishes at once, and check returns an empty list because no
        // model has an account that could be off.
        if (waiting == 0) {
            finish();
            return;
        }
        for (String member : members) {
            accounts().requestSnapshot(member, new FilteredAccountListener(this, value -> onAccount((AccountUpdate) value)));
        }
    }

    private synchronized void onAccount(AccountUpdate update) {
        // The count drops only on the first reply for an account; a repeated reply replaces the
        // stored update without counting. With waiting 3, the third distinct account triggers
        // finish.
        if (updates.put(update.getSpec().getAccount(), update) == null && --waiting == 0) {
            finish();
        }
    }

    private void finish() {
        // Tolerance and the extra-contracts flag are read when the check finishes, so values saved
        // while it waits are the ones applied.
        checker.complete(this, check(models, updates, ModelBalancePanel.getModelConfig().getTolerance(),
            ModelBalancePanel.validationConfig().isExtraContractsChecked()));
    }

    /**
     * The unbalanced models. An account is off where a contract's share of the value of its positions is further than
     * the tolerance (percentage points) from the model's target; with extra contracts checked, a contract outside the
     * model has a target of 0%.
     */
    static List<ModelBalanceRow> check(List<AccountUpdate> models, Map<String, AccountUpdate> accounts, double tolerance, boolean extraContracts) {
        List<ModelBalanceRow> rows = new ArrayList<ModelBalanceRow>();
        for (AccountUpdate model : models) {
            int unbalancedAccounts = 0;
            Set<String> unbalancedContracts = new LinkedHashSet<String>();
            double biggest = 0;
            String discrepancy = null;
            for (String member : model.getMembers()) {
                AccountUpdate account = accounts.get(member);
                // A member with no snapshot is skipped and counts neither as balanced nor as
                // unbalanced.
                if (account == null) {
                    continue;
                }
                Map<String, Double> shares = shares(account);
                // A fresh set for each account holds the model's targets first, then with extra
                // contracts the account's other symbols, which get a target of 0.
                Set<String> symbols = new LinkedHashSet<String>(model.getTargets().keySet());
                if (extraContracts) {
                    symbols.addAll(shares.keySet());
                }
                boolean off = false;
                for (String symbol : symbols) {
                    double actual = shares.containsKey(symbol) ? shares.get(symbol).doubleValue() : 0;
                    double target = model.getTargets().containsKey(symbol) ? model.getTargets().get(symbol).doubleValue() : 0;
                    double diff = Math.abs(actual - target);
                    // Strictly greater: with tolerance 5 and target 40, an actual of 46.2 gives
                    // diff 6.2 and is off, while exactly 45 is not.
                    if (diff > tolerance) {
                        off = true;
                        unbalancedContracts.add(symbol);
                        // The discrepancy is the biggest diff over all the model's accounts; on a
                        // tie the first one found is kept, e.g. "X in A: 46.2% (target 40.0%)".
                        if (diff > biggest) {
                            biggest = diff;
                            discrepancy = String.format("%s in %s: %.1f%% (target %.1f%%)", symbol, member, actual, target);
                        }
                    }
                }
                if (off) {
                    unbalancedAccounts++;
                }
            }
            if (unbalancedAccounts > 0) {
                rows.add(new ModelBalanceRow(model.getSpec().getModel(), unbalancedAccounts, unbalancedContracts.size(), discrepancy));
            }
        }
        return rows;
    }

    /** Each contract's share of the value of the account's positions, in percent. */
    private static Map<String, Double> shares(AccountUpdate account) {
        // The total is the sum of absolute values, but each share keeps its sign: values 300 and
        // -100 give total 400 and shares 75 and -25.
        double total = 0;
        for (PositionRow position : account.getPositions()) {
            total += Math.abs(position.getValue());
        }
        Map<String, Double> shares = new HashMap<String, Double>();
        for (PositionRow position : account.getPositions()) {
            // When the total is 0, every share is 0. A second position with the same symbol
            // replaces the first one's share.
            shares.put(position.getSymbol(), Double.valueOf(total == 0 ? 0 : position.getValue() * 100 / total));
        }
        return shares;
    }

    final BalanceDispatcher checker;
    private List<AccountUpdate> models;
    private final Map<String, AccountUpdate> updates = new HashMap<String, AccountUpdate>();
    /**
     * Snapshots still expected. onModels sets it and onAccount lowers it.
     */
    private int waiting;
}
