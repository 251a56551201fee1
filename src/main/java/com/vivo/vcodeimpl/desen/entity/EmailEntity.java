/*
 * Finds email-like substrings and marks each one with its masked form, at priority 200.
 */
package com.vivo.vcodeimpl.desen.entity;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmailEntity extends BaseEntity {
    public EmailEntity(MaskStrategy maskStrategy) {
        super(maskStrategy);
    }

    @Override
    public int getPriority() {
        return 200;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        String pattern = "([a-zA-Z0-9_-]+@[a-zA-Z0-9_-]+(\\.[a-zA-Z0-9_-]+)+)";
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
