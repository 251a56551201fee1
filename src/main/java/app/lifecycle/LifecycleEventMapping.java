/*
 * Declares an empty abstract base type with no fields or methods.
 */
package app.lifecycle;

public abstract class LifecycleEventMapping {

}
