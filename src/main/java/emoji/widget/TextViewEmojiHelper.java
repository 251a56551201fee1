package emoji.widget;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

import common.SharedHelper;

/**
 * A helper class that adds emoji processing to a {@link TextView} by wrapping its
 * {@link TransformationMethod} and managing the {@link EmojiInputFilter} in its filters.
 */
public final class TextViewEmojiHelper {

    public final TransformationHelperBase helper;

    /**
     * Create new TextViewEmojiHelper for wrapping a view.
     *
     * @param textView TextView instance
     */
    public TextViewEmojiHelper(TextView textView) {
        super();
        SharedHelper.checkNotNull(textView, "textView cannot be null");
        // The disabled-aware wrapper is always used, so the EmojiCompat state is checked on every
        // call.
        helper = new DisabledAwareTransformationHelper(textView);
    }

    /**
     * Base of the transformation helpers; every method is overridden by the subclasses.
     */
    public static class TransformationHelperBase {
        /**
         * Every base method throws a NullPointerException unless a subclass overrides it.
         */
        public boolean isEnabled() { throw null; }
        public void setEnabled(boolean enabled) { throw null; }
        public InputFilter[] applyFilters(InputFilter[] filters) { throw null; }
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) { throw null; }
        public void setEnabledAndUpdate(final boolean enabled) { throw null; }

    }

    /**
     * Applies the emoji transformation method and input filter to the TextView directly.
     */
    public static final class EnabledTransformationHelper extends TransformationHelperBase {
        public final TextView textView;
        public final EmojiInputFilter emojiFilter;
        public boolean enabled;

        public EnabledTransformationHelper(final TextView textView) {
            super();
            this.textView = textView;
            // Starts enabled, so the first wrap or filter call adds the wrapper and the emoji
            // filter.
            this.enabled = true;
            emojiFilter = new EmojiInputFilter(textView);
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            // Only re-wraps when true and never changes the enabled field. Passing false does
            // nothing, so the view is not unwrapped here.
            if (enabled) {
                TransformationMethod transformationMethod =
                        wrapTransformationMethod(textView.getTransformationMethod());
                textView.setTransformationMethod(transformationMethod);
            }
        }

        @Override
        public void setEnabledAndUpdate(final boolean enabled) {
            // Must be set before wrapping and filtering, because both read this field.
            this.enabled = enabled;

            TransformationMethod transformationMethod =
                    wrapTransformationMethod(textView.getTransformationMethod());
            textView.setTransformationMethod(transformationMethod);
            InputFilter[] inputFilters = textView.getFilters();
            textView.setFilters(applyFilters(inputFilters));
        }

        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            if (enabled) {
                // if already wrapped don't add again
                if (!(transformationMethod instanceof TransformationMethodWrapper)
                        && !(transformationMethod instanceof PasswordTransformationMethod)) {
                    return new TransformationMethodWrapper(transformationMethod);
                } else {
                    return transformationMethod;
                }
            } else {

                // the transformation is disabled so make sure we remove the wrapper.
                if (transformationMethod instanceof TransformationMethodWrapper) {
                    TransformationMethodWrapper wrapper = (TransformationMethodWrapper) transformationMethod;
                    return wrapper.wrappedMethod;
                } else {
                    return transformationMethod;
                }

            }
        }

        @Override
        public InputFilter[] applyFilters(InputFilter[] filters) {
            if (enabled) {
                final int count = filters.length;
                // The filter always goes last, at the old length. For example, 2 filters become an
                // array of 3 with the emoji filter at index 2.
                final int emojiInputFilterIndex = count;
                // check if we have EmojiInputFilter, if yes, don't add another.
                for (int index = 0; index < count; index++) {
                    // This check is by identity, so only this helper's own filter stops a second
                    // one being added. Removal below matches any EmojiInputFilter by type.
                    if (filters[index] == emojiFilter) {
                        // no op, we already have the EmojiInputFilter as a filter
                        return filters;
                    }
                }
                InputFilter[] newFilters = new InputFilter[filters.length + 1];
                System.arraycopy(filters, 0, newFilters, 0, count);
                filters = newFilters;
                filters[emojiInputFilterIndex] = emojiFilter;
                return filters;
            } else {
                int index = -1;
                final int count = filters.length;
                final SparseArray<InputFilter> inputFilters = new SparseArray<>(1);
                for (index = 0; index < count; index++) {
                    // Positions of every EmojiInputFilter are recorded as keys, whichever helper
                    // created it.
                    if (filters[index] instanceof EmojiInputFilter) {
                        inputFilters.put(index, filters[index]);
                    }
                }

                // With nothing to remove, the same array instance is returned.
                if (inputFilters.size() == 0) {
                    return filters;
                }

                // one less per EmojiInputFilter, since those are left out
                final int newLength = filters.length - inputFilters.size();

                // length is known
                final InputFilter[] newFilters = new InputFilter[newLength];

                int newFilterIndex = 0;
                for (int i = 0; i < count; i++) {
                    // A negative index means the position was not recorded, so the filter is kept.
                    // The original order is preserved.
                    if (inputFilters.indexOfKey(i) < 0) {
                        newFilters[newFilterIndex] = filters[i];
                        newFilterIndex++;
                    }
                }
                return newFilters;
            }
        }
    }

    /**
     * A delegating class that checks the state of EmojiCompat on every call and only applies
     * the delegate's filters and transformation while EmojiCompat is configured.
     */
    public static final class DisabledAwareTransformationHelper extends TransformationHelperBase {
        public final EnabledTransformationHelper delegate;

        public DisabledAwareTransformationHelper(TextView textView) {
            delegate = new EnabledTransformationHelper(textView);
        }

        @Override
        public boolean isEnabled() {
            // Reports the delegate's flag whatever the EmojiCompat state is.
            return delegate.enabled;
        }

        @Override
        public void setEnabled(boolean enabled) {
            // isEmojiCompatReady returns true while EmojiCompat is not configured, so this
            // forwards only once it is configured.
            if (!isEmojiCompatReady())
                delegate.setEnabled(enabled);
        }

        @Override
        public void setEnabledAndUpdate(final boolean enabled) {
            // While not configured, only the flag is stored. The view's filters and transformation
            // are left as they are.
            if (isEmojiCompatReady()) {
                // only remember the state while EmojiCompat is not configured
                delegate.enabled = enabled;
            } else {
                delegate.setEnabledAndUpdate(enabled);
            }
        }

        @Override
        public InputFilter[] applyFilters(InputFilter[] filters) {
            // While EmojiCompat is not configured, filters pass through unchanged.
            return isEmojiCompatReady() ? filters : delegate.applyFilters(filters);
        }

        @Override
        public TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
            return isEmojiCompatReady()
                    ? transformationMethod
                    : delegate.wrapTransformationMethod(transformationMethod);
        }

        // true while EmojiCompat is not configured
        public final boolean isEmojiCompatReady() {
            // The result is the negation of isConfigured.
            final boolean configured = EmojiCompat.isConfigured();
            return !configured;
        }
    }
}
