/*
 * Builds a query value by sorting a list of strings, prefixing each with a colon and joining them,
 * then passing the joined text to a native routine loaded once in the static block. The result is
 * URL-encoded as "2|" followed by the native number.
 */
package com.vivo.md5;

import app.compat2.DensityUtils;

import android.content.Context;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public abstract class Wave {
    public static boolean loaded;

    static {
        // Failure is caught as Throwable, so a missing library leaves loaded false instead of
        // failing class initialisation.
        try
        {
            System.loadLibrary("vivo_account_wave");
            loaded = true;
            DensityUtils.log("loadvivo_account_wave","load success");
        }
        catch (Throwable throwable1)
        {
            DensityUtils.logError("loadvivo_account_wave", "",throwable1);
            loaded = false;
        }
    }

    public static native long waveStringNet(Context context,String s);

    /**
     * Sorts the caller's list in place, and every element must be a String for the sort and cast;
     * the sort sits outside the try, so its exceptions escape. An empty list returns "". Example:
     * [b, a] becomes ":a:b", and with the library unloaded the result is "2|-1", encoded as
     * 2%7C-1.
     */
    public static String buildWaveQuery(Context context ,ArrayList list)
    {
        String result="";
        if (list.size() > 0)
        {
            Collections.sort(list);
            String items[] = new String[list.size()];
            for (int index = 0; index < list.size(); index++)
                items[index] = (String)list.get(index);

            try
            {
                int count = items.length;
                String values[] = new String[count];
                for (int j = 0; j < count; j++)
                {
                    String item = items[j];
                    if (item == null)
                        item = "";
                    values[j] = item.toString();
                }

                StringBuffer stringbuffer = new StringBuffer();
                int valueCount = values.length;
                for (int k = 0; k < valueCount; k++)
                {
                    String value = values[k];
                    if (value == null)
                        value = "";
                    stringbuffer.append(":").append(value.toString());
                }

                String joined = stringbuffer.toString();
                // -1 when the native library could not be loaded
                long wave = !loaded ?-1L:waveStringNet(context ,joined);
                result = URLEncoder.encode((new StringBuilder("2|")).append(wave).toString(), "utf-8");
            }
            catch (Exception exception) { }
        }
        return result;
    }
}
