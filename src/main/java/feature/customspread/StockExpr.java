/*
 * A leaf node for one stock: apply hands the stock to the visitor's visitStock and returns its
 * result.
 */
package feature.customspread;

class StockExpr extends ExpressionNode {

    public Stock getStock() {
        return stock;
    }

    private final Stock stock;

    public StockExpr(Stock stock) {
        this.stock = stock;
    }

    public Object apply(ValueVisitor visitor) {
        return visitor.visitStock(stock);
    }
}
