/*
 * Scans text for URLs and returns one mark per match, holding the match's start and end offsets
 * and the replacement that the entity's masking strategy makes from the matched text.
 */
package com.vivo.vcodeimpl.desen.entity;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** http or https URLs, up to the first blank. */
public class UrlEntity extends BaseEntity {
    public UrlEntity(MaskStrategy maskStrategy) {
        super(maskStrategy);
    }

    @Override
    public int getPriority() {
        return 300;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        Matcher matcher = Pattern.compile("https?://\\S+").matcher(content);
        List<DesenContent.Mark> list = new ArrayList<>();
        while (matcher.find()) {
            list.add(new DesenContent.Mark(matcher.start(), matcher.end(), strategy.mask(matcher.group())));
        }
        return list;
    }
}
