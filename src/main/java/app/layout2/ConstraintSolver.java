/*
 * Lays out the children of one ConstraintContainer by turning them into dependency runs, grouping
 * connected runs and measuring widgets whose size can be fixed without solving. computeGroups
 * rebuilds the run list in chains, wires each run with apply(), and fills groups by walking from
 * the container's horizontal and vertical runs through collectChain and collectGroup.
 * computeOffset reads those groups to derive one size per orientation. resolveDimensions measures
 * each child where its behaviors allow and flags it measured, and resolveRatioDimensions finishes
 * the rest once their run dimensions resolve. All measuring goes through applyBounds, which needs
 * horizontalState set and reuses the single verticalState.
 */
package app.layout2;

import androidx.constraintlayout.widget.ConstraintLayout;
import app.layout.Barrier;
import app.layout.ConstraintAnchor;
import app.layout.ConstraintContainer;
import app.layout.ConstraintWidget;
import app.layout.PositionGuide;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 求解器，求解给定的算法
 *
 */
public final class ConstraintSolver {
    /**
     * 处于第一遍
     */
    public boolean isFirstPass = true;
    public boolean isChanged = true;
    /**
     * container and rootContainer start as the same object; collectGroup and computeOffset's
     * caller use container, computeGroups walks rootContainer.
     */
    public ConstraintContainer container;
    /**
     * 求解容器：可直接访问和递归
     */
    public ConstraintContainer rootContainer;
    /**
     * Rebuilt by each computeGroups call: the container's two runs first, then per-child runs,
     * then chain runs.
     */
    public ArrayList<WidgetRun> chains = new ArrayList<>();
    /**
     * Measurer used by applyBounds; it starts null and must be assigned before any measuring call.
     */
    public Measurement.Measurer horizontalState = null;
    /**
     * One Measure reused by every applyBounds call, so each result is copied out before the next
     * call overwrites it.
     */
    public Measurement.Measure verticalState = new Measurement.Measure();
    /**
     * 所有小部件组的列表
     */
    public ArrayList<WidgetGroup> groups = new ArrayList<>();

    public ConstraintSolver(ConstraintContainer container) {
        new ArrayList<>();
        this.container = container;
        rootContainer = container;
    }

    /**
     * 通过识别重叠目标来计算图中的组
     *
     * @param orientation 是指查询水平 (HORIZONTAL) 还是垂直 (VERTICAL) 链。
     * @param list        正在搜集的组列表
     */
    public final void collectChain(WidgetRun run, int orientation, ArrayList<WidgetGroup> list) {
        // Start targets are walked as side 0, passing the run's end; a WidgetRun target
        // contributes its start node. No group is passed, so each target not yet grouped opens a
        // new WidgetGroup.
        Iterator<DependencyListener> startTargets = run.start.targets.iterator();
        while (startTargets.hasNext()) {
            DependencyListener target = startTargets.next();
            if (target instanceof DependencyNode) {
                collectGroup((DependencyNode) target, orientation, 0, run.end, list, null);
            } else if (target instanceof WidgetRun) {
                collectGroup(((WidgetRun) target).start, orientation, 0, run.end, list, null);
            }
        }
        // End targets are walked as side 1, passing the run's start; a WidgetRun target
        // contributes its end node.
        Iterator<DependencyListener> endTargets = run.end.targets.iterator();
        while (endTargets.hasNext()) {
            DependencyListener target = endTargets.next();
            if (target instanceof DependencyNode) {
                collectGroup((DependencyNode) target, orientation, 1, run.start, list, null);
            } else if (target instanceof WidgetRun) {
                collectGroup(((WidgetRun) target).end, orientation, 1, run.start, list, null);
            }
        }
        // With orientation 1 the run is cast to BarrierRun to reach its baseline, so the vertical
        // run passed in must be one; computeGroups passes the container's verticalRun.
        if (orientation == 1) {
            Iterator<DependencyListener> baselineTargets = ((BarrierRun) run).baseline.targets.iterator();
            while (baselineTargets.hasNext()) {
                DependencyListener target = baselineTargets.next();
                if (target instanceof DependencyNode) {
                    collectGroup((DependencyNode) target, orientation, 2, null, list, null);
                }
            }
        }
    }

