/*
 * Caps the edit text at 255 chars by keeping as much of each insertion as still fits, without
 * ending the kept part on a high surrogate. Spanned input carrying any SPAN_INTERMEDIATE span is
 * let through whole: returning null keeps the source unchanged under the InputFilter contract.
 */
package app.search.view;

import android.text.InputFilter;
import android.text.Spanned;

public final class LengthHtmlFilter implements InputFilter
{
    public LengthHtmlFilter()
    {
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
    {
        // 如果是 Spanned 类型，检查输入内容的 Span 标识
        if (source instanceof Spanned)
        {
            Spanned spanned = (Spanned) source;
            if (spanned.getSpans(0, spanned.length(), Object.class).length > 0)
            {
                // 遍历 Span，查找中间态标识
                for (Object span : spanned.getSpans(0, spanned.length(), Object.class))
                {
                    if ((spanned.getSpanFlags(span) & Spanned.SPAN_INTERMEDIATE) != 0)
                    {
                        return null; // 不过滤包含中间态标识的内容
                    }
                }
            }
        }
        // Input is taken as plain text: it is counted and kept exactly as typed.
        CharSequence processedSource = source;
        // 获取处理后的长度
        int sourceLength = processedSource.length();
        // 去掉当前输入内容后，编辑框中剩余的可输入长度
        int keep = 255 - (dest.length() - (dend - dstart));
        // 已经无法继续，返回空字符串
        if (keep <= 0)
        {
            // The room left is 255 minus the text that survives the replacement: with dest length
            // 250 and 2 selected chars being replaced, keep is 255 − 248 = 7. A full field with
            // nothing selected gives 0, and the insertion is dropped.
            return "";
        }
        // 全部的输入都是没有问题的。返回去完整的输入
        if (keep >= sourceLength - start)
        {
            return processedSource;
        }
        else
        {
            // 返回当前按照输入顺序可以保留的文字
            // 需要增加安全性判定，看最后一个字符是否是高代理，保证正常的Unicode字符编码安全
            if (Character.isHighSurrogate(processedSource.charAt(start + keep - 1)))
            {
                // Example: with keep 7 and a 10-char source from start 0, indices 0–6 are kept. If
                // index 6 is a high surrogate, keep drops to 6 so the pair is not split. If only
                // that one char fitted, the result is empty.
                --keep;
                if (keep == 0)
                {
                    return "";
                }
            }
            // 返回保留可输入的长度，丢弃不可输入的长度
            return processedSource.subSequence(start, start + keep);
        }
    }
}
