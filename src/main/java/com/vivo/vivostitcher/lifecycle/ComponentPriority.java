/*
 * Level constants; smaller values come first under ComponentLevelComparator.
 */
package com.vivo.vivostitcher.lifecycle;

public interface ComponentPriority {

    int LEVEL_HIGH = 10;

    int LEVEL_LOW = 1000;

    int LEVEL_MID = 100;
}
