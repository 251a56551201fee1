/*
 * Turns a JSON envelope into the result of a versioned converter: a "ver" of 2 returns the input
 * string untouched, while other positive versions load the first JSonV class found counting down
 * from that version. The envelope's "type" names a public method on that class taking one
 * JSONObject, which is invoked on a new instance with the envelope's "data" object. Loaded classes
 * and found methods are cached in two maps, each under its own lock, and unexpected failures are
 * rethrown unchanged.
 */
package com.vivo.aisdk.nlp.compatibility;

import android.text.TextUtils;

import com.vivo.aisdk.support.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsonCompatibilityHelper {
    private final Map<String, Class<?>> mClasses = new HashMap();
    private final Map<String, Method> mMethods = new HashMap();

    public Object doDecode(String json) {
        try {
            Class<?> cls;
            String className;
            if (TextUtils.isEmpty(json)) {
                LogUtils.i("doDecode", "input json is empty");
                return null;
            }
            JSONObject jsonObject = new JSONObject(json);
            // getString throws JSONException when "ver" is missing, and like other failures inside
            // the outer try it leaves through sneakyThrow.
            String version = jsonObject.getString("ver");
            int i = -1;
            try {
                i = Integer.parseInt(version);
            } catch (NumberFormatException e) {
                LogUtils.i("doDecode", "json version error : " + version);
                return null;
            }
            // Version 2 needs no conversion, so the raw input string comes back instead of a
            // decoded object.
            if (i == 2) {
                return json;
            }
            // Falls back to lower versions until a converter class is found
            synchronized (this.mClasses) {
                String candidateName = null;
                cls = null;
                // Example: ver 3 tries JSonV3, then JSonV2, then JSonV1, stopping at the first
                // that loads; ver 0 or below skips the loop, leaving cls and className null.
                while (i > 0) {
                    candidateName = IPCJsonConstants.getTargetClass(String.valueOf(i));
                    Class<?> candidate = this.mClasses.get(candidateName);
                    if (candidate == null) {
                        try {
                            candidate = Class.forName(candidateName);
                            // Only classes that load are cached; a missing name is looked up again
                            // on every call.
                            this.mClasses.put(candidateName, candidate);
                        } catch (ClassNotFoundException e) {
                            LogUtils.e("doDecode", "not found class " + e);
                        }
                    }
                    if (candidate != null) {
                        LogUtils.d("doDecode", "found class " + candidateName);
                        cls = candidate;
                        break;
                    } else {
                        i--;
                        cls = candidate;
                    }
                }
                className = candidateName;
            }
            if (cls == null) {
                LogUtils.i("json_compat", "not found any class for " + className);
                return null;
            }
            String type = jsonObject.getString("type");
            Method method;
            synchronized (this.mMethods) {
                method = this.mMethods.get(type);
                if (method == null) {
                    // getMethod throws NoSuchMethodException when the class has no public method
                    // of that name taking one JSONObject.
                    method = cls.getMethod(type, new Class[]{JSONObject.class});
                    this.mMethods.put(type, method);
                }
            }
            if (method == null) {
                LogUtils.i("json_compat", "not found any method for " + type);
                return null;
            }
            StringBuilder sb = new StringBuilder();
            sb.append("method = ");
            sb.append(method.getName());
            sb.append(", class = ");
            sb.append(cls.getName());
            LogUtils.d(sb.toString());
            // newInstance needs a public no-argument constructor; getJSONObject throws when "data"
            // is absent or not an object.
            return method.invoke(cls.newInstance(), new Object[]{jsonObject.getJSONObject("data")});
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
