/*
 * Static helpers that fill request DTOs with device, system, version and identifier fields. The
 * event-request path works out the module, the package and the VersionInfo, falling back to the
 * host package and to getVersionInfo when these are not given. The config-request path sets a
 * smaller subset. Identifier fields are turned into "" rather than null. TrackerConfigImpl must
 * already hold a context.
 */
package com.vivo.vcodeimpl.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.FastJsonUtils;
import com.vivo.vcodecommon.ImeiUtils;
import com.vivo.vcodecommon.SystemUtil;
import com.vivo.vcodecommon.net.NetworkUtils;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.db.interf.VersionInfo;
import com.vivo.vcodeimpl.identifier.IdentifierManager;
import com.vivo.vcodeimpl.net.PostEventDataDto;
import com.vivo.vcodeimpl.net.RequestConfigDto;

import java.util.List;
import java.util.UUID;

/**
 * The common fields every request carries: device, system and module versions, and the device
 * ids the module may send (SystemUtil's identifier flags decide which).
 */
public final class CommonParamsProvider {
    public static final long SDK_VERSION_CODE = 3000L;
    /**
     * Written by init; volatile, so a value set on one thread is seen by others.
     */
    private static volatile long sAieMcs;
    private static volatile long sUploadMcs;

    private CommonParamsProvider() {
    }

    /** Limits handed in at init (0: none). */
    public static void init(long aieMcs, long uploadMcs) {
        sAieMcs = aieMcs;
        sUploadMcs = uploadMcs;
    }

    public static long getSdkVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String generateRid() {
        // A random UUID with its dashes removed: 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static Context context() {
        return TrackerConfigImpl.getInstance().getContext();
    }

    public static VersionInfo getVersionInfo(String moduleId) {
        ModuleInfo info = ModuleIdManager.getModuleInfo(moduleId);
        // A module unknown to ModuleIdManager gets empty version code and name strings rather than
        // null.
        return new VersionInfo(Build.VERSION.RELEASE, String.valueOf(SDK_VERSION_CODE), String.valueOf(SDK_VERSION_CODE),
                info == null ? "" : info.getVersionCode(), info == null ? "" : info.getVersionName());
    }

    public static String getVersionInfoJson(String moduleId) {
        return FastJsonUtils.toJsonString(getVersionInfo(moduleId));
    }

    /** The device id (IMEI) for the module, or "" when it must not be sent or cannot be read. */
    public static String getDid(Context context, String moduleId) {
        // When SystemUtil.getStopImei is true the IMEI is not read at all; a null read also
        // becomes "".
        String did = SystemUtil.getStopImei(moduleId) ? null : ImeiUtils.getImei(context, moduleId);
        return did == null ? "" : did;
    }

    /** The storage id (eMMC) field; the system does not give it to apps. */
    public static String getEParam(String moduleId) {
        return "";
    }

    /** "1" for the SDK's own events (quality, alert), "0" for the app's. */
    public static String getEventType(String eventId) {
        // "00012" gives "1", while "12" and null give "0".
        return eventId != null && eventId.startsWith("000") ? "1" : "0";
    }

    public static void fillCommonParams(RequestConfigDto dto, String moduleId) {
        dto.setDid(getDid(context(), moduleId));
        // Config requests carry only the did and the device, ROM, Android and SDK fields, with no
        // module versions or other identifiers.
        dto.setPrd(Build.PRODUCT);
        dto.setRom(Build.DISPLAY);
        dto.setAdro(Build.VERSION.RELEASE);
        dto.setSvs(String.valueOf(SDK_VERSION_CODE));
        dto.setCm(Build.MANUFACTURER);
    }

    public static void fillDtoParams(PostEventDataDto dto, String moduleId, VersionInfo versionInfo) {
        ModuleInfo info = ModuleIdManager.getModuleInfo(moduleId);
        // If the module info is null, mid is first set to null inside this call and then set to
        // moduleId by the next line.
        fillCommonParams(dto, info, versionInfo, null);
        dto.setMid(moduleId);
    }

    /** Fills the request's common fields; reportFields, when given, is not needed here. */
    public static void fillCommonParams(PostEventDataDto dto, ModuleInfo info, VersionInfo versionInfo, List<String> reportFields) {
        Context context = context();
        String moduleId = info == null ? null : info.getModuleId();
        // Falls back to the host app's package when the module info has none.
        String pkg = info != null && info.getPackageName() != null ? info.getPackageName() : context.getPackageName();
        // An explicit versionInfo wins; otherwise it is built from moduleId through
        // getVersionInfo.
        VersionInfo version = versionInfo != null ? versionInfo : getVersionInfo(moduleId);
        dto.setMid(moduleId);
        dto.setMpkg(pkg);
        dto.setMvc(version.getMvc());
        dto.setMvn(version.getMvn());
        dto.setSdk(version.getSdk());
        dto.setSvs(version.getImplVer());
        dto.setOsv(version.getSys());
        dto.setAdro(Build.VERSION.RELEASE);
        dto.setModel(Build.MODEL);
        dto.setPrd(Build.PRODUCT);
        dto.setRom(Build.DISPLAY);
        dto.setCm(Build.MANUFACTURER);
        dto.setOsn(Build.VERSION.INCREMENTAL);
        // nr is the network subtype number written as a string.
        dto.setNr(String.valueOf(NetworkUtils.getNetWorkSubType(context)));
        dto.setDid(getDid(context, moduleId));
        dto.setSn(SystemUtil.getSN(moduleId));
        IdentifierManager ids = IdentifierManager.getInstance();
        // Each identifier is looked up by package, and a null or empty result becomes "", so these
        // four fields are never null.
        dto.setVaid(nonNull(ids.getVAID(pkg)));
        dto.setOaid(nonNull(ids.getOAID(pkg)));
        dto.setAaid(nonNull(ids.getAAID(pkg)));
        dto.setGuid(nonNull(ids.getGUID(pkg)));
    }

    public static void fillEventParams(PostEventDataDto.PostEvent event, String moduleId, String eventId) {
        // sid is the process id and tid the calling thread's id, so the values reflect the thread
        // that fills the event.
        event.setSid(String.valueOf(android.os.Process.myPid()));
        event.setTid(String.valueOf(Thread.currentThread().getId()));
    }

    private static String nonNull(String value) {
        return TextUtils.isEmpty(value) ? "" : value;
    }
}
