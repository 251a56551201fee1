/*
 * Marks mobile and landline number patterns with their masked form, at priority 400, below card
 * numbers at 500.
 */
package com.vivo.vcodeimpl.desen.entity;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneEntity extends BaseEntity {
    public PhoneEntity(MaskStrategy maskStrategy) {
        super(maskStrategy);
    }

    @Override
    public int getPriority() {
        return 400;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        //match phoneNum use regular expression
        String pattern = "\\+{0,}(86){0,}(13[0-9]|14[579]|15[0-3,5-9]|16[6]|17[0135678]|18[0-9]|19[89])\\d{8}|((0\\d{2}-?\\d{8})|(0\\d{3}-?\\d{7}))";
        //simple regular expression
        Pattern p = Pattern.compile(pattern);
        //create matcher
        Matcher matcher = p.matcher(content);
        //use array save result
        List<DesenContent.Mark> list = new ArrayList<>();
        // The pattern's first alternative allows any run of "+" and repeated "86" before a listed
        // three-digit mobile prefix and eight more digits. The second allows 0 plus two digits, an
        // optional hyphen and eight digits, such as "010-12345678", or 0 plus three digits, an
        // optional hyphen and seven digits.
        while (matcher.find()) {
            //fetch mark replacement
            String replace = matcher.group();
            //create a mark
            DesenContent.Mark mark = new DesenContent.Mark(matcher.start(), matcher.end(), strategy.mask(replace));
            list.add(mark);
        }
        return list;
    }
}
