/*
 * Entity with priority 50 whose match always returns null, so it adds no marks whatever strategy
 * is configured.
 */
package com.vivo.vcodeimpl.desen.entity;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.List;

public class NameEntity extends BaseEntity {
    public NameEntity(MaskStrategy maskStrategy) {
        super(maskStrategy);
    }

    @Override
    public int getPriority() {
        return 50;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        return null;
    }
}
