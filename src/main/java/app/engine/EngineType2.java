package app.engine;

/**
 * Single-constant enum; any switch over it has exactly one case.
 */
public enum EngineType2 {
    ENGINE_AGENT;

    EngineType2() {
    }
}
