/*
 * Supplies localized text from the application's resources, chosen by kind: 0 returns the string
 * array cm_command_retake, any other kind the string cm_text_num_one. The resource is read again
 * on each invoke and nothing is cached; retakeOptions and promptText are the two shared instances,
 * built in the static block.
 */
package app.chat;

import app.compat.StringLogHelper;

import app.text.StringUtils;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;

public final class StringResourceSupplier extends O6.j_2 implements N6.a_2 {
    public static final StringResourceSupplier retakeOptions;
    public static final StringResourceSupplier promptText;

    public final int kind;

    public StringResourceSupplier(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                int id = R.array.cm_command_retake;
                return StringUtils.getStringArrayResource(CommonApplication.Companion, id, "getStringArray(...)");
            default:
                int id_one = R.string.cm_text_num_one;
                return StringLogHelper.loadStringResource(CommonApplication.Companion, id_one, "getString(...)");
        }
    }

    static {
        retakeOptions = new StringResourceSupplier(0);
        promptText = new StringResourceSupplier(1);
    }
}
