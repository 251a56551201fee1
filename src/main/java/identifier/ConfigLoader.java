package identifier;

/** TraceApplication's companion object; it holds nothing. */
public final class ConfigLoader {
}
