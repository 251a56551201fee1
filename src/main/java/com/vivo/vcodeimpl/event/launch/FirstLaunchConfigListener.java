/*
 * Hook that receives the configured first-launch id list; FirstLaunchManager replaces its whole
 * set on each call.
 */
package com.vivo.vcodeimpl.event.launch;

import java.util.ArrayList;

/** Told which event ids mark the app's first launch. */
public interface FirstLaunchConfigListener {
    void onFirstLaunchEvents(ArrayList<String> eventIds);
}
