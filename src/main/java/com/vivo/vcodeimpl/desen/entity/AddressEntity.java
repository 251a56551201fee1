/*
 * Entity with priority 1000 whose match always returns null, so applyTo adds no marks for it
 * whatever its strategy.
 */
package com.vivo.vcodeimpl.desen.entity;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.List;

public class AddressEntity extends BaseEntity {
    public AddressEntity(MaskStrategy maskStrategy) {
        super(maskStrategy);
    }

    @Override
    public int getPriority() {
        return 1000;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        return null;
    }
}
