/*
 * Bar updater that listens for one generic tick type on the client's tick source alongside the
 * record subscription of LineBarUpdater. start and stop add and remove this listener under the
 * tick type's code; the first dataset of the array becomes the base chart, while the whole array
 * stays reachable through getCharts.
 */
package solleza.update;

import generictick.GenericTick;

import solleza.ChartHost;
import solleza.freechartbridge.ChartDataset;

import jclient.QuoteListener;
import jclient.ValueHandle;

public abstract class GenericTickBarUpdater extends LineBarUpdater implements QuoteListener {

  private final GenericTick tickType;

  public ChartDataset[] getCharts() {
    return charts;
  }

  private final ChartDataset[] charts;

  public GenericTickBarUpdater(GenericTick tickType, ChartHost chartHost,
      ValueHandle client, ChartDataset[] chart) {
    super(chartHost, client, chart[0]);
    this.tickType = tickType;
    charts = chart;
  }

  @Override
  public void start() {
    super.start();
    getClient().getTickSource().addListener(tickType.getCode(), this);
  }

  @Override
  public void stop() {
    super.stop();
    getClient().getTickSource().removeListener(tickType.getCode(), this);
  }

  @Override
  protected String getDescription() {
    return "gentick:" + tickType.getCode() + "," + super.getDescription();
  }

}