    /**
     * 根据其深度和方向枚举依赖树
     */
    public final void collectGroup(
            DependencyNode node,
            int orientation,
            int side,
            DependencyNode dependencyNode,
            ArrayList<WidgetGroup> list,
            WidgetGroup group
    ) {
        WidgetGroup current;
        WidgetRun run = node.run;
        // A run that already has a group is skipped, which ends the recursion on cycles and keeps
        // each run in at most one group.
        if (run.group == null) {
            ConstraintWidget root = container;
            // The container's own runs are never grouped and the walk does not pass through them,
            // so widgets linked only through the container land in separate groups.
            if (run != root.horizontalRun && run != root.verticalRun) {
                // A null group starts a new WidgetGroup seeded with this run and adds it to list;
                // otherwise the run joins the caller's group.
                if (group == null) {
                    current = new WidgetGroup(run);
                    list.add(current);
                } else {
                    current = group;
                }
                // The group is recorded before recursing, so a path leading back to this run stops
                // at the check above.
                run.group = current;
                current.runs.add(run);
                // Unlike collectChain, only DependencyNode targets are followed here; nodes
                // reached from the start, end and, for a vertical BarrierRun, baseline all join
                // the current group.
                Iterator<DependencyListener> startTargets = run.start.targets.iterator();
                while (startTargets.hasNext()) {
                    DependencyListener target = startTargets.next();
                    if (target instanceof DependencyNode) {
                        collectGroup((DependencyNode) target, orientation, 0, dependencyNode, list, current);
                    }
                }
                Iterator<DependencyListener> endTargets = run.end.targets.iterator();
                while (endTargets.hasNext()) {
                    DependencyListener target = endTargets.next();
                    if (target instanceof DependencyNode) {
                        collectGroup((DependencyNode) target, orientation, 1, dependencyNode, list, current);
                    }
                }
                if (orientation == 1 && (run instanceof BarrierRun)) {
                    Iterator<DependencyListener> baselineTargets = ((BarrierRun) run).baseline.targets.iterator();
                    while (baselineTargets.hasNext()) {
                        DependencyListener target = baselineTargets.next();
                        if (target instanceof DependencyNode) {
                            collectGroup((DependencyNode) target, orientation, 2, dependencyNode, list, current);
                        }
                    }
                }
                // Dependents are walked too, so a group takes in links in both directions.
                Iterator<DependencyNode> startDependents = run.start.dependents.iterator();
                while (startDependents.hasNext()) {
                    collectGroup((DependencyNode) startDependents.next(), orientation, 0, dependencyNode, list, current);
                }
                Iterator<DependencyNode> endDependents = run.end.dependents.iterator();
                while (endDependents.hasNext()) {
                    collectGroup((DependencyNode) endDependents.next(), orientation, 1, dependencyNode, list, current);
                }
                if (orientation == 1 && (run instanceof BarrierRun)) {
                    Iterator<DependencyNode> baselineDependents = ((BarrierRun) run).baseline.dependents.iterator();
                    while (baselineDependents.hasNext()) {
                        collectGroup((DependencyNode) baselineDependents.next(), orientation, 2, dependencyNode, list, current);
                    }
                }
            }
        }
    }

