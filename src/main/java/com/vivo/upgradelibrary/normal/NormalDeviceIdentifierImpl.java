/*
 * Fills a caller-supplied parameter map with device identifiers, choosing which keys to add by
 * region, VAID support, IMEI restriction and device type. Identifier values come from the
 * IIdentifierInter held by the ModuleBridgeManager singleton, which is looked up again in each
 * section. Overseas builds get guid, gaid and id_limited. Other builds get vaid when supported,
 * and sn on tablets. The imei key is handled last, apart from sn.
 */
package com.vivo.upgradelibrary.normal;

import android.content.Context;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DeviceIdentifierBridge;
import com.vivo.upgradelibrary.common.utils.BuildUtils;
import com.vivo.upgradelibrary.common.utils.DownloadUtils;
import com.vivo.upgradelibrary.common.utils.HashUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.normal.helper.ImeiHelper;

import java.util.Map;

public class NormalDeviceIdentifierImpl implements DeviceIdentifierBridge {
    @Override // com.vivo.upgradelibrary.common.modulebridge.bridge.DeviceIdentifierBridge
    public final void appendIdentifiers(Context context, Map<String, String> map) {
        IIdentifierInter identifierInter = ModuleBridgeManager.getInstance().getIdentifierInter();
        // If the identifier interface is null overseas, no guid, gaid or id_limited keys are added
        // and nothing is logged, unlike a null value, which becomes an empty string.
        if (UpgradeUtils.isOverseas()) {
            if (identifierInter != null) {
                if (identifierInter.getGuid() != null) {
                    map.put("guid", identifierInter.getGuid());
                } else {
                    map.put("guid", "");
                    Logger.info("NormalDeviceIdentifierImpl", "identifier or GUID is null!");
                }
                if (identifierInter.getGaid() != null) {
                    map.put("gaid", identifierInter.getGaid());
                } else {
                    map.put("gaid", "");
                    Logger.info("NormalDeviceIdentifierImpl", "identifier or GAID is null!");
                }
                // The limited flag is written with String.valueOf, so a boolean true becomes the
                // text "true".
                map.put("id_limited", String.valueOf(identifierInter.getGaidLimited()));
            }
        } else if (DownloadUtils.isVaidSupported()) {
            // Reached only on non-overseas builds with VAID support; a null interface only logs,
            // so no vaid key is added.
            if (identifierInter != null) {
                if (identifierInter.getVaid() != null) {
                    map.put("vaid", identifierInter.getVaid());
                } else {
                    map.put("vaid", "");
                    Logger.info("NormalDeviceIdentifierImpl", "VAID is null!");
                }
            } else {
                Logger.info("NormalDeviceIdentifierImpl", "your identifier is null!");
            }
        }
        // The label lets the tablet branch leave early and skip validation; when IMEI is
        // restricted, no imei key is added at all.
        imeiBlock:
        if (!UpgradeUtils.isImeiRestricted()) {
            String imei;
            if (UpgradeUtils.isOverseas()) {
                imei = HashUtils.hashString(ImeiHelper.getImei(context));
            } else if ("tablet".equals(BuildUtils.getDeviceType())) {
                // tablets send an empty imei without validation
                map.put("imei", "");
                break imeiBlock;
            } else {
                IIdentifierInter identifierInter2 = ModuleBridgeManager.getInstance().getIdentifierInter();
                if (identifierInter2 != null) {
                    imei = identifierInter2.getImei();
                } else {
                    imei = "";
                }
            }
            // Any value that fails ImeiHelper.isValid, including the "" fallback, is stored as an
            // empty string, so imei is always present here.
            if (ImeiHelper.isValid(imei)) {
                map.put("imei", imei);
            } else {
                map.put("imei", "");
            }
        }
        // sn is put exactly as getSn returns it and is skipped only when the interface itself is
        // null.
        if (!UpgradeUtils.isOverseas() && "tablet".equals(BuildUtils.getDeviceType())) {
            IIdentifierInter identifierInter3 = ModuleBridgeManager.getInstance().getIdentifierInter();
            if (identifierInter3 != null) {
                map.put("sn", identifierInter3.getSn());
            }
        }
    }
}
