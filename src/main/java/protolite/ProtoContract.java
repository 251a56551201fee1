package protolite;

/**
 * The interface the minified build lists on AgentUtils (a holder of static helpers, abstract, that
 * implements no member of it); nothing in the program calls through it.
 */
public interface ProtoContract {
}
