package com.vivo.globalsearch;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import opensearch.OpenSearchStub;

/**
 * Stand-in for the phone's global search app (package com.vivo.globalsearch), whose service the
 * search skill binds. It speaks the service's binder protocol ({@link OpenSearchStub}) and
 * searches what a JVM run has: the installed apps, by label. Each hit is
 * {"type":"app","title":label,"packageName":package,"score":s}, s being 1.0 for a label equal to
 * the query and 0.5 for one that contains it. The answer goes to the registered listeners as
 * onSearchComplete for the package that set itself.
 */
public final class GlobalSearchStandIn extends OpenSearchStub {
    private final Context context;
    private final List<IBinder> listeners = new ArrayList<>();
    private String callerPackage;

    public GlobalSearchStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    protected synchronized void registerListener(IBinder listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    protected synchronized void unregisterListener(IBinder listener) {
        listeners.remove(listener);
    }

    @Override
    protected synchronized void setPackage(String packageName) {
        callerPackage = packageName;
    }

    @Override
    protected synchronized void close(String packageName) {
        if (packageName != null && packageName.equals(callerPackage)) {
            callerPackage = null;
        }
    }

    @Override
    protected void search(int version, String identifier, String query) {
        String result;
        boolean success = true;
        try {
            result = searchApps(query).toString();
        } catch (JSONException e) {
            result = "";
            success = false;
        }
        List<IBinder> targets;
        String packageName;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
            packageName = callerPackage;
        }
        for (IBinder listener : targets) {
            try {
                notifySearchComplete(listener, success, query, packageName, result, 0);
            } catch (RemoteException e) {
                unregisterListener(listener);
            }
        }
    }

    private JSONArray searchApps(String query) throws JSONException {
        JSONArray hits = new JSONArray();
        if (query == null || query.trim().isEmpty()) {
            return hits;
        }
        String needle = query.trim().toLowerCase(Locale.ROOT);
        PackageManager packageManager = context.getPackageManager();
        for (ApplicationInfo info : packageManager.getInstalledApplications(0)) {
            String label = String.valueOf(info.loadLabel(packageManager));
            String lower = label.toLowerCase(Locale.ROOT);
            if (!lower.contains(needle)) {
                continue;
            }
            JSONObject hit = new JSONObject();
            hit.put("type", "app");
            hit.put("title", label);
            hit.put("packageName", info.packageName);
            hit.put("score", lower.equals(needle) ? 1.0 : 0.5);
            hits.put(hit);
        }
        return hits;
    }
}
