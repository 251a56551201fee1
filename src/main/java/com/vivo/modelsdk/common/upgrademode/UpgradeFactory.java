/*
 * Holds a process-wide factory that turns a Builder into the BaseUpgrade subclass matching its
 * level. init creates the single instance on first use, and createUpgrade then switches on the
 * builder's level.
 */
package com.vivo.modelsdk.common.upgrademode;

import com.vivo.modelsdk.common.log.ModelLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates the upgrade task matching the upgrade level of a builder.
 */
public class UpgradeFactory {

    private volatile static UpgradeFactory instance;
    private Map<Integer, Class<? extends BaseUpgrade>> upgradeClasses;

    /**
     * Double-checked locking on the volatile field creates one instance. Only the map passed on
     * the first call is kept; maps passed on later calls are ignored.
     */
    public static UpgradeFactory init(HashMap upgradeClasses) {
        if (instance == null) {
            synchronized (UpgradeFactory.class) {
                if (instance == null) {
                    instance = new UpgradeFactory(upgradeClasses);
                }
            }
        }

        return instance;
    }

    /**
     * The stored map is only tested for null. The level picks the class: 12, 11 and 10 give the
     * force, normal and hand upgrades, and any other level, such as -1, gives null.
     */
    public final BaseUpgrade createUpgrade(BaseUpgrade.Builder builder) {
        BaseUpgrade upgrade = null;
        if (upgradeClasses == null) {
            ModelLog.error("UpgradeFactory", "maybe not call method init!");
            return null;
        }

        ModelLog.debug("UpgradeFactory", "getUpgrade:" + builder.getLevel());
        switch (builder.getLevel()) {
            case BaseUpgrade.LEVEL_MODEL_FORCE_UPGRADE:
                upgrade = new ModelForceUpgrade(builder);
                break;
            case BaseUpgrade.LEVEL_MODEL_NORMAL_UPGRADE:
                upgrade = new ModelNormalUpgrade(builder);
                break;
            case BaseUpgrade.LEVEL_MODEL_USER_UPGRADE:
                upgrade = new ModelHandUpgrade(builder);
                break;
            default:
                break;
        }

        return upgrade;
    }

    private UpgradeFactory(HashMap upgradeClasses) {
        this.upgradeClasses = upgradeClasses;
    }
}
