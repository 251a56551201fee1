package app.recognize;

import app.tts.CodeRuleSet;
import com.vivo.evmevik.common.bean.CodeBean;
import utils.Utils;

import java.util.concurrent.ConcurrentHashMap;

public class RecognizeViewModel extends Utils {
    /**
     * TTS tip rules for the recognition screen.
     */
    public final CodeRuleSet mTtsTip = new CodeRuleSet();

    /**
     * The spoken name of each decoded code, by its tracking id.
     */
    public final ConcurrentHashMap<Integer, String> qrcodeAliases = new ConcurrentHashMap<>();

    /**
     * Records the alias of a code the scan loop has decoded (ScanProcessor, beside its track cache).
     */
    public final void setQrcodeAlias(CodeBean codeBean) {
        qrcodeAliases.put(codeBean.getId(), codeBean.getAlias());
    }
}
