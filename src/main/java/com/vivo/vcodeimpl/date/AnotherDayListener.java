/*
 * Callback that receives the new date string whenever a day change is announced.
 */
package com.vivo.vcodeimpl.date;

import androidx.annotation.Keep;

@Keep
public interface AnotherDayListener {
    void onAnotherDay(String today);
}
