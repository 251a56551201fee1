/*
 * Reporter used when no analytics SDK loads. configure runs the base logic, then forces enabled to
 * false, so executeTask never queues anything.
 */
package com.vivo.upgradelibrary.normal.report;

import android.app.Application;

public final class ReportDisabled extends ReportBase
{

    @Override
    public final void configure(Application application)
    {
        super.configure(application);
        enabled =false;
    }
}