    /**
     * 重建小部件运行列表并计算组
     */
    public final void computeGroups() {
        HashSet set;
        ArrayList<WidgetRun> runs = chains;
        runs.clear();
        rootContainer.horizontalRun.clear();
        rootContainer.verticalRun.clear();
        runs.add(rootContainer.horizontalRun);
        runs.add(rootContainer.verticalRun);
        Iterator<ConstraintWidget> children = rootContainer.children.iterator();
        HashSet chainRuns = null;
        while (children.hasNext()) {
            ConstraintWidget widget = children.next();
            // A PositionGuide contributes only a new HorizontalRun, not its own horizontal and
            // vertical runs.
            if (widget instanceof PositionGuide) {
                runs.add(new HorizontalRun(widget));
            } else {
                // A widget in a horizontal chain is represented by an AnchorRun created once and
                // cached on horizontalChainRun; otherwise its plain horizontalRun goes into the
                // list.
                if (widget.isInHorizontalChain()) {
                    if (widget.horizontalChainRun == null) {
                        widget.horizontalChainRun = new AnchorRun(widget, 0);
                    }
                    // Chain runs collect in one HashSet shared across children, created on the
                    // first chain run, so a run object reached from several widgets is added once.
                    if (chainRuns == null) {
                        set = new HashSet();
                    } else {
                        set = chainRuns;
                    }
                    set.add(widget.horizontalChainRun);
                } else {
                    runs.add(widget.horizontalRun);
                    set = chainRuns;
                }
                // The vertical axis follows the same pattern with an AnchorRun of orientation 1.
                if (widget.isInVerticalChain()) {
                    if (widget.verticalChainRun == null) {
                        widget.verticalChainRun = new AnchorRun(widget, 1);
                    }
                    if (set == null) {
                        set = new HashSet();
                    }
                    set.add(widget.verticalChainRun);
                } else {
                    runs.add(widget.verticalRun);
                }
                if (widget instanceof Barrier) {
                    runs.add(new VerticalRun(widget));
                }
                chainRuns = set;
            }
        }
        // Chain runs are appended after all other runs, in HashSet iteration order rather than
        // child order.
        if (chainRuns != null) {
            runs.addAll(chainRuns);
        }
        // Every run is cleared in one pass before any is applied, so no clear() follows an apply()
        // in this rebuild.
        Iterator<WidgetRun> clearing = runs.iterator();
        while (clearing.hasNext()) {
            clearing.next().clear();
        }
        Iterator<WidgetRun> applying = runs.iterator();
        while (applying.hasNext()) {
            WidgetRun next = applying.next();
            // Runs owned by rootContainer are cleared but not applied.
            if (next.widget != rootContainer) {
                next.apply();
            }
        }
        // Groups are rebuilt from scratch, horizontal walk first; isFirstPass turns false only
        // after both walks.
        groups.clear();
        collectChain(container.horizontalRun, 0, groups);
        collectChain(container.verticalRun, 1, groups);
        isFirstPass = false;
    }

