/*
 * Contract for a source of device identifiers: a getter and setter per identifier, a support flag,
 * and an init step that takes an Android Context.
 */
package com.vivo.vcodeimpl.identifier;

import android.content.Context;

public interface IIdentifier {

    String getAAID();

    String getGUID();

    String getOAID();

    /**
     * 获取VAID
     *
     * @return VAID
     */
    String getVAID();

    void init(Context context);

    /**
     * 是否支持
     *
     * @return boolean
     */
    boolean isSupported();

    void setAAID(String value);

    void setGUID(String value);

    /**
     * There is no matching getter in this interface; CustomIdentifierImpl adds getGaid itself.
     */
    void setGaid(String value);

    void setOAID(String value);

    /**
     * 自定义设置设备标识符获取是否支持
     *
     * @param support {@code}是否支持{@code}
     */
    void setSupport(boolean support);

    void setVAID(String value);
}
