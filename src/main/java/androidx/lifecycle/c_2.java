/*
 * Lets a class implement e_2 while overriding only the callbacks it needs; a, b, c and e receive
 * the LifecycleOwner, while d and f take nothing.
 */
package androidx.lifecycle;

// Observer whose callbacks all default to doing nothing.
public interface c_2 extends e_2 {
 
    @Override
    default void a(LifecycleOwner owner) { }

    @Override
    default void b(LifecycleOwner owner)  {}

    @Override
    default void c(LifecycleOwner owner)  {}

    @Override
    default void d()  {}

    @Override
    default void e(LifecycleOwner owner)  {}

    @Override
    default void f()  {}
}
