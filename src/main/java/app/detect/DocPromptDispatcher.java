/*
 * Turns one document detection result, given as corner points, into a spoken prompt for the camera
 * screen. An empty result gives a too-dark or no-document prompt. Four points are reduced to their
 * bounding box, and its margins can give a too-near or too-far prompt. Otherwise an edge check in
 * preview pixels, remapped for the preview rotation, picks either a move-direction prompt or the
 * centered take-photo prompt with a success sound. It reads the presenter, view model, view and
 * DirectionHelper through the fragment, clears DirectionHelper.ready and sets it again only when
 * the document is centered, and ends by speaking the text through TtsSpeaker.
 */
package app.detect;

import app.direction.DirectionHelper;
import app.express2.ExpressHolder;
import app.tts.TtsSpeaker;
import app.util.AccessibilityUtils;
import app.util.FeedbackUtils;
import app.util.PreviewState;
import app.util.ResourceUtils;
import app.util.VisionLog;

import android.content.res.Resources;
import android.view.View;

import com.vivo.evmevik.common.CommonApplication;
import com.vivo.evmevik.common.R;
import com.vivo.evmevik.common.sensor.LightSensorRegister;
import com.vivo.evmevik.docdetect.mvp.DocAndCardPresenter;
import com.dorrador.doc.jni.DocPoint;

import java.util.Arrays;
import java.util.LinkedList;

import app.lazy.SynchronizedLazy;
import app.collection.CollectionUtils;
import app.camera.base.CameraActivity;

public final class DocPromptDispatcher {
    public final DocAndCardFragment fragment;

