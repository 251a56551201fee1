/*
 * Wraps one SeekBar in a skinnable LinearLayout and picks its implementation in the constructor: a
 * framework-styled bar when seekbar_sub_type is 1, the ROM level bar when the ROM is at least 13.5
 * and reports isRom13_5Style, or CustomSeekBar otherwise. The isRomStyle flag recorded at
 * construction then routes each later call: ROM-style bars are driven by reflective tick methods,
 * the others by plain progress and max. Reflective lookups go through the static seekBarClass,
 * which all instances share and which is filled by whichever path first finds it null.
 */
package com.vivo.ai.ime.ui.panel.view.seekbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.vivo.ai.ime.ui.R;
import com.vivo.ai.ime.ui.skin.view.SkinLinearLayout;

import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import ime.base.app.core.util.Logger;
import ime.base.app.core.module.setting.config.provider.ConfigManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("AppCompatCustomView")
public class VigourSeekbarCompat extends SkinLinearLayout {

    /**
     * The child bar created in the constructor; every method dereferences it, so none may be
     * called before construction completes.
     */
    public SeekBar seekBar;

    /**
     * True only when the 13.5 probe returned true and subType is not 1; for example, ROM 14.0 with
     * subType 0 gives true, while the same ROM with subType 1 gives false.
     */
    public boolean isRomStyle;

    /**
     * Static cache shared by all instances; once set, later instances keep the first class found
     * instead of reading their own bar's class.
     */
    public static Class<? extends SeekBar> seekBarClass;
    public int subType = 0;

