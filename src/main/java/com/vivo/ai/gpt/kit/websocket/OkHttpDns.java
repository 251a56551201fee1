/*
 * OkHttp Dns that first asks the httpdns dispatcher for a host's addresses. It uses the system
 * resolver when that yields nothing usable. getInstance ignores its Context and returns the holder
 * singleton.
 */
package com.vivo.ai.gpt.kit.websocket;

import android.content.Context;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import httpdns.dispatch.Defaults;

import okhttp3.Dns;

public class OkHttpDns implements Dns {
    private static final String TAG = "OkHttpDns";

    public static OkHttpDns getInstance(Context context) {
        return OkHttpDns.Holder.INSTANCE;
    }

    public List<InetAddress> lookup(String s) throws UnknownHostException {
        String[] inetaddresses = Defaults.value.lookupIps("", s);

        for (String address : inetaddresses) {
            Log.e("OkHttpDns", "OkHttpDns UnknownHostException:" + address);
        }

        // Each returned string goes through InetAddress.getAllByName. One UnknownHostException
        // discards the whole list, so two entries where the second fails still end in the system
        // lookup.
        if (inetaddresses.length > 0) {
            try {
                ArrayList<InetAddress> inetAddressArrayList = new ArrayList<>();

                for (String host : inetaddresses) {
                    inetAddressArrayList.addAll(Arrays.asList(InetAddress.getAllByName(host)));
                }

                if (!inetAddressArrayList.isEmpty()) {
                    return inetAddressArrayList;
                }
            } catch (UnknownHostException e) {
                Log.e("OkHttpDns", "OkHttpDns UnknownHostException:" + e.getMessage());
            }
        }

        return Dns.SYSTEM.lookup(s);
    }

    public static final class Holder {
        /**
         * The Holder class loads on the first getInstance call, so the instance is created then.
         */
        private static final OkHttpDns INSTANCE = new OkHttpDns();

        private Holder() {
        }
    }
}
