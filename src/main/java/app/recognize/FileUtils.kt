/*
 * Builds the path for a saved picture and makes sure its target directory exists first.
 */
package app.recognize

import app.compat.StringLogHelper
import java.io.File

/** File paths of the recognize screen's saved pictures. */
object FileUtils {
    /**
     * The path of a new file [name] in [dir], creating the directory first; when it can't be
     * created the name alone is returned (logged), as RecognizePresenter.savePicture does.
     */
    @JvmStatic
    fun getNewFilePath(dir: String, name: String): String {
        val file = File(dir)
        if (!file.exists() && !file.mkdirs()) {
            StringLogHelper.logError("FileUtils", "Create dir error")
            return name
        }
        // This is plain concatenation, so dir must end with a separator: "pics" and "a.jpg" give
        // "picsa.jpg".
        return dir + name
    }
}