    public VigourSeekbarCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VigourSeekbarCompat, 0, 0);
        // The attribute is read through getColor, which returns its integer value, or 0 when
        // absent, so subType is 0 unless the layout sets it.
        subType = a.getColor(R.styleable.VigourSeekbarCompat_seekbar_sub_type, 0);
        a.recycle();

        SeekBar mSeekBar = null;
        float romVersion = RomVersionUtils.getRomVersion();

        boolean existRom13_5 = false;
        // Probes a throwaway plain SeekBar for isRom13_5Style; a missing or failing method leaves
        // existRom13_5 false, which sends a bar that is not subType 1 to the CustomSeekBar branch.
        if (romVersion >= 13.5f) {
            try {
                SeekBar seekBar = new SeekBar(context);
                if (seekBarClass == null) {
                    seekBarClass = seekBar.getClass();
                }
                Method method = seekBarClass.getMethod("isRom13_5Style");
                Object object = method.invoke(seekBar);
                if (object != null) {
                    existRom13_5 = (boolean) object;
                    Logger.d("VigourSeekbarCompat", "isExistRom13_5:" + existRom13_5);
                }
            } catch (InvocationTargetException ignored) {
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            }
        }
        if (subType == 1) {
            // Seekbar style resource id provided by the system framework
            mSeekBar = new SeekBar(context, null, 0, 51314760);
            Logger.e("VigourSeekbarCompat", "init romVersion=" + romVersion);
            // On ROM 13.0 and above, switches the framework bar to its vigour look; any reflection
            // failure is swallowed and the bar keeps its default style.
            if (romVersion >= 13.0f) {
                try {
                    if (seekBarClass == null) {
                        seekBarClass = mSeekBar.getClass();
                    }
                    Method method = seekBarClass.getMethod("setVigourStyle", boolean.class);
                    method.invoke(mSeekBar, true);
                } catch (Exception e) {
                }
            }
        } else if (existRom13_5) {
            mSeekBar = new SeekBar(context, null, 0, com.vivo.widget.theme.R.style.Widget_Vigour_SeekBar_Level_os2_5);
        } else {
            mSeekBar = new CustomSeekBar(context, null, 0, R.style.vivoCustomSeekBar);
        }

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mSeekBar, layoutParams);
        seekBar = mSeekBar;

        // Computed after the bar is created so later calls follow the same branch the constructor
        // took.
        isRomStyle = existRom13_5 && subType != 1;
    }

    /**
     * The color argument is ignored for ROM-style bars; they only switch to the light-game
     * drawable when that config flag is on.
     */
    public void applyTrackColor(Context context, int color) {
        if (isRomStyle) {
            ConfigManager configManager = ConfigManager.INSTANCE;
            if (ConfigManager.configService.getConfig().isLightGame()) {
                VectorDrawableCompat vectorDrawableCompat = VectorDrawableCompat.create(context.getResources(), R.drawable.vigour_seekbar_level_horizontal_light_game_os_2_5, null);
                seekBar.setProgressDrawable(vectorDrawableCompat);
            }
        } else {
            if (subType == 1) {
                try {
                    LayerDrawable layerDrawable = (LayerDrawable) seekBar.getProgressDrawable();
                    Drawable backgroundDrawable = layerDrawable.findDrawableByLayerId(android.R.id.background);
                    if (backgroundDrawable != null) {
                        // SRC mode makes the background layer draw the given color in place of its
                        // own pixels; the layer is written back and the bar invalidated so the
                        // change shows.
                        backgroundDrawable.setColorFilter(color, PorterDuff.Mode.SRC);
                        layerDrawable.setDrawableByLayerId(android.R.id.background, backgroundDrawable);
                        seekBar.setProgressDrawable(layerDrawable);
                        seekBar.invalidate();
                    }
                } catch (Resources.NotFoundException exception) {
                }
            } else {
                // This cast holds because the only remaining constructor branch builds a
                // CustomSeekBar.
                CustomSeekBar customSeekBar = (CustomSeekBar) seekBar;
                customSeekBar.setTrackColor(color);
            }
        }
    }

    /**
     * Returns plain progress for non-ROM bars; for ROM bars a null result or any reflection
     * failure yields 0, so 0 cannot tell the first tick from an error.
     */
    public int getCurrTickLevel() {
        if (!isRomStyle) {
            return seekBar.getProgress();
        }
        try {
            if (seekBarClass == null) {
                seekBarClass = seekBar.getClass();
            }
            Method method = seekBarClass.getMethod("getCurrentTickLevel");
            Object object = method.invoke(seekBar);
            if (object == null) {
                return 0;
            }
            return (int) object;
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            Logger.e("VigourSeekbarCompat", "getCurrTickLevel fail: " + e.getMessage());
        }
        return 0;
    }

    public SeekBar getView() {
        return seekBar;
    }

    /**
     * Mirrors getCurrTickLevel: progress for non-ROM bars, a reflective setCurrentTickLevel
     * otherwise, with failures only logged.
     */
    public void setCurrentTickLevel(int level) {
        if (!isRomStyle) {
            seekBar.setProgress(level);
        } else {
            if (seekBarClass == null) {
                seekBarClass = seekBar.getClass();
            }
            try {
                Method method = seekBarClass.getMethod("setCurrentTickLevel", int.class);
                method.invoke(seekBar, level);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Logger.e("VigourSeekbarCompat", "setCurrentTickLevel fail: " + e.getMessage());
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The child is updated before the thumb swap and the layout's own enabled state is set
        // last.
        seekBar.setEnabled(enabled);
        if (isRomStyle) {
            // ROM-style bars show a separate disabled thumb because the level thumb is replaced
            // wholesale instead of being tinted.
            Drawable drawable = ContextCompat.getDrawable(getContext(),
                    enabled ? com.vivo.widget.theme.R.drawable.vigour_seekbar_level_thumb_os25 :
                            R.drawable.vigour_seekbar_level_thumb_disable_os25);
            seekBar.setThumb(drawable);
        }
        super.setEnabled(enabled);
    }

    public void setOnSeekBarChangeListener(android.widget.SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    }

    /**
     * Tries the reflective call whatever isRomStyle is; on bars without the method the exception
     * is caught and logged, so the call does nothing there.
     */
    public void setTickContentDes(List<String> tickDescList) {
        if (seekBarClass == null) {
            seekBarClass = seekBar.getClass();
        }
        try {
            Method method = seekBarClass.getMethod("setTickContentDes", List.class);
            method.invoke(seekBar, tickDescList);
        } catch (Exception e) {
            Logger.e("VigourSeekbarCompat", "setTickContentDes fail: " + e.getMessage());
        }
    }

    public void setTickCount(int totalTicks) {
        if (!isRomStyle) {
            // For non-ROM bars the count becomes the max, so progress runs from 0 to totalTicks; a
            // count of 5 gives six positions.
            seekBar.setMax(totalTicks);
        } else {
            try {
                if (seekBarClass == null) {
                    seekBarClass = seekBar.getClass();
                }
                Method method = seekBarClass.getMethod("setTickCount", int.class);
                method.invoke(seekBar, totalTicks);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Logger.e("VigourSeekbarCompat", "setTickCount fail: " + e.getMessage());
            }
        }
    }
}
