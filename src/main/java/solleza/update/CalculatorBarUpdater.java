/*
 * Feeds chart ticks into a BarCalculator: an event of type 2 passes its date in milliseconds to
 * the calculator's update, and the chart model always comes from that calculator.
 */
package solleza.update;

import solleza.ChartHost;
import solleza.calculators.BarCalculator;

public class CalculatorBarUpdater extends BarUpdater {
    @Override
    protected ChartModel getModel() {
        return calculator.getModel();
    }

    private BarCalculator calculator;

    public CalculatorBarUpdater(ChartHost chartHost, BarCalculator calculator) {
        super(chartHost);
        this.calculator = calculator;
    }

    @Override
    protected void onTick(DataEvent event) {
        if (calculator == null) return;
        switch (event.getType()) {
            case 2:
                calculator.update(event.getDate().getTime());
                break;
        }
    }
}
