/*
 * Receives failure, success, metric and event reports, each carrying a log message.
 */
package unnamed;

public interface EventReporter {

  void reportFailure(String logMessage);

  void reportSuccess(String logMessage);

  void reportMetric(String logMessage, double val);

  void reportEvent(String logMessage);
}
