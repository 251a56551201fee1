/*
 * Highest-priority entity (2000), so it runs first and claims its matches before any phone or card
 * entity sees that text.
 */
package com.vivo.vcodeimpl.desen.entity;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IdCardEntity extends BaseEntity {
    public IdCardEntity(MaskStrategy maskStrategy) {
        super(maskStrategy);
    }

    @Override
    public int getPriority() {
        return 2000;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        //match idcard, use regular expression
        String pattern = "([1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])\\d{3}([0-9]|X))";
        Pattern p = Pattern.compile(pattern);
        Matcher matcher = p.matcher(content);
        List<DesenContent.Mark> list = new ArrayList<>();
        while (matcher.find()) {
            String replace = matcher.group();
            list.add(new DesenContent.Mark(matcher.start(), matcher.end(), strategy.mask(replace)));
        }
        return list;
    }
}
