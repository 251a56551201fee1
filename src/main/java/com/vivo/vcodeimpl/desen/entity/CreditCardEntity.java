package com.vivo.vcodeimpl.desen.entity;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches plain runs of 16 or 19 digits with no word boundaries, so these can also match inside
 * longer digit strings.
 */
public class CreditCardEntity extends BaseEntity {
    public CreditCardEntity(MaskStrategy maskStrategy) {
        super(maskStrategy);
    }

    @Override
    public int getPriority() {
        // Priority 500 sits below idCard, so an ID card number matched first keeps its span.
        return 500;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        //match credit card number use regular expression
        String pattern = "((\\d{19}|\\d{16}))";
        //simple regular expression
        Pattern p = Pattern.compile(pattern);
        //create matcher
        Matcher matcher = p.matcher(content);
        //use array save result
        List<DesenContent.Mark> list = new ArrayList<>();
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
