/*
 * Holds one of several unrelated payloads in a single tagged object, with kind fixing how the
 * three untyped fields are read. The kind-0 form comes from parseGradientColor, which turns a
 * gradient or selector XML resource into either a Shader or a ColorStateList. isSet, isStateful2
 * and updateState then query that form as view state changes. The kind-7 form parses an XML error
 * body into a JobHolder kept in payload, and maps its Code element plus the status code to a
 * numeric index in errorCode. The Activity constructor also registers a global-layout listener on
 * the decor view, while kinds 1, 4 and 5 only store their arguments.
 */
package color;

import app.compat2.AgentUtils;
import common.KeyboardHeightListener;
import net.sydalor.ApiResponse;
import ui.actionmode.JobHolder;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.LinearGradient;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.R;
import androidx.core.content.res.ColorStateListInflaterCompat;

import com.vivo.evmevik.common.widget.ChatInputEditText;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Tagged holder: kind records which constructor built the instance and so how value, payload and
 * errorCode must be read. (The minified build had also merged Glide's decode-job factory into
 * it, kind 2; that is the library's own.) Casting a field as another kind expects throws ClassCastException.
 */
public final class AccountResponse {
    /**
     * Set once per constructor: 0 shader or colour list, 1 code and message, 4 wrapped
     * ApiResponse, 5 name and target, 6 decor view, 7 parsed server error; toString switches on it
     * and every cast of value or payload assumes it.
     */
    public final int kind;
    /**
     * Meaning depends on kind: the current colour for kind 0, the given code for kind 1, a fixed 1
     * for kind 5, and for kind 7 the mapped error index once parsing succeeds; kinds 4 and 6 leave
     * it 0.
     */
    public int errorCode;
    /**
     * Shader for kind 0 (null for a selector), message String for kinds 1 and 7, target object for
     * kind 5, decor View for kind 6.
     */
    public Object value;
    /**
     * ColorStateList for kind 0 (null for a gradient), ApiResponse for kind 4, name String for
     * kind 5, JobHolder for kind 7; the kind-1 constructor leaves it null, so toString prints its
     * exception as null.
     */
    public Object payload;
    /**
     * Static, so every kind-6 construction replaces it with a listener bound to the newest
     * instance; the earlier listener is not unregistered by this class.
     */
    public static KeyboardHeightListener layoutListener;

    /**
     * Kind 0: color is the colour to draw when shader is null; parseGradientColor passes 0
     * alongside a shader, and the list's default colour alongside a selector.
     */
    public AccountResponse(Shader shader, ColorStateList colorStateList, int color) {
        this.kind = 0;
        this.value = shader;
        this.payload = colorStateList;
        this.errorCode = color;
    }

    /**
     * Kind 1 pairs a numeric code with a message string, which toString formats.
     */
    public AccountResponse(int code, String message) {
        this.kind = 1;
        this.errorCode = code;
        this.value = message;
    }

    /**
     * Kind 6 keeps the activity's decor view and listens to its layout passes; the activity must
     * already have a window, since getWindow() is dereferenced directly.
     */
    public AccountResponse(Activity activity) {
        this.kind = 6;
        View decorView = activity.getWindow().getDecorView();
        this.value = decorView;
        layoutListener = new KeyboardHeightListener(this);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Kind 4 only wraps the response in payload; value and errorCode stay at their defaults.
     */
    public AccountResponse(ApiResponse apiResponse) {
        this.kind = 4;
        this.payload = apiResponse;
    }

    /**
     * Hides the keyboard for the window holding the edit text; does nothing when the input method
     * service is unavailable.
     */
    public static void hideSoftInput(Activity activity, ChatInputEditText chatInputEditText) {
        // The string is the same service name as Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(chatInputEditText.getWindowToken(), 0);
        }
    }

    /**
     * True only for a selector result whose list varies by state; a non-null shader is checked
     * first, so a gradient never counts as stateful.
     */
    public final boolean isStateful2() {
        if (((Shader) this.value) == null) {
            ColorStateList colorStateList = (ColorStateList) this.payload;
            if (colorStateList != null && colorStateList.isStateful()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A kind-0 value counts as set when it has a shader or a non-zero colour, so a selector whose
     * current colour is 0 (fully transparent) reads as unset.
     */
    public final boolean isSet() {
        return ((Shader) this.value) != null || this.errorCode != 0;
    }

    @Override
    public final String toString() {
        // Only kind 1 gets custom text, e.g. code 5 with message "x" gives
        // AccountSDKRspCode{mCode=5, mMSg='x', mException=null}; other kinds fall back to
        // Object.toString.
        switch (this.kind) {
            case 1:
                return "AccountSDKRspCode{mCode=" + this.errorCode + ", mMSg='" + ((String) this.value) + "', mException=" + ((Exception) this.payload) + '}';
            default:
                return super.toString();
        }
    }

    /**
     * Re-resolves the selector colour for a drawable state array and reports whether it changed,
     * so the caller knows to redraw; gradients and non-stateful lists always return false.
     */
    public final boolean updateState(int[] state) {
        if (isStateful2()) {
            ColorStateList colorStateList = (ColorStateList) this.payload;
            // States that match no entry fall back to the list's default colour.
            int colorForState = colorStateList.getColorForState(state, colorStateList.getDefaultColor());
            // Comparing before writing keeps repeated calls with the same state returning false.
            if (colorForState != this.errorCode) {
                this.errorCode = colorForState;
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 5: target goes to value, name to payload, and errorCode is fixed at 1.
     */
    public AccountResponse(String name, Object target) {
        this.kind = 5;
        this.value = target;
        this.errorCode = 1;
        this.payload = name;
    }

    /**
     * Inflates a colour resource whose root is <gradient> or <selector>; any other root, a missing
     * start tag, an item without color or offset, or a radial gradient without a positive radius
     * throws XmlPullParserException.
     */
    public static AccountResponse parseGradientColor(Resources resources, int resId, Resources.Theme theme) throws IOException, XmlPullParserException {
        XmlResourceParser xml = resources.getXml(resId);
        // The attribute set is a live view of the parser, so each later obtainStyledAttributes
        // call reads whatever tag the parser is on at that moment: first the root, then each
        // <item>.
        AttributeSet asAttributeSet = Xml.asAttributeSet(xml);
        int next;
        // Skips prolog events until the first START_TAG (2) or END_DOCUMENT (1).
        do {
            next = xml.next();
        } while (next != 2 && next != 1);
        // Reaching END_DOCUMENT first means the document has no element at all.
        if (next != 2) {
            throw new XmlPullParserException("No start tag found");
        }
        String name = xml.getName();
        if (name.equals("gradient")) {
            String tagName = xml.getName();
            if (tagName.equals("gradient")) {
                // Each attribute is read only if present on the tag, and an absent one defaults to
                // 0, so omitting all four coordinates gives a linear gradient from (0,0) to (0,0).
                TypedArray styledAttributes = AgentUtils.obtainStyledAttributes(resources, theme, asAttributeSet, R.styleable.GradientColor);
                float startX = !AgentUtils.hasAttribute(xml, "startX") ? 0.0f : styledAttributes.getFloat(R.styleable.GradientColor_android_startX, 0.0f);
                float startY = !AgentUtils.hasAttribute(xml, "startY") ? 0.0f : styledAttributes.getFloat(R.styleable.GradientColor_android_startY, 0.0f);
                float endX = !AgentUtils.hasAttribute(xml, "endX") ? 0.0f : styledAttributes.getFloat(R.styleable.GradientColor_android_endX, 0.0f);
                float endY = !AgentUtils.hasAttribute(xml, "endY") ? 0.0f : styledAttributes.getFloat(R.styleable.GradientColor_android_endY, 0.0f);
                float centerX = !AgentUtils.hasAttribute(xml, "centerX") ? 0.0f : styledAttributes.getFloat(R.styleable.GradientColor_android_centerX, 0.0f);
                float centerY = !AgentUtils.hasAttribute(xml, "centerY") ? 0.0f : styledAttributes.getFloat(R.styleable.GradientColor_android_centerY, 0.0f);
                int type = !AgentUtils.hasAttribute(xml, "type") ? 0 : styledAttributes.getInt(R.styleable.GradientColor_android_type, 0);
                int startColor = !AgentUtils.hasAttribute(xml, "startColor") ? 0 : styledAttributes.getColor(R.styleable.GradientColor_android_startColor, 0);
                // Kept separately because a centerColor of 0 (transparent) must still produce a
                // three-stop gradient.
                boolean hasCenterColor = AgentUtils.hasAttribute(xml, "centerColor");
                int centerColor = !AgentUtils.hasAttribute(xml, "centerColor") ? 0 : styledAttributes.getColor(R.styleable.GradientColor_android_centerColor, 0);
                int endColor = !AgentUtils.hasAttribute(xml, "endColor") ? 0 : styledAttributes.getColor(R.styleable.GradientColor_android_endColor, 0);
                int tileMode = !AgentUtils.hasAttribute(xml, "tileMode") ? 0 : styledAttributes.getInt(R.styleable.GradientColor_android_tileMode, 0);
                float gradientRadius = AgentUtils.hasAttribute(xml, "gradientRadius") ? styledAttributes.getFloat(R.styleable.GradientColor_android_gradientRadius, 0.0f) : 0.0f;
                // Recycled before the item loop, which obtains its own TypedArray for each item.
                styledAttributes.recycle();
                // <item> children sit one level below the root; only start tags at that depth or
                // shallower are taken as stops, so deeper nested items are ignored.
                int itemDepth = xml.getDepth() + 1;
                ArrayList offsets = new ArrayList(20);
                ArrayList colors = new ArrayList(20);
                // Ends at END_DOCUMENT or at the END_TAG that closes <gradient>, the first end tag
                // whose depth is below itemDepth.
                while (true) {
                    int eventType = xml.next();
                    if (eventType != 1) {
                        int depth = xml.getDepth();
                        if (depth < itemDepth && eventType == 3) {
                            break;
                        }
                        if (eventType == 2 && depth <= itemDepth && xml.getName().equals("item")) {
                            TypedArray itemAttributes = AgentUtils.obtainStyledAttributes(resources, theme, asAttributeSet, R.styleable.GradientColorItem);
                            boolean hasColor = itemAttributes.hasValue(R.styleable.GradientColorItem_android_color);
                            boolean hasOffset = itemAttributes.hasValue(R.styleable.GradientColorItem_android_offset);
                            // Each item needs both color and offset; a missing one aborts the
                            // whole parse instead of skipping that item.
                            if (!hasColor || !hasOffset) {
                                throw new XmlPullParserException(xml.getPositionDescription() + ": <item> tag requires a 'color' attribute and a 'offset' attribute!");
                            }
                            int itemColor = itemAttributes.getColor(R.styleable.GradientColorItem_android_color, 0);
                            float offset = itemAttributes.getFloat(R.styleable.GradientColorItem_android_offset, 0.0f);
                            itemAttributes.recycle();
                            // colors and offsets are appended together, so index i in both lists
                            // belongs to the same item.
                            colors.add(Integer.valueOf(itemColor));
                            offsets.add(Float.valueOf(offset));
                        }
                    } else {
                        break;
                    }
                }
                int[] stopColors;
                float[] stopOffsets;
                // Explicit items replace startColor, centerColor and endColor entirely; e.g. items
                // at offsets 0, 0.3 and 1 give three stops in that order, with offsets used as
                // written.
                if (colors.size() > 0) {
                    stopColors = new int[colors.size()];
                    stopOffsets = new float[colors.size()];
                    for (int i = 0; i < colors.size(); i++) {
                        stopColors[i] = (Integer) colors.get(i);
                        stopOffsets[i] = (Float) offsets.get(i);
                    }
                } else if (hasCenterColor) {
                    stopColors = new int[]{startColor, centerColor, endColor};
                    stopOffsets = new float[]{0.0f, 0.5f, 1.0f};
                } else {
                    stopColors = new int[]{startColor, endColor};
                    stopOffsets = new float[]{0.0f, 1.0f};
                }
                // type 1 builds a radial gradient, 2 a sweep, and anything else (including an
                // absent type, read as 0) a linear one.
                if (type != 1) {
                    if (type != 2) {
                        // tileMode 1 maps to REPEAT, 2 to MIRROR and anything else to CLAMP; the
                        // sweep branch takes no tile mode.
                        LinearGradient linearGradient = new LinearGradient(startX, startY, endX, endY, stopColors, stopOffsets, tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
                        // Colour 0 with a null list marks a shader result, which isSet then
                        // reports as set through the shader.
                        return new AccountResponse(linearGradient, (ColorStateList) null, 0);
                    }
                    SweepGradient sweepGradient = new SweepGradient(centerX, centerY, stopColors, stopOffsets);
                    return new AccountResponse(sweepGradient, (ColorStateList) null, 0);
                }
                // A radius of 0, including an absent attribute, is rejected before the radial
                // shader is built.
                if (gradientRadius <= 0.0f) {
                    throw new XmlPullParserException("<gradient> tag requires 'gradientRadius' attribute with radial type");
                }
                RadialGradient radialGradient = new RadialGradient(centerX, centerY, gradientRadius, stopColors, stopOffsets, tileMode != 1 ? tileMode != 2 ? Shader.TileMode.CLAMP : Shader.TileMode.MIRROR : Shader.TileMode.REPEAT);
                return new AccountResponse(radialGradient, (ColorStateList) null, 0);
            }
            throw new XmlPullParserException(xml.getPositionDescription() + ": invalid gradient color tag " + tagName);
        }
        // Selectors go to the compat inflater, which continues from the current root tag.
        if (name.equals("selector")) {
            ColorStateList parseColorStateList = ColorStateListInflaterCompat.createFromXmlInner(resources, xml, asAttributeSet, theme);
            // The list's default colour becomes the starting errorCode, which updateState later
            // moves per state.
            return new AccountResponse((Shader) null, parseColorStateList, parseColorStateList.getDefaultColor());
        }
        throw new XmlPullParserException(xml.getPositionDescription() + ": unsupported complex color tag " + name);
    }

    /**
     * Kind 7 builds an error record from a status code and a raw XML body. value and errorCode are
     * written only after a complete parse. A null body or any parse exception leaves value null
     * and errorCode 0.
     */
    public AccountResponse(int statusCode, byte[] response, Throwable throwable) {
        String tag;
        this.kind = 7;
        // The body is logged under two tags, decoded with the platform default charset, while the
        // parser below reads it as UTF-8.
        if (response != null) {
            tag = "XuanYuan";
            Log.e(tag, "XuanYuanError response=" + new String(response) + " throwable=" + throwable.toString());
            Log.e("ks3_sdk_android", new String(response));
        } else {
            tag = "XuanYuan";
            Log.e(tag, "XuanYuanError response is null");
            Log.e("ks3_sdk_android", "response string is null");
        }
        if (response != null) {
            Log.e(tag, "parseServerError responseStr=" + new String(response));
            try {
                // Event types follow XmlPullParser: 0 START_DOCUMENT, 1 END_DOCUMENT, 2 START_TAG.
                XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
                parser.setInput(new ByteArrayInputStream(response), "UTF-8");
                // The first event is START_DOCUMENT, so payload gets a fresh JobHolder before any
                // element is handled; element names match case-insensitively at any depth.
                for (int eventType = parser.getEventType(); 1 != eventType; eventType = parser.next()) {
                    String name = parser.getName();
                    if (eventType != 0) {
                        if (eventType != 2) {
                            continue;
                        } else {
                            // nextText consumes the element's text and leaves the parser on its
                            // END_TAG, which the loop then skips as a non-start event.
                            if (name.equalsIgnoreCase("Code")) {
                                ((JobHolder) this.payload).setServerErrorCode(parser.nextText());
                            }
                            if (name.equalsIgnoreCase("Message")) {
                                ((JobHolder) this.payload).setServerErrorMessage(parser.nextText());
                            }
                            if (name.equalsIgnoreCase("Resource")) {
                                ((JobHolder) this.payload).tertiary = parser.nextText();
                            }
                            if (name.equalsIgnoreCase("RequestId")) {
                                ((JobHolder) this.payload).setServerErrorRequestId(parser.nextText());
                            }
                        }
                    } else {
                        this.payload = new JobHolder(14);
                    }
                }
            } catch (XmlPullParserException e) {
                // Each failure path logs and returns early, so errorCode stays 0 rather than −1,
                // and value stays null.
                e.printStackTrace();
                Log.e(tag, "Parse XuanYuanError Failed");
                Log.e("ks3_sdk_android", "Parse XuanYuanError Failed");
                return;
            } catch (IOException e2) {
                e2.printStackTrace();
                Log.e(tag, "Parse XuanYuanError Failed");
                Log.e("ks3_sdk_android", "Parse XuanYuanError Failed");
                return;
            } catch (Exception e3) {
                e3.printStackTrace();
                Log.e(tag, "Parse XuanYuanError Failed");
                Log.e("ks3_sdk_android", "Parse XuanYuanError Failed");
                return;
            }
            // Reached only after END_DOCUMENT with no exception.
            JobHolder jobHolder = (JobHolder) this.payload;
            Log.i(tag, "get XuanYuanServerError serverErrorCode code=" + ((String) jobHolder.primary));
            String code = (String) ((JobHolder) this.payload).primary;
            // Stays −1 when the code element is absent, the status is not listed, or the code is
            // not expected for that status; e.g. 404 with AccessDenied gives −1.
            int errorType = -1;
            if (code != null) {
                // Indices run 0 to 36 across the statuses in order, and each code matches only
                // under its own status.
                switch (statusCode) {
                    // Status 400 maps 23 codes to 0–22; e.g. InvalidBucketName gives 3.
                    case 400:
                        switch (code) {
                            case "BadDigest":
                                errorType = 0;
                                break;
                            case "InvalidACLString":
                                errorType = 1;
                                break;
                            case "InvalidAuthorizationString":
                                errorType = 2;
                                break;
                            case "InvalidBucketName":
                                errorType = 3;
                                break;
                            case "InvalidDateFormat":
                                errorType = 4;
                                break;
                            case "InvalidDigest":
                                errorType = 5;
                                break;
                            case "InvalidEncryptionAlgorithm":
                                errorType = 6;
                                break;
                            case "InvalidHostHeader":
                                errorType = 7;
                                break;
                            case "InvalidParameter":
                                errorType = 8;
                                break;
                            case "InvalidPath":
                                errorType = 9;
                                break;
                            case "InvalidQueryString":
                                errorType = 10;
                                break;
                            case "MetadataTooLarge":
                                errorType = 11;
                                break;
                            case "MissingDateHeader":
                                errorType = 12;
                                break;
                            case "MissingHostHeader":
                                errorType = 13;
                                break;
                            case "TooManyBuckets":
                                errorType = 14;
                                break;
                            case "BadParams":
                                errorType = 15;
                                break;
                            case "ImageTypeNotSupport":
                                errorType = 16;
                                break;
                            case "MissingFormArgs":
                                errorType = 17;
                                break;
                            case "ContentRangeError":
                                errorType = 18;
                                break;
                            case "ContentLengthOutOfRange":
                                errorType = 19;
                                break;
                            case "PolicyError":
                                errorType = 20;
                                break;
                            case "ExpirationError":
                                errorType = 21;
                                break;
                            case "FormUnmatchPolicy":
                                errorType = 22;
                                break;
                        }
                        break;
                    // Status 403 maps five codes to 23–27; e.g. SignatureDoesNotMatch gives 26.
                    case 403:
                        switch (code) {
                            case "AccessDenied":
                                errorType = 23;
                                break;
                            case "InvalidAccessKey":
                                errorType = 24;
                                break;
                            case "RequestTimeTooSkewed":
                                errorType = 25;
                                break;
                            case "SignatureDoesNotMatch":
                                errorType = 26;
                                break;
                            case "URLExpired":
                                errorType = 27;
                                break;
                        }
                        break;
                    // Status 404 has two codes: NoSuchBucket gives 28, NoSuchKey 29.
                    case 404:
                        if (code.equals("NoSuchBucket")) {
                            errorType = 28;
                        } else if (code.equals("NoSuchKey")) {
                            errorType = 29;
                        }
                        break;
                    case 405:
                        if (code.equals("MethodNotAllowed")) {
                            errorType = 30;
                        }
                        break;
                    // Status 409 maps BucketAlreadyExists, BucketAlreadyOwnedByYou and
                    // BucketNotEmpty to 31–33.
                    case 409:
                        switch (code) {
                            case "BucketAlreadyExists":
                                errorType = 31;
                                break;
                            case "BucketAlreadyOwnedByYou":
                                errorType = 32;
                                break;
                            case "BucketNotEmpty":
                                errorType = 33;
                                break;
                        }
                        break;
                    case 416:
                        if (code.equals("InvalidRange")) {
                            errorType = 34;
                        }
                        break;
                    // Statuses 500 and 501 each accept one code, giving 35 and 36.
                    case 500:
                        if (code.equals("InternalError")) {
                            errorType = 35;
                        }
                        break;
                    case 501:
                        if (code.equals("NotImplemented")) {
                            errorType = 36;
                        }
                        break;
                    default:
                        break;
                }
            }
            // Stored even when −1, so a parsed but unrecognised error differs from a failed parse,
            // which leaves 0.
            this.errorCode = errorType;
            Log.i(tag, "get XuanYuanServerError serverErrorMessage msg=" + ((String) ((JobHolder) this.payload).secondary));
            // The message comes from the holder's secondary field, the same value logged just
            // above.
            this.value = (String) ((JobHolder) this.payload).secondary;
            return;
        }
        // A null body skips parsing, leaving errorCode 0 and both value and payload null.
        Log.e(tag, "Parse XuanYuanError Failed");
        Log.e("ks3_sdk_android", "Parse XuanYuanError Failed");
    }
}
