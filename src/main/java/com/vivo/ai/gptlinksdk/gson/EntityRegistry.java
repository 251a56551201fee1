/*
 * Keeps a fixed list of fully qualified entity class names, which GsonHelper's static initializer
 * reads by reflection, using the field name as a string, to decide which classes become
 * polymorphic Gson subtypes.
 */
package com.vivo.ai.gptlinksdk.gson;

import androidx.annotation.Keep;

import java.util.Arrays;
import java.util.List;

/**
 * EntityRegistry
 *
 * @description 注册文件，需维护列表
 */

@Keep
public class EntityRegistry {
    public static final int placeholder = 0;

    /**
     * Arrays.asList gives a fixed-size list, so entries cannot be added at runtime. Renaming this
     * field breaks GsonHelper's reflective lookup, which logs the failure and leaves its set
     * empty. Each entry's simple name becomes its type label, so two entries that share a simple
     * name would clash when registered.
     */
    static List<String> registeredList = Arrays.asList(
            "com.vivo.ai.gptlinksdk.atom.entity.EnumEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.PercentageEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.PositionEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.RegionEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.specific.AlarmEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.specific.AlbumEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.specific.AppSelectorEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.specific.BluetoothEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.specific.ContactEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.specific.IoTDeviceEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.specific.MediaEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.specific.WifiEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.SwitchOperationEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.TimeFrequencyEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.TimePointEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.TimePointRangeEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.TwsOperationEntity",
            "com.vivo.ai.gptlinksdk.atom.entity.UserInputTextEntity"
    );

}
