/*
 * Holds three functions the retake screen calls: two read strings from the application's
 * resources, and one does nothing but return Unit. Each string function reads the resources again
 * on every call, so AppContext's application must be set by then.
 */
package app.analysis;

import app.ui.AppContext;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The retake screen's lazy texts and its switch-camera callback: the word that stands for the
 * digit "1" in a spoken command, the spoken take-photo commands, and the step run once the camera
 * has switched.
 */
public final class ResourceProvider {
    /** The word for "1", put in place of the digit before a recognised command is matched. */
    public static final Function0<String> NUM_ONE_TEXT_INIT =
            () -> AppContext.getApplication().getResources().getString(com.vivo.evmevik.common.R.string.cm_text_num_one);

    /** The spoken commands that take the photo. */
    public static final Function0<String[]> TAKE_OVER_ARRAY_INIT =
            () -> AppContext.getApplication().getResources().getStringArray(com.vivo.evmevik.recognize.R.array.cm_live_take_photo);

    /** Run by the camera controller after a switch; the screen has already updated its views. */
    public static final Function0<Unit> SWITCH_CAMERA_DONE = () -> Unit.INSTANCE;

    /**
     * The private constructor keeps the class to its static functions.
     */
    private ResourceProvider() {
    }
}
