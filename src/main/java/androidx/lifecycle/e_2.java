/*
 * Declares six lifecycle callbacks; four receive the LifecycleOwner, and d and f take none.
 */
package androidx.lifecycle;

public interface e_2 extends LifecycleObserver {

    void a(LifecycleOwner owner);

    void b(LifecycleOwner owner);

    void c(LifecycleOwner owner);

    void d();

    void e(LifecycleOwner owner);

    void f();


}
