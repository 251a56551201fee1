/*
 * Base class whose three constructors fill different fields: the default one binds to a lazily
 * created shared database helper and opens its writable database, one allocates two small arrays,
 * and one only stores a context. getMenuItemWrapper turns E.b_2 items into ServiceDownloadJob
 * wrappers cached per item and returns other items unchanged. Subclasses implement the lifecycle
 * hooks.
 */
package ui;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.MenuItem;

import app.ui.AppContext;
import binding.BindTarget;
import app.sollavo.ClassMetadataReader;
import app.sollavo.EvmeVikDatabaseHelper;

import com.vivo.evmevik.common.CommonApplication;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public abstract class MenuItemWrapperHost {

    public Object wrapperCache;
    public Serializable tag;
    public Object context;

    public MenuItemWrapperHost() {
        this.tag = "BaseRepository";
        // Double-checked creation: the outer null test skips locking once the instance exists, and
        // the inner test stops two threads from both creating it.
        ClassMetadataReader lock = EvmeVikDatabaseHelper.helper;
        if (EvmeVikDatabaseHelper.instance == null) {
            synchronized (lock) {
                if (EvmeVikDatabaseHelper.instance == null) {
                    CommonApplication.Companion.getClass();
                    Application application = AppContext.getApplication();
                    EvmeVikDatabaseHelper.instance = new EvmeVikDatabaseHelper(application);
                }
            }
        }
        SQLiteOpenHelper helper = EvmeVikDatabaseHelper.instance;
        Intrinsics.checkNotNull(helper);
        this.context = helper;
        // getWritableDatabase may create or upgrade the database, so this constructor can do disk
        // work on the calling thread.
        this.wrapperCache = helper.getWritableDatabase();
    }

    public MenuItemWrapperHost(int variant) {
        // Here wrapperCache holds a float[2] and tag an int[1] rather than a map and a string.
        this.wrapperCache = new float[2];
        this.tag = new int[1];
    }

    public MenuItemWrapperHost(Context context) {
        this.context = context;
    }

    public abstract void onCreate();

    public final MenuItem getMenuItemWrapper(MenuItem item) {
        if (item instanceof E.b_2) {
            E.b_2 supportItem = (E.b_2) item;
            // Wrappers are created lazily and cached per support item.
            if (this.wrapperCache == null) {
                this.wrapperCache = new p.l_2();
            }
            // Lookup by item; on a miss, a wrapper is built with context cast to Context and
            // stored, so repeat calls for the same item return the same wrapper.
            MenuItem wrapper = (MenuItem) ((p.l_2) this.wrapperCache).get(supportItem);
            if (wrapper == null) {
                wrapper = new ServiceDownloadJob((Context) this.context, supportItem);
                ((p.l_2) this.wrapperCache).put(supportItem, wrapper);
            }
            return wrapper;
        }
        // Items that are not E.b_2, including null, are returned unchanged.
        return item;
    }

    public abstract void onStart();

    public abstract void onBind(BindTarget target);

    public abstract void onStop();

    public abstract void onRelease();

    public abstract void onClear();
}
