package app.graphics;

import app.listitem.ColorHooks;

/**
 * Base for edge drawing. Subclasses add their segment to the path-like object they are given.
 */
public abstract class EdgeTreatment implements ColorHooks {
    public abstract void drawEdge(float factor, float size, ServiceDownloadJob serviceDownloadJob);
}
