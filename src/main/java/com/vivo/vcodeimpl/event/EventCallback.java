/*
 * Callback that receives an event as text through onEvent.
 */
package com.vivo.vcodeimpl.event;

public interface EventCallback {

    void onEvent(String eventText);
}
