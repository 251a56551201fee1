package com.vivo.analytics.config;

/** Stand-in for the maker's analytics SDK: which device ids an app id may send. */
public class AppIdConfig {
    private final int identifiers;
    private final int overseaIdentifiers;
    private final boolean defaultIdentifiersEnable;

    private AppIdConfig(Builder builder) {
        this.identifiers = builder.identifiers;
        this.overseaIdentifiers = builder.overseaIdentifiers;
        this.defaultIdentifiersEnable = builder.defaultIdentifiersEnable;
    }

    public int getIdentifiers() {
        return identifiers;
    }

    public int getOverseaIdentifiers() {
        return overseaIdentifiers;
    }

    public boolean isDefaultIdentifiersEnable() {
        return defaultIdentifiersEnable;
    }

    public static class Builder {
        private int identifiers;
        private int overseaIdentifiers;
        private boolean defaultIdentifiersEnable = true;

        public Builder setIdentifiers(int identifiers) {
            this.identifiers = identifiers;
            return this;
        }

        public Builder setOverseaIdentifiers(int identifiers) {
            this.overseaIdentifiers = identifiers;
            return this;
        }

        public Builder setDefaultIdentifiersEnable(boolean enable) {
            this.defaultIdentifiersEnable = enable;
            return this;
        }

        public AppIdConfig build() {
            return new AppIdConfig(this);
        }
    }
}
