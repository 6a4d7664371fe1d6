package feature.models.checkbalance;

import javax.swing.table.TableColumnModel;

import jtable.basic.BasicTable;
import jtable.basic.OrderTable;

/**
 * The table of unbalanced models, with the columns of the panel's column list.
 */
class ModelBalanceTable extends BasicTable {
    ModelBalanceTable(ModelBalancePanel panel, OrderTable model, TableColumnModel columns) {
        super(model);
        setName("unbalancedModels");
        setAutoCreateColumnsFromModel(false);
        setColumnModel(columns);
    }
}
