/*
 * Supplies the summary text and point list that OperableExploreHelper presents to accessibility.
 */
package app.accessibility2;

import java.util.List;

public interface OperableExploreSource {
    StringBuilder getAllRec();

    List getPointList();
}
