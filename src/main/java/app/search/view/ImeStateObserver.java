/*
 * Clears the search edit text's focus when an input-method state setting reads 0. On each change
 * it resolves the Context held weakly in owner.extra and reads "input_method_state" from
 * Settings.System. If that read throws, it calls Settings.Secure.getIntForUser by reflection for
 * user 0, converting the result with a default of 0. owner.tertiary is set by SearchEditText only
 * while that view is attached.
 */
package app.search.view;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import ui.actionmode.JobHolder;
import skill.client.ReflectionUtils;

import java.lang.ref.WeakReference;

/**
 * 输入法状态突变引起的焦点更新
 */
public final class ImeStateObserver extends ContentObserver
{
    public final JobHolder owner;

    public ImeStateObserver(JobHolder holder, Handler handler)
    {
        super(handler);
        owner = holder;
    }

    @Override
    public void onChange(boolean selfChange)
    {
        // owner.extra must hold a WeakReference to a Context; once that context has been
        // collected, the change is ignored.
        Context context = (Context) ((WeakReference<?>) owner.extra).get();
        if (context == null)
        {
            return;
        }
        // value stays 0 when both reads fail, and the focus is then cleared just as for a real 0.
        int value = 0;
        try
        {
            value = Settings.System.getInt(context.getContentResolver(), "input_method_state", 0);
        }
        catch (Exception e)
        {
            try
            {
                value = com.torviria.core.utils.MiscUtils.toInt(0, ReflectionUtils.invokeStatic(Settings.Secure.class.getName(), "getIntForUser", new Class[]{ContentResolver.class, String.class, int.class, int.class}, new Object[]{context.getContentResolver(), "input_method_state", 0, 0}));
            }
            catch (Exception ignored)
            {
            }
        }
        // tertiary is null while the edit text is detached, so changes arriving then have no
        // effect.
        if (owner.tertiary != null)
        {
            // 输入法状态为0时清除输入框焦点
            if (value == 0)
            {
                ((SearchEditText) owner.tertiary).clearFocus();
            }
        }
    }

}
