/*
 * An empty abstract supertype, with no fields or methods, that AdErrorBean, ResultErrorBean and
 * SourceErrorBean extend.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

public abstract class BaseStatisticsBean {

}
