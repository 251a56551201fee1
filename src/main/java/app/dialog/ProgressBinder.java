/*
 * Three-argument function object whose behaviour is chosen by $arity. Kind 0 styles a progress bar
 * and a loading label for a MultiStatusView receiver. Any other kind runs checkIntegerLiteralType
 * against an O7.g_2 receiver and boxes the result. The receiver must match the kind, or the casts
 * throw ClassCastException.
 */
package app.dialog;

import O7.Q_2;

import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.widget.MultiStatusView;

import java.util.Collection;
import kotlin.jvm.internal.Intrinsics;
import androidx.core.content.ContextCompat;

public final class ProgressBinder extends O6.j_2 implements N6.d_2 {
    public final int $arity;
    public final Object receiver;

    public ProgressBinder(int i, Object obj) {
        super(3);
        this.$arity = i;
        this.receiver = obj;
    }

    /**
     * Returns true when any element of the D7.m_2's c collection has a G value equal to
     * P7.i_2.G(type), or, when z is set, when O7.c_2.o accepts type and that element. An empty
     * collection gives false.
     */
    public final boolean checkIntegerLiteralType(R7.d_2 integerLiteralType, R7.d_2 type, boolean z) {
        Intrinsics.checkNotNullParameter(integerLiteralType, "integerLiteralType");
        Intrinsics.checkNotNullParameter(type, "type");
        O7.g_2 typeContext = (O7.g_2) this.receiver;
        P7.b_2 classicContext = (P7.b_2) typeContext;
        Q_2 typeConstructor = P7.i_2.G(integerLiteralType);
        // Any other result is rejected with an IllegalArgumentException whose message starts with
        // the fixed text and includes integerLiteralType.
        if (!(typeConstructor instanceof D7.m_2)) {
            StringBuilder sb = new StringBuilder("ClassicTypeSystemContext couldn't handle: ")
                    .append(integerLiteralType).append(", ");
            Class<?> typeClass = integerLiteralType.getClass();
            String text = A.d_2.b(O6.v_2.a, typeClass, sb);
            throw new IllegalArgumentException(text.toString());
        }
        Iterable members = (Iterable) (Collection) ((D7.m_2) typeConstructor).c;
        if (!(members instanceof Collection) || !((Collection) members).isEmpty()) {
            for (R7.c_2 member : (Iterable<R7.c_2>) members) {
                R7.f_2 memberConstructor = classicContext.G(member);
                if (Intrinsics.areEqual(memberConstructor, P7.i_2.G(type)) || (z && O7.c_2.o(typeContext, type, member))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final Object b(Object arg1, Object arg2, Object arg3) {
        switch (this.$arity) {
            // arg1 is unused here, and either view may be null, in which case it is left alone.
            case 0:
                VProgressBar vProgressBar = (VProgressBar) arg2;
                TextView textView = (TextView) arg3;
                Object obj = this.receiver;
                if (vProgressBar != null) {
                    vProgressBar.k(((MultiStatusView) obj).context, 0);
                }
                if (textView != null) {
                    MultiStatusView multiStatusView = (MultiStatusView) obj;
                    textView.setText(multiStatusView.context.getString(R.string.progress_loading));
                    int refreshHeadColor = R.color.refresh_head_color;
                    textView.setTextColor(ContextCompat.getColor(multiStatusView.context, refreshHeadColor));
                }
                return D6.q_2.a;
            default:
                // arg3 must be a non-null Boolean, since unboxing null throws.
                return Boolean.valueOf(checkIntegerLiteralType((R7.d_2) arg1, (R7.d_2) arg2, ((Boolean) arg3).booleanValue()));
        }
    }
}
