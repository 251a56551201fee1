/*
 * Logs modelDir and then calls RecognizeDispatcher.release. modelDir appears only in the log and
 * is not passed to the dispatcher.
 */
package app.express2

import app.util.VisionLog
import files.EnvFileUtils

/**
 * Hears that a newly installed description model is ready: the dispatcher lets go of the loaded
 * one, so its next describe call initialises from the new model's files.
 */
object EnvFileReady : EnvFileUtils.ReadyListener {
    override fun onEnvFileReady(modelDir: String?) {
        VisionLog.debug("EnvDescriptionHelper", "env model ready: $modelDir")
        RecognizeDispatcher.release()
    }
}