    public DocPromptDispatcher(DocAndCardFragment fragment) {
        this.fragment = fragment;
    }
    // 提示相关
    public final void dispatchDocPoints(DocPoint[] points) {
        // points is either empty (nothing found) or holds four corners, treated as fractions of
        // the preview. Any other non-empty length ends in the no-document prompt. Nothing happens
        // while the presenter or its view model is null.
        boolean lowLight;
        // 先获取 presenter
        DocAndCardPresenter presenter = (DocAndCardPresenter) this.fragment.getPresenter2();
        if (presenter != null) {
            // An empty result continues only when presenter.settings.tryAcquire(true) returns
            // true, while any non-empty result resets presenter.settings.count to 0.
            if (points.length == 0) {
                if (!presenter.settings.tryAcquire(true)) {
                    return;
                }
            } else {
                presenter.settings.count = 0;
            }
            DocAndCardViewModel viewModel = (DocAndCardViewModel) presenter.model;
            if (viewModel != null) {
                // The flash state decides whether low light gives the too-dark prompt. The
                // take-photo button's accessibility focus picks the centered TalkBack wording.
                boolean flashOn = presenter.flashLightOn;
                boolean isAccessFocused = false;
                DocAndCardView view = (DocAndCardView) presenter.view;
                if (view != null) {
                    View takePhotoButton = ((DocAndCardFragment) view).takePhotoButton;
                    if (takePhotoButton != null && takePhotoButton.isAccessibilityFocused()) {
                        isAccessFocused = true;
                    }
                }

                String directionText;

                ((DirectionHelper) viewModel.lazyState.getValue()).ready = false;

                if (points.length == 0) {
                    // Light counts as low only when the light sensor is registered and also
                    // reports low light.
                    if (!LightSensorRegister.Companion.isLowLight() || !LightSensorRegister.Companion.getSensorRegistered()) {
                        lowLight = false;
                    } else {
                        lowLight = true;
                    }
                    VisionLog.debug("DocAndCardModel", "swi:" + flashOn + " lig:" + lowLight);
                    // With the flash on, low light falls through to the no-document prompt.
                    if (!flashOn && lowLight) {
                        // 光线太低
                        Resources res = CommonApplication.Companion.getApplication2().getResources();
                        directionText = res.getString(R.string.cm_light_to_low);
                    } else {
                        // 未识别到文档
                        Resources res = CommonApplication.Companion.getApplication2().getResources();
                        directionText = res.getString(R.string.cm_un_find_doc_support);
                    }
                } else {
                    String tag = "DocAndCardModel";
                    // 长度为 4 ，四个点坐标，获取四边形包围矩形
                    float[] bounds;
                    // The bounding box is computed while holding the view model's lock.
                    synchronized (viewModel) {
                        if (points.length != 4) {
                            bounds = null;
                        } else {
                            // Sorting the four x values and the four y values gives the box: the
                            // smallest are left and top, the largest are right and bottom.
                            // Example: x values 0.7, 0.2, 0.8, 0.3 give left 0.2 and right 0.8.
                            float[] xs = new float[]{points[0].getX(), points[1].getX(), points[2].getX(), points[3].getX()};
                            float[] ys = new float[]{points[0].getY(), points[1].getY(), points[2].getY(), points[3].getY()};
                            Arrays.sort(xs);
                            Arrays.sort(ys);
                            float x1 = xs[0];
                            float x2 = xs[3];
                            float y1 = ys[0];
                            float y2 = ys[3];
                            VisionLog.debug(tag, " x1:" + x1 + " x2:" + x2 + " y1:" + y1 + " y2:" + y2);
                            bounds = new float[]{x1, y1, x2, y2};
                        }
                    }


                    if (bounds != null) {
                        int orientation = PreviewState.orientation;
                        // 获取预览宽高
                        int width = PreviewState.previewSize.getWidth();
                        int height = PreviewState.previewSize.getHeight();
                        SynchronizedLazy expressValue = ExpressHolder.lazyValue;
                        // 点坐标，限制到 0-1
                        float bLeft = bounds[0];
                        float bTop = bounds[1];
                        float bRight = bounds[2];
                        float bBottom = bounds[3];
                        // These clamped values feed only the near/far check; the edge check
                        // further down reads the unclamped bounds.
                        bLeft = bLeft < 0.0f ? 0.0f : (bLeft > 1.0f ? 1.0f : bLeft);
                        float bTop2 = bTop < 0.0f ? 0.0f : (bTop > 1.0f ? 1.0f : bTop);
                        float bRight2 = bRight < 0.0f ? 0.0f : (bRight > 1.0f ? 1.0f : bRight);
                        float bBottom2 = bBottom < 0.0f ? 0.0f : (bBottom > 1.0f ? 1.0f : bBottom);
                        // 与下边、右边的距离
                        float bottomRight = 1 - bRight2;
                        float bottomBottom = 1 - bBottom2;
                        // 左右两侧、上下两侧的边距之和
                        float horizontalMargin = bLeft + bottomRight;
                        float verticalMargin = bTop2 + bottomBottom;

                        // suggestionType 0 means the distance is acceptable, 1 means too near and
                        // 2 means too far.
                        int suggestionType = 0;
                        // 左右边距之和不大于上下边距之和时按水平方向判断，否则按垂直方向判断
                        if (!(horizontalMargin > verticalMargin)) {
                            // The result is too near when the box touches the left or right edge
                            // and the two side margins sum to under 0.1.
                            if (((bRight2 == 1.0f) || (bLeft == 0.0f)) && horizontalMargin < 0.1) {
                                suggestionType = 1; // 面板过近
                            } else if (!(Math.abs(bLeft - bottomRight) > horizontalMargin / 4)) {
                                // Balanced side margins, differing by no more than a quarter of
                                // their sum, are judged by that sum: above 0.5 is too far and
                                // under 0.1 is too near. Example: left 0.3, right 0.7, top 0.2,
                                // bottom 0.6 give side sum 0.6 and top/bottom sum 0.6, so this
                                // branch runs. |0.3 - 0.3| = 0 is within 0.15, and 0.6 > 0.5 gives
                                // type 2.
                                if (horizontalMargin > 0.5) {
                                    VisionLog.debug("Stratepy", "horizontal normal error:" + verticalMargin + " maxPadding:0.5");
                                    suggestionType = 2;
                                } else if (horizontalMargin < 0.1) {
                                    suggestionType = 1; // 面板过近
                                }
                            } else {
                                // Uneven side margins only log and leave type 0.
                                VisionLog.debug("Stratepy", "horizontal normal error:" + horizontalMargin + " boundsX2:" + bRight2 + " bottomOffset:" + bottomBottom);
                            }

                        } else if (((bBottom2 != 1.0f) && (bTop2 != 0.0f)) || !(verticalMargin < 0.1)) {
                            // This branch is reached when the top/bottom margins exceed the side
                            // margins. The exception is a box touching the top or bottom edge with
                            // a top/bottom sum under 0.1, which goes to the final else as too
                            // near. The same quarter-of-sum balance test and the 0.5 and 0.1
                            // limits apply here.
                            if (!(Math.abs(bTop2 - bottomBottom) > verticalMargin / 4)) {
                                if (verticalMargin > 0.5) {
                                    suggestionType = 2; // 面板过远
                                } else if (verticalMargin < 0.1) {
                                    suggestionType = 1;
                                } else {
                                    VisionLog.debug("Stratepy", "vertical normal:" + verticalMargin + " maxPadding:0.5");
                                }
                            } else {
                                VisionLog.debug("Stratepy", "vertical normal error:" + verticalMargin + " boundsY1:" + bTop2 + " bottomOffset:" + bottomBottom);
                            }

                        } else {
                            suggestionType = 1; // 面板过近
                        }
                        // 四边坐标
                        float bLeft2 = bounds[0];
                        float bTop3 = bounds[1];
                        float bRight3 = bounds[2];
                        float bBottom3 = bounds[3];

                        // direction is 1 from the left test, 3 from the top test, 2 from the right
                        // test and 4 from the bottom test, or 0 when none fails. Only the first
                        // failing test, in that order, is kept.
                        int direction = 0;
                        // 获取四边是否超出边缘
                        float top = bTop3 * width;
                        // Horizontal coordinates are scaled by the preview height and vertical
                        // ones by the preview width. The margins are 20 px on left and right and
                        // 100 px on top and bottom. Example: height 1080 and left 0.01 give 10.8 <
                        // 20, so direction is 1.
                        float left = bLeft2 * height;
                        float right = bRight3 * height;
                        float bottom = bBottom3 * width;
                        float widthLimit = (float) ((double) width - 100.0);
                        float heightLimit = (float) ((double) height - 20.0);
                        if (left < 20.0f) {
                            direction = 1;
                        } else if (top < 100.0f) {
                            direction = 3;
                        } else if (right > heightLimit) {
                            direction = 2;
                        } else if (bottom > widthLimit) {
                            direction = 4;
                        }
                        // 有一边超出边缘
                        if (direction != 0) {
                            // 各边超出时选取提示语的依据，按预览旋转角度轮转
                            LinkedList<Integer> directions = new LinkedList<>();
                            directions.addAll(CollectionUtils.toList(new Integer[]{1, 3, 2, 4}));
                            // position is the index of the detected code in the base order [1, 3,
                            // 2, 4]. It is always found, because direction here is one of those
                            // codes.
                            int position = directions.indexOf(direction);
                            VisionLog.debug(tag, directions.toString());

                            int rotation = PreviewState.orientation;
                            // Each 90 degrees moves the last element to the front, and the code
                            // now at the same position replaces direction. Example: 90 turns [1,
                            // 3, 2, 4] into [4, 1, 3, 2], so a left-edge 1 at position 0 becomes
                            // 4; 180 gives [2, 4, 1, 3] and 270 gives [3, 2, 4, 1]. Any other
                            // non-zero angle leaves the list unrotated, so direction keeps its
                            // value.
                            if (rotation != 0) {
                                switch (rotation) {
                                    case 90: {
                                        if (directions.size() >= 2) {
                                            Integer pop = directions.pollLast();
                                            if (pop != null) {
                                                directions.addFirst(pop);
                                            }
                                        }
                                        break;
                                    }
                                    case 180: {
                                        if (directions.size() >= 2) {
                                            Integer pop = directions.pollLast();
                                            if (pop != null) {
                                                directions.addFirst(pop);
                                            }
                                        }
                                        if (directions.size() >= 2) {
                                            Integer pop = directions.pollLast();
                                            if (pop != null) {
                                                directions.addFirst(pop);
                                            }
                                        }
                                        break;
                                    }
                                    case 270: {
                                        if (directions.size() >= 2) {
                                            Integer pop = directions.pollLast();
                                            if (pop != null) {
                                                directions.addFirst(pop);
                                            }
                                        }
                                        if (directions.size() >= 2) {
                                            Integer pop = directions.pollLast();
                                            if (pop != null) {
                                                directions.addFirst(pop);
                                            }
                                        }
                                        if (directions.size() >= 2) {
                                            Integer pop = directions.pollLast();
                                            if (pop != null) {
                                                directions.addFirst(pop);
                                            }
                                        }
                                        break;
                                    }
                                }
                                VisionLog.debug(tag, directions.toString() + "position :" + position);
                                Integer directionTemp = directions.get(position);
                                direction = directionTemp;
                            }
                        }

                        DirectionHelper directionHelper = (DirectionHelper) viewModel.lazyState.getValue();

                        // Distance advice takes priority over edge advice: a near or far result
                        // ignores direction entirely.
                        if (suggestionType == 1) {
                            directionHelper.ready = false;

                            Resources res = CommonApplication.Companion.getApplication2().getResources();
                            directionText = res.getString(R.string.cm_center_dis_near_sug);
                        } else if (suggestionType == 2) {
                            directionHelper.ready = false;

                            Resources res = CommonApplication.Companion.getApplication2().getResources();
                            directionText = res.getString(R.string.cm_center_dis_far_sug);
                        } else {
                            directionHelper.getClass();
                            // sugString is a format string whose single argument is the direction
                            // text from getDirectionString.
                            String sugString = ResourceUtils.getString(R.string.cm_format_doc_sug);
                            directionHelper.ready = false;

                            FeedbackUtils feedbackUtils = FeedbackUtils.INSTANCE;

                            switch (direction) {
                                case 0: {
                                    // Only the centered case marks the helper ready and stamps
                                    // lastChangeTime with the current time.
                                    directionHelper.ready = true;
                                    directionHelper.lastChangeTime = System.currentTimeMillis();

                                    feedbackUtils.playRecognizeSuccess2();
                                    // 居中，选取拍摄提示语
                                    if (!AccessibilityUtils.isTalkBackEnabled()) {
                                        // Without TalkBack one wording is used. With TalkBack, the
                                        // wording depends on whether the take-photo button had
                                        // accessibility focus.
                                        directionText = ResourceUtils.getString(R.string.cm_center_un_talkback_doc_take);
                                    } else if (isAccessFocused) {
                                        directionText = ResourceUtils.getString(R.string.cm_center_talkback_doc_take);
                                    } else {
                                        directionText = ResourceUtils.getString(R.string.cm_center_talkback_doc_take_unfocus);
                                    }
                                    break;
                                }
                                case 1: {
                                    // Each edge case plays the start sound instead of the success
                                    // sound and puts the direction word into sugString.
                                    feedbackUtils.playRecognizeStart();
                                    // Arrays.copyOf(..., 1) only passes a one-element argument
                                    // array to String.format.
                                    directionText = String.format(sugString, Arrays.copyOf(new Object[]{directionHelper.getDirectionString(1)}, 1));
                                    break;
                                }
                                case 2: {
                                    feedbackUtils.playRecognizeStart();

                                    directionText = String.format(sugString, Arrays.copyOf(new Object[]{directionHelper.getDirectionString(2)}, 1));
                                    break;
                                }
                                case 3: {
                                    feedbackUtils.playRecognizeStart();

                                    directionText = String.format(sugString, Arrays.copyOf(new Object[]{directionHelper.getDirectionString(3)}, 1));
                                    break;
                                }
                                case 4: {
                                    feedbackUtils.playRecognizeStart();

                                    directionText = String.format(sugString, Arrays.copyOf(new Object[]{directionHelper.getDirectionString(4)}, 1));
                                    break;
                                }
                                default: {
                                    // Any other code logs an error and falls back to the
                                    // no-document prompt.
                                    VisionLog.error("DocAndCardReportAnalyze", "un catch statement :" + direction);

                                    directionText = ResourceUtils.getString(R.string.cm_un_find_doc_support);
                                }
                            }
                        }
                    } else {
                        // A non-empty result that does not have exactly four points ends here.
                        VisionLog.error("DocAndCardModel", "get externalArray error");

                        Resources res = CommonApplication.Companion.getApplication2().getResources();
                        directionText = res.getString(R.string.cm_un_find_doc_support);
                    }
                }

                DocAndCardView view2 = (DocAndCardView) presenter.view;
                // When the camera view is frozen and TtsSpeaker reports stopped, the speaker is
                // reset before the prompt is spoken.
                if (view2 != null && ((CameraActivity) view2).isFrozen2()) {

                    TtsSpeaker.INSTANCE.getClass();
                    if (TtsSpeaker.stopped) {
                        TtsSpeaker.reset();
                    }
                }
                // Every path that reaches this line speaks exactly one prompt string.
                TtsSpeaker.speakStatementDefault(TtsSpeaker.INSTANCE, directionText);
            }
        }
    }
}
