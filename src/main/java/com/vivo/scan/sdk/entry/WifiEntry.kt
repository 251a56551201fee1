/*
 * Turns a WIFI: payload into network settings, leaving defaults for any key the extractor does not
 * find. dataParse runs the base parse, drops the prefix, then reads each key's value from
 * ValueParserHolder.extractor, and toString prints the raw text and main fields.
 */
package com.vivo.scan.sdk.entry

import app.parse.ValueParserHolder

class WifiEntry : BaseEntry() {

    var ssid: String = ""

    var networkEncryption: String = ""
        private set

    var password: String = ""
        private set

    @get:JvmName("isHidden")
    var hidden = false
        private set

    var identity: String? = null
        private set

    var anonymousIdentity: String? = null
        private set

    var eapMethod: String? = null
        private set

    var phase2Method: String? = null
        private set

    override fun toString(): String {
        val sb = StringBuilder("[")
        sb.append("rawText = ").append(rawData).append(", ")
            .append("networkEncryption = ").append(networkEncryption).append(", ")
            .append("ssid = ").append(ssid).append(", ")
            .append("password = ").append(password).append(", ")
            .append("hidden = ").append(hidden.toString())
            .append("]")
        return sb.toString()
    }

    override fun dataParse(source: String): Boolean {
        super.dataParse(source)
        // Drops the first five characters without checking them, so a source shorter than "WIFI:"
        // makes substring throw.
        val data = source.substring("WIFI:".length)
        //      T:WPA;S:wifiname;P:hello;;
        val params = ValueParserHolder.extractor

        // ssid and password keep their earlier values when a key is missing, while the fields set
        // below are overwritten with "nopass", false or null.
        params.extractValue("S:", data)?.let { ssid = it }

        params.extractValue("P:", data)?.let { password = it }

        // 安全性类型(WEP/WPA/WPA2/nopass)
        networkEncryption = params.extractValue("T:", data) ?: "nopass"

        // 是否隐藏SSID
        hidden = params.extractValue("H:", data).toBoolean()

        // EAP使用的身份ID(identity)
        identity = params.extractValue("I:", data)

        // EAP使用的匿名身份ID(anonymousIdentity)
        anonymousIdentity = params.extractValue("A:", data)

        // EAP验证方法
        eapMethod = params.extractValue("E:", data)

        // 阶段二验证方法
        phase2Method = params.extractValue("PH2:", data)

        // Returns true whatever is found, so a payload with no keys still counts as parsed.
        return true
    }
}
