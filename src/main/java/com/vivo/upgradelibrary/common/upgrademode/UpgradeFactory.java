/*
 * Process-wide singleton that creates upgrade objects by reflection. The first getInstance call
 * fixes the map from upgrade mode to class, and later arguments are ignored. createUpgrade looks
 * up the builder's upgrade mode in that map and invokes the class's declared constructor that
 * takes a BaseUpgradeBuilder.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.MessageBuilder;
import com.vivo.upgradelibrary.common.log.UpgradeLog;

import java.lang.reflect.Constructor;
import java.util.HashMap;

public final class UpgradeFactory {

	private static volatile UpgradeFactory instance;
	private HashMap classMap;
	public static UpgradeFactory getInstance(HashMap classMap) {
		// Double-checked locking on the volatile field means only one instance is created even
		// when first calls run at the same time.
		if (instance == null) {
			synchronized (UpgradeFactory.class) {
				if (instance == null) {
					instance = new UpgradeFactory(classMap);
				}
			}
		}
		return instance;
	}

	private UpgradeFactory(HashMap classMap)
	{
		this.classMap = classMap;
	}

	/**
	 * 获得升级的实例
	 *
	 * @return 返回升级的代理对象
	 */
	@SuppressWarnings("unchecked")
	public final BaseUpgrade createUpgrade(BaseUpgrade.BaseUpgradeBuilder builder) {
		// A null map, such as one from a first getInstance call given null, yields null with an
		// error log.
		if (classMap == null) {
			UpgradeLog.error("UpgradeFactory", "maybe not call method init!");
			return null;
		}

		UpgradeLog.debug("UpgradeFactory", MessageBuilder.newStringBuilder("getUpgrade:").append(builder.getUpgradeMode()).toString());

		BaseUpgrade upgradeModel = null;
		// Any failure is logged and null is returned: no class for the mode (a null lookup), no
		// matching constructor, or a constructor that throws.
		try {
			Class contentPojo = (Class) classMap.get(builder.getUpgradeMode());
			Constructor c = contentPojo.getDeclaredConstructor(BaseUpgrade.BaseUpgradeBuilder.class);
			UpgradeLog.debug("UpgradeFactory", "createNewInstance " + contentPojo.getSimpleName());

			upgradeModel = (BaseUpgrade) c.newInstance(builder);
		} catch (Exception e)
		{
			UpgradeLog.error("UpgradeFactory", "Exception:" + e);
		}

		return upgradeModel;
	}
}
