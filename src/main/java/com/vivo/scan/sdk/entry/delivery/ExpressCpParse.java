/*
 * Maps carrier keys to full carrier names loaded from the ExpressCpInfo.json asset. The holder
 * class builds a single instance lazily on the first getInstance call. Its constructor reads the
 * whole asset, deserializes it with Gson into ExpressCpInfo objects and keeps only the
 * skey-to-fullname pairs. Any read or parse failure is logged and leaves the map null, which
 * getExpressFullName handles as a fallback case.
 */
package com.vivo.scan.sdk.entry.delivery;

import app.scan3.ScanLog;

import app.io.FileUtils;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.e_2;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class ExpressCpParse {
    private final String TAG = "ExpressCpParse";

    private HashMap<String, String> mCPInfosByFullName;

    public static class SingletonHolder {
        private static final ExpressCpParse INSTANCE = new ExpressCpParse();

        private SingletonHolder() {}
    }

    public static final ExpressCpParse getInstance() {
        return ExpressCpParse.SingletonHolder.INSTANCE;
    }

    private ExpressCpParse() {
        initCpInfos();
    }

    private void initCpInfos() {
        // If this static field is null, the getAssets call below throws, and the generic catch
        // leaves the map null.
        Context context = (Context) e_2.f.b_4;
        StringBuilder str = new StringBuilder();
        InputStream stream = null;
        InputStreamReader streamReader = null;
        BufferedReader reader = null;
        try {
            stream = context.getAssets().open("ExpressCpInfo.json");
            streamReader = new InputStreamReader(stream, "UTF-8");
            reader = new BufferedReader(streamReader);
            String line = "";
            // Lines are joined without separators, which JSON tolerates because line breaks
            // between tokens are only whitespace.
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }

            ScanLog.verbose(TAG, "initCpInfos.string = " + str.toString());

            Gson gson = new Gson();
            List<ExpressCpInfo> infos = gson.fromJson(str.toString(), new TypeToken<List<ExpressCpInfo>>() {}.getType());

            // Gson returns null for empty content, which leaves the map null.
            if (null != infos) {
                mCPInfosByFullName = new HashMap();

                for (ExpressCpInfo info : infos) {
                    ScanLog.verbose(TAG, "initCpInfos.key = " + info.getSkey() + ", fullName = " + info.getFullname());

                    // Keyed by skey; when a key repeats, the last entry's name wins.
                    mCPInfosByFullName.put(info.getSkey(), info.getFullname());
                }
            }
        } catch (IOException e) {
            ScanLog.error(TAG, "initCpInfos.Read rule file failed " + e);
        } catch (JsonSyntaxException e) {
            ScanLog.error(TAG, "initCpInfos.parse data exception = " + e);
        } catch (Exception e) {
            ScanLog.error(TAG, "initCpInfos.exception = " + e);
        } finally {
            FileUtils.closeQuietly(stream);
            FileUtils.closeQuietly(streamReader);
            FileUtils.closeQuietly(reader);
        }
    }

    /**
     * Returns the literal OTHER when the asset failed to load, and the stored name when skey is
     * known with a non-empty name. Otherwise it returns the name stored under the key OTHER, which
     * is null if the asset has no such entry.
     */
    public String getExpressFullName(String skey) {
        if (null == mCPInfosByFullName) {
            return "OTHER";
        } else if (mCPInfosByFullName.containsKey(skey) && !TextUtils.isEmpty(mCPInfosByFullName.get(skey))) {
            return mCPInfosByFullName.get(skey);
        } else {
            return mCPInfosByFullName.get("OTHER");
        }
    }

}
