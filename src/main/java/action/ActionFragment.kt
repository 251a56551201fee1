/*
 * A single method with no arguments and no result; the caller decides when it runs.
 */
package action

/** A mode fragment with a main button whose action the host page can run (e.g. from a key). */
interface ActionFragment {
    fun performAction()
}
