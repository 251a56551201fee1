/*
 * Integer codes for event report timing, origin and event kind, kept in a class that cannot be
 * instantiated and that @Keep preserves from code shrinking.
 */
package com.vivo.vcode.constants;

import androidx.annotation.Keep;

@Keep
public final class EventProperty {
    public static final int REPORT_TYPE_IMEDIATE = 0;

    public static final int REPORT_TYPE_DELAY = 1;

    public static final int REPORT_TYPE_UNKNOW = -1;

    public static final int ORIGIN_TYPE_IMMEDIATE = 10;

    public static final int ORIGIN_TYPE_DELAY = 11;

    /**
     * The hundreds digit groups single, trace and monitor kinds, and the units digit gives 1 for
     * delay and 2 for immediate, the reverse of the 0/1 report codes.
     */
    public static final int TYPE_SINGLE_DELAY = 101;

    public static final int TYPE_SINGLE_IMMEDIATE = 102;

    public static final int TYPE_TRACE_DELAY = 201;

    public static final int TYPE_TRACE_IMMEDIATE = 202;

    public static final int TYPE_MONITOR = 301;

    private EventProperty() {
    }
}
