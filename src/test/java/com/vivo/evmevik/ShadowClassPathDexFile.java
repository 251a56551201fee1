/*
 * Lets ARouter's class scan work under Robolectric by faking dex files. Constructing a DexFile
 * opens nothing, and entries() lists every class file found in the route package's class path
 * directories, whatever file was named. routesToThisApp is called separately, from each test, to
 * point ARouter's kept context at the current application.
 */
package com.vivo.evmevik;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric runs no dex file. So that ARouter.init finds the app's route tables
 * (com.alibaba.android.arouter.routes) by its own scan as on a device, a DexFile here lists the
 * classes of that package from the class path.
 */
@Implements(DexFile.class)
public class ShadowClassPathDexFile extends ShadowDexFile {
    /**
     * Used in slash form as a class path resource name, and in dot form as the package prefix of
     * each listed class.
     */
    private static final String ROUTES = "com/alibaba/android/arouter/routes";

    /**
     * ARouter keeps the context of its first init for the whole process; each Robolectric test has
     * its own application, so routes are pointed at this test's one.
     */
    public static void routesToThisApp() {
        // Loads _ARouter through this class's loader and sets its static mContext by reflection.
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(ShadowClassPathDexFile.class.getClassLoader(),
                "com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
    }

    /**
     * Ignores the file name and opens nothing, so any path a caller passes can be constructed.
     */
    @Implementation
    protected void __constructor__(String fileName) {
    }

    @Implementation
    protected Enumeration<String> entries() throws IOException, URISyntaxException {
        List<String> names = new ArrayList<>();
        // Several class path entries can hold this package (main and test output, for instance);
        // all of their class files are merged.
        Enumeration<URL> dirs = ShadowClassPathDexFile.class.getClassLoader().getResources(ROUTES);
        while (dirs.hasMoreElements()) {
            URL dir = dirs.nextElement();
            // Only file: URLs are listed; a match inside a jar contributes nothing.
            File[] files = "file".equals(dir.getProtocol()) ? new File(dir.toURI()).listFiles() : null;
            for (File file : files == null ? new File[0] : files) {
                if (file.getName().endsWith(".class")) {
                    // E.g. Foo.class becomes com.alibaba.android.arouter.routes.Foo; nested class
                    // files such as Foo$1.class are listed too.
                    names.add(ROUTES.replace('/', '.') + "." + file.getName().replace(".class", ""));
                }
            }
        }
        return Collections.enumeration(names);
    }
}
