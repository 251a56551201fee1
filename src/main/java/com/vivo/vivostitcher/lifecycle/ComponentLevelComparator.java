/*
 * Sorts components by ascending level, so LEVEL_HIGH (10) comes before LEVEL_MID (100), and
 * LEVEL_MID before LEVEL_LOW (1000).
 */
package com.vivo.vivostitcher.lifecycle;

import java.util.Comparator;

public class ComponentLevelComparator implements Comparator<ComponentApplication> {

    @Override
    public int compare(ComponentApplication applicationLifecycleComponent, ComponentApplication t1) {
        return applicationLifecycleComponent.level() - t1.level();
    }
}
