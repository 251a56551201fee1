/*
 * ENGINE_AGENT is the only engine kind callers can name.
 */
package app.engine;

/**
 * Single-constant enum; any switch over it has exactly one case.
 */
public enum EngineType {
    ENGINE_AGENT;
}
