/*
 * Holds one static SkillChangeObserver reference for the process, null until assigned.
 */
package skill.client;

public final class CallbackHolder {
    public static SkillChangeObserver observer = null;
}
