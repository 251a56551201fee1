package com.vivo.evmevik.common.widget;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.e_2;

// Lifecycle callbacks that intentionally do nothing.
public final class ThemeObserver implements e_2 {
    @Override
    public void f(LifecycleOwner owner) {
    }

    @Override
    public void b(LifecycleOwner owner) {
    }
}
