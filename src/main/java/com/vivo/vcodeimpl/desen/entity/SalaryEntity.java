/*
 * Entity with priority 800 whose match always returns null, so it adds no marks for any strategy.
 */
package com.vivo.vcodeimpl.desen.entity;

import com.vivo.vcodeimpl.desen.DesenContent;
import com.vivo.vcodeimpl.desen.mask.MaskStrategy;

import java.util.List;

public class SalaryEntity extends BaseEntity {
    public SalaryEntity(MaskStrategy maskStrategy) {
        super(maskStrategy);
    }

    @Override
    public int getPriority() {
        return 800;
    }

    @Override
    public List<DesenContent.Mark> match(String content) {
        return null;
    }
}
