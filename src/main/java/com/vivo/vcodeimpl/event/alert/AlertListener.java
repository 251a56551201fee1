/*
 * Listener told about quality data and the module id an alert belongs to.
 */
package com.vivo.vcodeimpl.event.alert;

import com.vivo.vcodeimpl.event.quality.bean.QualityInfo;

public interface AlertListener {

    void onAlert(QualityInfo info, String moduleId);
}
