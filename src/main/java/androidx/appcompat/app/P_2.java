package androidx.appcompat.app;

/** The GPT kit's file uploader (minified name): uploads images for the cloud chat. */
public final class P_2 {
    public final int kind;

    public P_2(int kind) {
        this.kind = kind;
    }
}
