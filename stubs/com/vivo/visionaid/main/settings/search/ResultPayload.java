package com.vivo.visionaid.main.settings.search;

/**
 * Stand-in for the system Settings' search library: what a search result carries besides its
 * item (the keys of its summary, as JSON).
 */
public class ResultPayload {
    public String summaryKey;
}
