/*
 * Static holder of two shared LazyValue entries, each built from an ArrayList constructor
 * reference; the private constructor keeps it from being instantiated.
 */
package recognition;

import app.lazy.LazyValue;

import com.google.gson.internal.m_2;

import java.util.ArrayList;

/**
 * Where the in-screen description stays silent: packages and activities ("package/class"). Both
 * lists start empty.
 */
public final class BlackLists {
    public static final LazyValue packageBlackList = m_2.U(ArrayList::new);
    public static final LazyValue activityBlackList = m_2.U(ArrayList::new);

    private BlackLists() {
    }
}