    /**
     * 计算偏移量
     * 级联和跟踪依赖链来获得偏移值
     */
    public final int computeOffset(ConstraintContainer container, int orientation) {
        // Returns the largest offset over all groups, starting from 0, so before the int cast it
        // is never below 0; groups of the other orientation leave offset at 0.
        int size = groups.size();
        long result = 0L;
        int index = 0;
        long offset = 0L;
        while (index < size) {
            WidgetGroup widgetGroup = groups.get(index);
            WidgetRun widgetRun = widgetGroup.firstRun;
            // A group matches when its first run is an AnchorRun of this orientation, or otherwise
            // a BaseRun for orientation 0 or a BarrierRun for any other value.
            if (widgetRun instanceof AnchorRun ? ((AnchorRun) widgetRun).orientation == orientation
                    : orientation == 0 ? widgetRun instanceof BaseRun : widgetRun instanceof BarrierRun) {
                DependencyNode containerStart = (orientation == 0 ? container.horizontalRun : container.verticalRun).start;
                DependencyNode containerEnd = (orientation == 0 ? container.horizontalRun : container.verticalRun).end;
                // The case depends on whether the first run depends on the container's start node,
                // end node, both or neither.
                boolean startContained = widgetRun.start.dependents.contains(containerStart);
                boolean endContained = widgetGroup.firstRun.end.dependents.contains(containerEnd);
                long wrap = widgetGroup.firstRun.getWrapDimension();
                // Linked on both sides: the space traversed from each end, minus wrap, is split by
                // the widget's bias into a total length.
                if (startContained && endContained) {
                    long startOffset = widgetGroup.traverseStart(widgetGroup.firstRun.start, 0L);
                    long endOffset = widgetGroup.traverseEnd(widgetGroup.firstRun.end, 0L);
                    // gap1 takes in the end margin when it is at least -endMargin: startOffset
                    // 150, wrap 100 and endMargin 8 give 50, then 58.
                    long gap1 = startOffset - wrap;
                    WidgetRun run = widgetGroup.firstRun;
                    int endMargin = run.end.offset;
                    if (gap1 >= -endMargin) {
                        gap1 += (long) endMargin;
                    }
                    // gap2 subtracts the start margin, and again when still at least that margin:
                    // endOffset -300, wrap 100 and startMargin 10 give 200, 190, then 180.
                    long gap2Base = -endOffset - wrap;
                    long startMargin = run.start.offset;
                    long gap2 = gap2Base - startMargin;
                    if (gap2 >= startMargin) {
                        gap2 -= startMargin;
                    }
                    ConstraintWidget widget = run.widget;
                    float bias;
                    // Any orientation other than 0 or 1 gets bias -1, which makes total 0.
                    if (orientation == 0) {
                        bias = widget.horizontalBiasPercent;
                    } else if (orientation == 1) {
                        bias = widget.verticalBiasPercent;
                    } else {
                        bias = -1.0F;
                    }
                    // total is gap1/(1-bias) + gap2/bias truncated: bias 0.5, gap1 58 and gap2 180
                    // give 116 + 360 = 476, and adding 0.5 before the cast rounds startPart to
                    // 238.
                    float total = bias > 0.0F ? (long) (gap1 / (1.0F - bias) + gap2 / bias) : 0L;
                    long startPart = (long) (total * bias + 0.5F);
                    long length = startPart + wrap
                            + (long) com.alipay.android.phone.inside.bizadapter.rpc.a_2.a(1.0F, bias, total, 0.5F);
                    WidgetRun last = widgetGroup.firstRun;
                    offset = last.start.offset + length - last.end.offset;
                } else {
                    WidgetRun run = widgetGroup.firstRun;
                    long startValue;
                    long endValue;
                    // Only the start linked: the larger of the traversed start distance and start
                    // offset plus wrap, e.g. 180 against 16 + 120 = 136 gives 180.
                    if (startContained) {
                        DependencyNode start = run.start;
                        startValue = widgetGroup.traverseStart(start, start.offset);
                        endValue = widgetGroup.firstRun.start.offset + wrap;
                        offset = Math.max(startValue, endValue);
                    } else if (!endContained) {
                        long startMargin = run.start.offset;
                        offset = run.getWrapDimension() + startMargin - widgetGroup.firstRun.end.offset;
                    } else {
                        // Only the end linked: the larger of the negated end traversal and wrap
                        // minus the end offset.
                        DependencyNode end = run.end;
                        long endOffset = widgetGroup.traverseEnd(end, end.offset);
                        endValue = -widgetGroup.firstRun.end.offset + wrap;
                        startValue = -endOffset;
                        offset = Math.max(startValue, endValue);
                    }
                }
            }
            result = Math.max(result, offset);
            index++;
            // Resetting per group keeps a skipped group from repeating the previous offset.
            offset = 0L;
        }
        return (int) result;
    }

