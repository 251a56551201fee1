package model;

/**
 * One named parameter of the HTTP DNS client's requests (a config request param, a monitor
 * event field): its key and its value.
 */
public final class ConfigItem {
    public final String key;
    public final String value;

    public ConfigItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
