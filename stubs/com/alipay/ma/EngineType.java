package com.alipay.ma;

/**
 * Stand-in for the scan engine's sub-scan mode; the scanner only selects the default one.
 */
public enum EngineType {
    DEFAULT
}