    /**
     * 测量容器的子部件
     *
     * @param container 容器
     */
    public final void resolveDimensions(ConstraintContainer container) {
        Iterator<ConstraintWidget> it = container.children.iterator();
        while (it.hasNext()) {
            ConstraintWidget next = it.next();
            // Behaviors are copied into locals and rewritten below; the widget's
            // dimensionBehaviors array is left unchanged.
            int horizontal = next.dimensionBehaviors[0];
            int vertical = next.dimensionBehaviors[1];
            // Children with visibility 8 skip measuring but are still flagged measured at the end.
            if (next.visibility != 8) {
                // A percent below 1 with behavior 3 sets the match type to 2.
                if (next.matchConstraintPercentWidth < 1.0f && horizontal == 3) {
                    next.matchConstraintDefaultWidth = 2;
                }
                if (next.matchConstraintPercentHeight < 1.0f && vertical == 3) {
                    next.matchConstraintDefaultHeight = 2;
                }
                // A positive ratio sets match type 3 on the side with behavior 3 when the other
                // side is 1 or 2; with both sides 3, each side takes 3 only if its type is still
                // 0.
                if (next.dimensionRatio > 0.0f) {
                    if (horizontal == 3 && (vertical == 2 || vertical == 1)) {
                        next.matchConstraintDefaultWidth = 3;
                    } else {
                        if (vertical == 3 && (horizontal == 2 || horizontal == 1)) {
                            next.matchConstraintDefaultHeight = 3;
                        } else if (horizontal == 3 && vertical == 3) {
                            if (next.matchConstraintDefaultWidth == 0) {
                                next.matchConstraintDefaultWidth = 3;
                            }
                            if (next.matchConstraintDefaultHeight == 0) {
                                next.matchConstraintDefaultHeight = 3;
                            }
                        }
                    }
                }
                // Behavior 3 with match type 1 is treated as 2 in this pass when either anchor on
                // that axis lacks a target.
                if (horizontal == 3 && next.matchConstraintDefaultWidth == 1
                        && (next.leftAnchor.target == null || next.rightAnchor.target == null)) {
                    horizontal = 2;
                }
                if (vertical == 3 && next.matchConstraintDefaultHeight == 1
                        && (next.topAnchor.target == null || next.bottomAnchor.target == null)) {
                    vertical = 2;
                }
                // The runs get the behaviors as adjusted so far, before the block below changes
                // them further.
                next.horizontalRun.dimensionBehavior = horizontal;
                int defaultWidth = next.matchConstraintDefaultWidth;
                next.horizontalRun.matchConstraintsType = defaultWidth;
                next.verticalRun.dimensionBehavior = vertical;
                int defaultHeight = next.matchConstraintDefaultHeight;
                next.verticalRun.matchConstraintsType = defaultHeight;
                int width;
                int height;
                // Paths that break out of this block set width, height and behaviors for the
                // applyBounds call after it; paths that continue skip that call and the measured
                // flag, leaving the widget to resolveRatioDimensions.
                measure: {
                    // With neither axis at 3, current sizes are kept, except behavior 4 becomes 1
                    // with the container size minus both margins, e.g. 1080 - 16 - 24 = 1040.
                    if ((horizontal == 4 || horizontal == 1 || horizontal == 2)
                            && (vertical == 4 || vertical == 1 || vertical == 2)) {
                        width = next.getWidth();
                        if (horizontal == 4) {
                            width = (container.getWidth() - next.leftAnchor.margin) - next.rightAnchor.margin;
                            horizontal = 1;
                        }
                        height = next.getHeight();
                        if (vertical == 4) {
                            height = (container.getHeight() - next.topAnchor.margin) - next.bottomAnchor.margin;
                            vertical = 1;
                        }
                    } else {
                        if (horizontal == 3 && (vertical == 2 || vertical == 1)) {
                            // Match type 3 derives width from height by the ratio, measuring a
                            // behavior-2 height first; adding 0.5 before the cast rounds, so 99 ×
                            // 1.5 = 148.5 gives 149.
                            if (defaultWidth == 3) {
                                if (vertical == 2) {
                                    applyBounds(next, 2, 0, 2, 0);
                                }
                                height = next.getHeight();
                                width = (int) ((height * next.dimensionRatio) + 0.5f);
                                vertical = 1;
                                horizontal = 1;
                                break measure;
                            }
                            // Match type 1 measures with behavior 2 on this axis and stores the
                            // width only as the run's wrapValue.
                            if (defaultWidth == 1) {
                                applyBounds(next, 2, 0, vertical, 0);
                                next.horizontalRun.dimension.wrapValue = next.getWidth();
                                continue;
                            }
                            // Other types except 2 need both horizontal anchors targeted;
                            // otherwise the widget is measured at 0 × 0 with horizontal behavior
                            // 2.
                            if (defaultWidth != 2) {
                                ConstraintAnchor[] anchors = next.anchors;
                                if (anchors[0].target == null || anchors[1].target == null) {
                                    width = 0;
                                    height = 0;
                                    horizontal = 2;
                                    break measure;
                                }
                            } else {
                                // Type 2 resolves here only when the container's horizontal
                                // behavior is 1 or 4, taking that percent of its width, e.g. 0.25
                                // × 1000 = 250.
                                int[] parentBehaviors = container.dimensionBehaviors;
                                if (parentBehaviors[0] == 1 || parentBehaviors[0] == 4) {
                                    width = (int) ((next.matchConstraintPercentWidth * container.getWidth()) + 0.5f);
                                    height = next.getHeight();
                                    horizontal = 1;
                                    break measure;
                                }
                            }
                        }
                        // The vertical axis mirrors the horizontal cases.
                        if (vertical == 3 && (horizontal == 2 || horizontal == 1)) {
                            if (defaultHeight == 3) {
                                if (horizontal == 2) {
                                    applyBounds(next, 2, 0, 2, 0);
                                }
                                width = next.getWidth();
                                float ratio = next.dimensionRatio;
                                // A dimensionRatioSide of -1 inverts the ratio, so width 200 with
                                // ratio 2 gives height 100 rather than 400.
                                if (next.dimensionRatioSide == -1) {
                                    ratio = 1.0f / ratio;
                                }
                                height = (int) ((width * ratio) + 0.5f);
                                vertical = 1;
                                horizontal = 1;
                                break measure;
                            }
                            if (defaultHeight == 1) {
                                applyBounds(next, horizontal, 0, 2, 0);
                                next.verticalRun.dimension.wrapValue = next.getHeight();
                                continue;
                            }
                            if (defaultHeight == 2) {
                                int[] parentBehaviors = container.dimensionBehaviors;
                                if (parentBehaviors[1] == 1 || parentBehaviors[1] == 4) {
                                    width = next.getWidth();
                                    height = (int) ((next.matchConstraintPercentHeight * container.getHeight()) + 0.5f);
                                    vertical = 1;
                                    break measure;
                                }
                            } else {
                                ConstraintAnchor[] anchors = next.anchors;
                                if (anchors[2].target == null || anchors[3].target == null) {
                                    width = 0;
                                    height = 0;
                                    horizontal = 2;
                                    break measure;
                                }
                            }
                        }
                        // From here only widgets with behavior 3 on both axes are handled; others
                        // continue unmeasured.
                        if (horizontal != 3 || vertical != 3) {
                            continue;
                        }
                        // If either side has match type 1, both sides are measured with behavior 2
                        // and kept as wrap values only.
                        if (defaultWidth == 1 || defaultHeight == 1) {
                            applyBounds(next, 2, 0, 2, 0);
                            next.horizontalRun.dimension.wrapValue = next.getWidth();
                            next.verticalRun.dimension.wrapValue = next.getHeight();
                            continue;
                        }
                        // Percent sizing on both axes resolves only when both types are 2 and the
                        // container's behavior is 1 on both axes.
                        if (defaultHeight != 2 || defaultWidth != 2) {
                            continue;
                        }
                        int[] parentBehaviors = container.dimensionBehaviors;
                        if (parentBehaviors[0] != 1 || parentBehaviors[1] != 1) {
                            continue;
                        }
                        width = (int) ((next.matchConstraintPercentWidth * container.getWidth()) + 0.5f);
                        height = (int) ((next.matchConstraintPercentHeight * container.getHeight()) + 0.5f);
                        vertical = 1;
                        horizontal = 1;
                    }
                }
                // Measures with the chosen behaviors, then resolves both run dimensions to the
                // measured size.
                applyBounds(next, horizontal, width, vertical, height);
                next.horizontalRun.dimension.resolve(next.getWidth());
                next.verticalRun.dimension.resolve(next.getHeight());
            }
            next.measured = true;
        }
    }

