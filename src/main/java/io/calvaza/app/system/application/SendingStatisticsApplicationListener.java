/*
 * Receives application background and foreground transitions through ApplicationListener and holds
 * the AnalyticsManager passed to its constructor.
 */
package io.calvaza.app.system.application;

import io.calvaza.app.managers.AnalyticsManager;

public class SendingStatisticsApplicationListener implements ApplicationListener {

    private final AnalyticsManager statisticsClient;

    public SendingStatisticsApplicationListener(AnalyticsManager statisticsClient) {
        this.statisticsClient = statisticsClient;
    }

    @Override
    public void onApplicationBackground() {
    }

    @Override
    public void onApplicationForeground() {
    }
}
