package app.detect;

import app.file.FileUtils;
import utils.Utils;

import kotlin.Lazy;

public final class DocAndCardViewModel extends Utils {
    /**
     * Created on first access and then shared by every later read.
     */
    public final Lazy lazyState = FileUtils.lazyValue(StateFactory.INSTANCE);
}
