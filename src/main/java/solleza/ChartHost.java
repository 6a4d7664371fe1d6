/*
 * Contract for the object that hosts a chart. It merges connection and record listener callbacks
 * with the account and client ids, model, request tracker, data source and query start and end
 * times. It also carries lifecycle notices such as reset, refresh, pause, resume and session exit,
 * plus access to the hosting window and its visibility.
 */
package solleza;

import solleza.data.ChartUpdate;

import java.awt.Window;

import jclient.record.RecordListener;

import rallero.ConnectionListener;

public interface ChartHost extends ConnectionListener, RecordListener {

  public final static String EMPTY_TEXT = "";

  String getAccountId();

  int getClientId();

  ChartModel getModel();

  RequestTracker getRequestTracker();

  void onSymbolChange(String symbolLocalName, String displayText);

  void onError(String errMessage);

  void onReset();

  void onEndAllQuery();

  void onRefresh();

  void onBeginningOfQuery();

  void onMessage(String id);

  void onDataUpdate(ChartUpdate update);

  long getStartTime();

  long getEndTime();

  ChartDataSource getDataSource();

  void onPause();

  void onResume();

  void onSessionExit();

  void setVisible(boolean b);

  boolean isActive();

  Window getWindow();
}