    /**
     * 按给定的尺寸行为测量小部件并写回测量结果
     */
    public final void applyBounds(ConstraintWidget widget, int horizontalBehavior, int horizontalDimension,
                                  int verticalBehavior, int verticalDimension) {
        // Fills the shared verticalState with the requested behaviors and sizes, passes it to the
        // measurer in horizontalState, and copies width, height, baseline flag and baseline
        // distance back onto the widget.
        Measurement.Measurer measurer = horizontalState;
        Measurement.Measure measure = verticalState;
        measure.horizontalBehavior = horizontalBehavior;
        measure.verticalBehavior = verticalBehavior;
        measure.horizontalDimension = horizontalDimension;
        measure.verticalDimension = verticalDimension;
        ((ConstraintLayout.b_2) measurer).b(widget, measure);
        widget.setWidth(measure.measuredWidth);
        widget.setHeight(measure.measuredHeight);
        widget.hasBaseline = measure.measuredHasBaseline;
        widget.setBaselineDistance(measure.measuredBaseline);
    }

    /**
     * 根据已解析的尺寸测量尚未测量的小部件
     */
    public final void resolveRatioDimensions() {
        // Only widgets not yet flagged measured are revisited, using sizes already resolved on
        // their runs.
        Iterator it = container.children.iterator();
        while (it.hasNext()) {
            ConstraintWidget widget = (ConstraintWidget) it.next();
            if (!widget.measured) {
                int horizontalBehavior = widget.dimensionBehaviors[0];
                int verticalBehavior = widget.dimensionBehaviors[1];
                // An axis counts as wrap when its behavior is 2, or 3 with match type 1.
                boolean horizontalWrap = (horizontalBehavior == 2
                        || (horizontalBehavior == 3 && widget.matchConstraintDefaultWidth == 1)) ? true : false;
                boolean verticalWrap = verticalBehavior == 2
                        || (verticalBehavior == 3 && widget.matchConstraintDefaultHeight == 1);
                DimensionDependency horizontalDimension = widget.horizontalRun.dimension;
                boolean horizontalResolved = horizontalDimension.isResolved;
                DimensionDependency verticalDimension = widget.verticalRun.dimension;
                boolean verticalResolved = verticalDimension.isResolved;
                if (!horizontalResolved || !verticalResolved) {
                    // One axis resolved and the other wrapping: measure fixed on the known axis
                    // and wrap on the other; behavior 3 only records the wrap size and the widget
                    // stays unmeasured, while other behaviors resolve the dimension and finish it.
                    // Widgets matching neither case are left as they are.
                    if (horizontalResolved && verticalWrap) {
                        applyBounds(widget, 1, horizontalDimension.value, 2, verticalDimension.value);
                        DimensionDependency dimension = widget.verticalRun.dimension;
                        int height = widget.getHeight();
                        if (verticalBehavior == 3) {
                            dimension.wrapValue = height;
                        } else {
                            dimension.resolve(height);
                            widget.measured = true;
                        }
                    } else if (verticalResolved && horizontalWrap) {
                        applyBounds(widget, 2, horizontalDimension.value, 1, verticalDimension.value);
                        DimensionDependency dimension = widget.horizontalRun.dimension;
                        int width = widget.getWidth();
                        if (horizontalBehavior == 3) {
                            dimension.wrapValue = width;
                        } else {
                            dimension.resolve(width);
                            widget.measured = true;
                        }
                    }
                } else {
                    // Both resolved: measured at the fixed sizes with behavior 1 on both axes.
                    applyBounds(widget, 1, horizontalDimension.value, 1, verticalDimension.value);
                    widget.measured = true;
                }
                // A widget finished in this call also resolves its baseline dimension, if any, to
                // the measured baseline distance.
                if (widget.measured) {
                    DimensionDependency baselineDimension = widget.verticalRun.baselineDimension;
                    if (baselineDimension != null) {
                        baselineDimension.resolve(widget.baselineDistance);
                    }
                }
            }
        }
    }
}
