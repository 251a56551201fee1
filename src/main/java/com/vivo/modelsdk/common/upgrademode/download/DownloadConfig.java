/*
 * Holds the download timeout that TaskBuilder.build adds to the start time to get a task's
 * deadline. Instances come only from Builder, which starts at two hours and converts any TimeUnit
 * to milliseconds.
 */
package com.vivo.modelsdk.common.upgrademode.download;

import java.util.concurrent.TimeUnit;

/**
 * 决定下载超时时间等参数配置
 * */

public class DownloadConfig {

  private  long timeoutMillis;

  private DownloadConfig(){

  }

  public long getDownloadTimeout(){
    return timeoutMillis;
  }

  /**
   * 该类是 {@link DownloadConfig} 的构建类, 建议通过该类的API来创建 {@link DownloadConfig}
   */
  public static class Builder {
    private long timeoutMillis = 2 * 60 * 60 * 1000L;

    public Builder () {

    }

    public Builder setDownloadTimeout(long duration, TimeUnit timeUtil){
      // E.g. 30 MINUTES gives 1,800,000 ms; a duration of 0 puts the deadline at build time, so
      // transferData reports a timeout on its first pass.
      timeoutMillis = timeUtil.toMillis(duration);
      return this;
    }

    public DownloadConfig build() {
      DownloadConfig config = new DownloadConfig();
      config.timeoutMillis = timeoutMillis;
      return config;
    }
  }
}
