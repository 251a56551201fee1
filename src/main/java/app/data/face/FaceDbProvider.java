/*
 * Supplies the two data-access singletons as zero-argument Kotlin functions. invoke creates the
 * FaceDao or the RoleDao on first use, using double-checked locking on that DAO's own lock, and
 * returns the shared instance. FaceRepository.Access calls both providers when it builds the
 * repository.
 */
package app.data.face;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.face.FaceDao;
import app.face.RoleDao;
import kotlin.jvm.internal.Intrinsics;

public final class FaceDbProvider extends Lambda implements Function0 {

    public static final FaceDbProvider faceDbProvider = new FaceDbProvider(0);
    public static final FaceDbProvider roleDbProvider = new FaceDbProvider(1);

    public final int index;

    public FaceDbProvider(int index) {
        // An arity of 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.index = index;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                Object lock = FaceDao.lock;
                if (FaceDao.instance == null) {
                    synchronized (lock) {
                        if (FaceDao.instance == null) {
                            FaceDao.instance = new FaceDao();
                        }
                    }
                }
                FaceDao instance = FaceDao.instance;
                // Fails fast if the instance is still null instead of returning null to the
                // caller.
                Intrinsics.checkNotNull(instance);
                return instance;
            // Any index other than 0 lands here, so roleDbProvider (index 1) gets the RoleDao.
            default:
                Object lock2 = RoleDao.lock;
                if (RoleDao.instance == null) {
                    synchronized (lock2) {
                        if (RoleDao.instance == null) {
                            RoleDao.instance = new RoleDao();
                        }
                    }
                }
                RoleDao instance2 = RoleDao.instance;
                Intrinsics.checkNotNull(instance2);
                return instance2;
        }
    }
}
