/*
 * Deletes the entries in the presenter's lastSavedPath directory, keeping any entry whose name
 * equals the last name component of keepPath, and logs the outcome for each entry. invoke makes a
 * fresh instance bound to the given continuation and runs invokeSuspend once; the body never
 * suspends, so all the work happens in that single call. If lastSavedPath is missing or is a plain
 * file, nothing is touched.
 */
package app.recognize;

import android.text.TextUtils;

import com.vivo.evmevik.recognize.mvp.RecognizePresenter;

import app.util.VisionLog;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheCleanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Only the name part of this path is compared, so "/a/b/shot.jpg" and "shot.jpg" both keep an
     * entry named "shot.jpg" in any directory layout.
     */
    public final String keepPath;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is built for each run so that the fields are tied to this continuation;
        // the result of invokeSuspend is discarded and Unit is returned.
        CacheCleanCoroutine cacheCleanCoroutine = (CacheCleanCoroutine)
                create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        cacheCleanCoroutine.invokeSuspend(unit);
        return unit;
    }

    public final RecognizePresenter presenter;

    public CacheCleanCoroutine(RecognizePresenter recognizePresenter, String keepPath,
                               Continuation continuation) {
        // Arity 2 matches the Function2 signature: a scope and a continuation.
        super(2, continuation);
        this.presenter = recognizePresenter;
        this.keepPath = keepPath;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies both captured values, so every created instance cleans the same directory and
        // keeps the same name.
        return new CacheCleanCoroutine(presenter, keepPath, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the coroutine was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(obj);
        RecognizePresenter recognizePresenter = presenter;
        File file2 = new File(recognizePresenter.lastSavedPath);
        // A missing path or a regular file ends the run early, with nothing to clean.
        if (!file2.exists() || !file2.isDirectory()) {
            return Unit.INSTANCE;
        }
        // listFiles returns null on an I/O error, and then the loop is skipped without any error.
        File[] listFiles2 = file2.listFiles();
        if (listFiles2 != null) {
            for (File file3 : listFiles2) {
                // The check uses names only, so a subdirectory with another name is also passed to
                // delete; File.delete returns false for a non-empty directory, and that false is
                // logged.
                if (!TextUtils.equals(file3.getName(), new File(keepPath)
                        .getName())) {
                    String str = recognizePresenter.logTag;
                    StringBuilder sb = new StringBuilder();
                    sb.append("delete file(");
                    sb.append(file3.getAbsolutePath());
                    sb.append(") succeed ? ");
                    // delete runs inside the log message building, so each entry is deleted
                    // exactly once, and a failure (false) only shows in the log and does not stop
                    // the loop.
                    sb.append(file3.delete());
                    VisionLog.error(str, sb.toString());
                } else {
                    String str2 = recognizePresenter.logTag;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("keep file(");
                    sb2.append(file3.getAbsolutePath());
                    sb2.append(") ");
                    VisionLog.info(str2, sb2.toString());
                }
            }
        }

        return Unit.INSTANCE;
    }
}
