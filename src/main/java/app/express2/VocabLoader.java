/*
 * Loads a vocabulary file into the shared vocab list, one entry per line, and skips loading while
 * the list holds anything.
 */
package app.express2;

import app.util.VisionLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;

public abstract class VocabLoader {
    public static final ArrayList vocab = new ArrayList();

    public static void loadVocab(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        // Checked without the lock, so two callers can both pass it; the clear below keeps the
        // second load from doubling the entries.
        if (!vocab.isEmpty()) {
            return;
        }
        VisionLog.debug("EnvStatementLoader", "loadVocab:" + path);
        synchronized (vocab) {
            vocab.clear();
            try {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(new File(path)));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        vocab.add(line);
                    }
                }
                VisionLog.debug("VAG", "loadVocab: size " + vocab.size());
            } catch (IOException e) {
                VisionLog.errorWithThrowable("EnvStatementLoader", "load vocab error", e);
            }
        }
    }
}
