/*
 * Adds device identifiers to a request parameter map, choosing which ones by region and device
 * type. Overseas builds send GUID, GAID and a GAID-limited flag, while other builds send VAID when
 * the feature check allows it. IMEI is handled outside India and SN only for non-overseas tablets.
 * Values come from the bridge's IIdentifierInter, and a null GUID, GAID, VAID or rejected IMEI is
 * sent as an empty string.
 */
package com.vivo.upgradelibrary.normal;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.log.UpgradeLog;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ParamsFiller;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.FeatureUtils;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.normal.util.ValueChangeChecker;

import java.util.HashMap;

public final class DeviceIdentifierFiller implements ParamsFiller {

    @Override
    public final void fillParams(final HashMap map) {

        IIdentifierInter inter = ModuleBridge.getInstance().getIdentifier();
        // If the identifier object is null here, none of guid, gaid or id_limited is added.
        if (ExtendUtils.isOverseas()) {// 海外 GUID GAID
            if (inter != null) {
                if (inter.getGuid() != null) {
                    map.put("guid", inter.getGuid());
                } else {
                    map.put("guid", "");
                    UpgradeLog
                            .debug("NormalDeviceIdentifierImpl", "identifier "
                                    + "or GUID is null!");
                }
                if (inter.getGaid() != null) {
                    map.put("gaid", inter.getGaid());
                } else {
                    map.put("gaid", "");
                    UpgradeLog
                            .debug("NormalDeviceIdentifierImpl", "identifier "
                                    + "or GAID is null!");
                }
                map.put("id_limited",
                        String.valueOf(inter.getGaidLimited()));
            }
        } else if (FeatureUtils.isVaidSupported()) {// 手机、平板均上传VAID
            if (inter != null) {
                if (inter.getVaid() != null) {
                    map.put("vaid", inter.getVaid());
                } else {
                    map.put("vaid", "");
                    UpgradeLog.debug("NormalDeviceIdentifierImpl", "VAID is null!");
                }
            } else {
                UpgradeLog.debug("NormalDeviceIdentifierImpl", "your identifier" +
                        " is null!");
            }
        }

        if (!ExtendUtils.isIndiaRegion()) {
            if ("tablet"
                    .equals(SystemUtils.getDeviceType())) {
                // Tablets always get an empty imei key, whatever the identifier holds.
                map.put("imei", "");
            } else {
                String imei = "";
                IIdentifierInter identifierInter = ModuleBridge.getInstance().getIdentifier();
                if (identifierInter != null) {
                    imei = identifierInter.getImei();
                }
                // The real IMEI is sent only when ValueChangeChecker.isChanged accepts it.
                // Otherwise the key is still present but empty.
                if (ValueChangeChecker.isChanged(imei)) {
                    map.put("imei", imei);
                } else {
                    map.put("imei", "");
                }
            }
        }
        if (!ExtendUtils.isOverseas() && "tablet"
                .equals(SystemUtils.getDeviceType())) {
            IIdentifierInter identifierInter = ModuleBridge.getInstance().getIdentifier();
            if (identifierInter != null) {
                // getSn's result is put as returned, which may be null. No sn key is added when
                // the identifier object is null.
                map.put("sn", identifierInter.getSn());
            }
        }
    }
}
