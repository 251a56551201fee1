/*
 * Runs as a coroutine body that imports named faces from album images into the face database. It
 * walks the namings list in order. For each entry it loads the album image cropped by the entry's
 * rect and runs face feature recognition on it. It then hands the outcome to an
 * AlbumFaceImportListener, along with a shared accumulator list and a per-entry flag. The shared
 * LongRef counter limits how many entries may count as imported, and it drops by one each time the
 * flag comes back set. After the loop, everything in the accumulator goes to the native helper in
 * a single database call, and the elapsed time is logged.
 */
package app.face.ui;

import kotlin.ResultKt;
import android.graphics.Bitmap;
import android.text.TextUtils;

import app.face2.FaceNativeHelper;
import app.util.BitmapUtils;
import app.util.FaceFileUtil;
import app.util.UiUtils;
import app.util.VisionLog;
import image.intelligent.ImageNaming;
import com.vivo.evmevik.facedetect.activity.FaceActivity;
import com.vivo.evmevik.recognize.algorithm.FaceMemory;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlin.jvm.internal.Ref.LongRef;
import kotlinx.coroutines.CoroutineScope;
import recycler.diff.RecognitionResult;

import java.util.ArrayList;
import java.util.List;

public final class AlbumNamingImporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final FaceActivity activity;
    // Remaining number of faces that may still be imported
    public final LongRef itemCountAdded;
    /**
     * ImageNaming entries, each carrying an image id, a name and an optional rect; they are
     * handled in list order.
     */
    public final List namings;

    /**
     * Arity 2 matches the two arguments of Function2: the coroutine scope and the continuation.
     */
    public AlbumNamingImporter(final List list, final LongRef longRef, final FaceActivity faceActivity, final Continuation continuation) {
        super(2, continuation);
        this.namings = list;
        this.itemCountAdded = longRef;
        this.activity = faceActivity;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // The new instance gets the same list, LongRef and activity references, so decrements made
        // by any run are visible through the caller's LongRef.
        return (Continuation) new AlbumNamingImporter(this.namings, this.itemCountAdded, this.activity, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o2) {
        // The scope argument is only cast; the body never uses it.
        return ((AlbumNamingImporter) this.create((CoroutineScope) o, (Continuation) o2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        // The body never suspends, so it always returns Unit.
        ResultKt.throwOnFailure(o);
        List list;
        try {
            final long currentTimeMillis = System.currentTimeMillis();
            final ArrayList list2 = new ArrayList();
            // One image name is generated per run and given to every listener created in the loop.
            final String generateImageName = UiUtils.generateImageName();
            list = this.namings;
            final int size = list.size();
            int i = 0;
            while (i < size) {
                final ImageNaming imageNaming = (ImageNaming) this.namings.get(i);
                // The counter is checked before each entry. Example: counter 2 and five entries
                // that all import: entry 0 leaves 1, entry 1 leaves 0, and entry 2 hits the break,
                // so two faces are imported. Skipped or failed entries do not lower the counter,
                // so more entries may be examined than faces imported.
                if (this.itemCountAdded.element <= 0L) {
                    break;
                }
                // A fresh flag per entry keeps one entry's success from counting for the next.
                final BooleanRef importedRef = new BooleanRef();
                final long imageId = imageNaming.imageId;
                final String name = imageNaming.imageName;
                final ArrayList<Double> rect = imageNaming.rect;
                // Entries with an empty or null name are logged and skipped, and they do not touch
                // the counter.
                if (TextUtils.isEmpty(name)) {
                    VisionLog.debug("FaceActivity", "importAlbumIntelligentNamings imageId=" + imageId + ", name is empty");
                }
                else {
                    final String filesDirPath = FaceFileUtil.filesDirPath;
                    // The rect may be null when the response had no rect. A null bitmap skips
                    // recognition, so the flag stays false.
                    final Bitmap albumImage = FaceFileUtil.loadAlbumImage(imageId, rect);
                    if (albumImage != null) {
                        FaceMemory instance = FaceMemory.getInstance();
                        AlbumFaceImportListener albumFaceImportListener = new AlbumFaceImportListener(i, generateImageName, name, list2, importedRef, imageId);
                        RecognitionResult recognizeFaceFeature = instance.recognizeFaceFeature(albumImage, Boolean.FALSE);
                        final int result = recognizeFaceFeature.result;
                        // Result code 0 takes the recognized path; any other code is passed on to
                        // the error callback.
                        if (result == 0) {
                            albumFaceImportListener.onRecognized(albumImage, recognizeFaceFeature);
                        }
                        else {
                            albumFaceImportListener.onRecognizeError(result, recognizeFaceFeature);
                        }
                        // The bitmap is recycled once the listener callback has returned, so
                        // nothing the listener keeps may rely on that bitmap afterwards.
                        BitmapUtils.recycleBitmap(albumImage);
                    }
                    if (importedRef.element) {
                        --this.itemCountAdded.element;
                    }
                }
                ++i;
            }
            // Runs after the loop ends, whether the counter stopped it early or not, and it runs
            // even when nothing was collected.
            FaceNativeHelper.addFacesToDatabase(list2);
            final StringBuilder sb = new StringBuilder();
            sb.append("importAlbumIntelligentNamings cost time: ");
            sb.append(System.currentTimeMillis() - currentTimeMillis);
            VisionLog.debug("FaceActivity", sb.toString());
            return Unit.INSTANCE;
        }
        catch (Exception ex) {
            VisionLog.errorWithThrowable("FaceActivity", "importAlbumIntelligentNamings error", ex);
            return Unit.INSTANCE;
        }
    }
}
