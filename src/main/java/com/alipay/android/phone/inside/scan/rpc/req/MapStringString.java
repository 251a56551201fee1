/*
 * Holds a string-to-string map as a repeated list of key/value entry messages under tag 1. put
 * appends entries, and toJSONObject turns them into a JSON object. Hashing and equality follow the
 * entry list.
 */
package com.alipay.android.phone.inside.scan.rpc.req;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public final class MapStringString extends Message {
    public static final int TAG_ENTRIES = 1;
    public static final List<EntryStringString> DEFAULT_ENTRIES = Collections.emptyList();
    @ProtoField(type = Datatype.MESSAGE, tag = 1, label = Label.REPEATED)
    public List<EntryStringString> entries;

    public MapStringString() {
    }

    public MapStringString(MapStringString message) {
        super(message);
        if (message != null) {
            this.entries = Message.copyOf(message.entries);
        }
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MapStringString) {
            return equals((List) this.entries, (List) ((MapStringString) obj).entries);
        }
        return false;
    }

    public MapStringString fillTagValue(int i, Object obj) {
        if (i == 1) {
            // A decoded list is stored as an immutable copy of the given list.
            this.entries = (List) Message.immutableCopyOf((List) obj);
        }
        return this;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null list hashes to 1, the same value an empty list gives.
        i = this.entries != null ? this.entries.hashCode() : 1;
        this.hashCode = i;
        return i;
    }

    /**
     * Appends without looking for an existing key, so putting a key twice leaves two entries.
     */
    public void put(String key, String value) {
        if (entries == null) {
            entries = new ArrayList<>();
        }
        entries.add(new EntryStringString(key, value));
    }

    public JSONObject toJSONObject() {
        JSONObject ret = new JSONObject();
        if (entries == null) {
            return ret;
        }
        try {
            // Entries are written in list order, so for a repeated key the last value wins; if a
            // put throws, for example on a null key, the loop stops and the entries already copied
            // stay in the returned object.
            for (int i = 0; i < entries.size(); i++) {
                ret.put(entries.get(i).key, entries.get(i).value);
            }
        } catch (Throwable e) {
            LoggerFactory.f().c("inside", e);
        }
        return ret;
    }
}
