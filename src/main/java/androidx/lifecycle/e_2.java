package androidx.lifecycle;

/**
 * Six callbacks: a, b, c and e receive the owner, while d and f take no arguments.
 */
public interface e_2 extends j_2 {

    void a(k_2 owner);

    void b(k_2 owner);

    void c(k_2 owner);

    void d();

    void e(k_2 owner);

    void f();


}
