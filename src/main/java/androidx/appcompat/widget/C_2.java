package androidx.appcompat.widget;

/**
 * The minified build's upload-tracking record, which it moved under this package name (no
 * AppCompat class has these members). One shared instance (app.ixvibex.DefaultConfig) is filled
 * before each tracking write (app.ixvibex.TrackConfigJob): a the result code, b the error
 * message or the upload's response, c a text left empty, d the upload request, e the request's
 * final URL.
 */
public final class C_2 {
    public int a;
    public Object b;
    public String c;
    public Object d;
    public String e;
}
