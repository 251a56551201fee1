/*
 * Holds one shared ExperienceImproveMonitor, which is created when this class first initializes.
 */
package app.settings;

public abstract class ExperienceSettingsHolder {

    public static final ExperienceImproveMonitor INSTANCE = new ExperienceImproveMonitor();
}
