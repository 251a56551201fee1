/*
 * Declares getters for the identifier strings guid, imei, sn, vaid and gaid, plus the
 * getGaidLimited flag.
 */
package com.vivo.modelsdk.common.interfaces;

public interface IIdentifier {
    String getGuid() ;

    String getImei() ;

    String getSn() ;

    String getVaid() ;

    String getGaid() ;

    boolean getGaidLimited() ;
}
