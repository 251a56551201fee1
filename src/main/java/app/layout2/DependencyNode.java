/*
 * A node in the layout dependency graph that waits on the nodes in dependents and notifies the
 * listeners in targets once it has a value. resolve fixes the value once and pushes update calls
 * to targets; update either resolves the node from its single non-dimension dependent plus an
 * offset or hands off to its run. reset clears links and flags for reuse.
 */
package app.layout2;

import com.alipay.camera.a_2;

import java.util.ArrayList;
import java.util.Iterator;

public class DependencyNode implements DependencyListener {
    public WidgetRun run;
    public WidgetRun widget = null;
    public boolean resolved = false;
    public boolean complete = false;
    public int type = 1;
    public int multiplier = 1;
    public DimensionDependency referenceNode = null;
    public boolean isResolved = false;
    public int value;
    public ArrayList<DependencyListener> targets = new ArrayList<>();
    public ArrayList<DependencyNode> dependents = new ArrayList<>();
    public int offset;

    public DependencyNode(WidgetRun run) {
        this.run = run;
    }

    /*
     *
     * 根据依赖项进行更新
     *
     * */
    @Override
    public final void update(DependencyListener node) {
        // Nothing happens until every dependent is resolved; the node argument is never read.
        Iterator<DependencyNode> it = dependents.iterator();
        while (it.hasNext()) {
            DependencyNode dependencyNode = (DependencyNode) it.next();
            if (!dependencyNode.isResolved) {
                return;
            }
        }
        complete = true;
        if (widget != null) {
            widget.update(this);
        }
        // A node marked resolved defers to its run instead of computing a value.
        if (resolved) {
            run.update(this);
            return;
        }
        DependencyNode candidate = null;

        // Resolves only when exactly one dependent is not a DimensionDependency. With a
        // referenceNode, offset becomes multiplier times its value, so 1 × 24 with a dependent at
        // 100 gives 124; an unresolved reference stops the update.
        int i = 0;
        Iterator<DependencyNode> candidates = dependents.iterator();
        while (candidates.hasNext()) {
            DependencyNode dependent = (DependencyNode) candidates.next();
            if (!(dependent instanceof DimensionDependency)) {
                i++;
                candidate = dependent;
            }
        }
        if (candidate != null && i == 1 && candidate.isResolved) {
            DimensionDependency dimensionDependency = referenceNode;
            if (dimensionDependency != null) {
                if (!dimensionDependency.isResolved) {
                    return;
                }
                offset = multiplier * dimensionDependency.value;
            }
            resolve(candidate.value + offset);
        }
        // The widget is told again so it sees any value resolved above.
        if (widget != null) {
            widget.update(this);
        }
    }

    /*
     *
     * 设置等待依赖解决方案的目标
     *
     * */
    public final void addTarget(DependencyListener target) {
        targets.add(target);
        // A target added after resolution is updated at once and does not miss the notification.
        if (isResolved) {
            target.update(target);
        }
    }

    /*
     *
     *  重置到原始（未解析）状态
     *
     * */
    public final void reset() {
        // offset, multiplier, type, referenceNode and widget survive a reset.
        dependents.clear();
        targets.clear();
        isResolved = false;
        value = 0;
        complete = false;
        resolved = false;
    }

    /*
     *
     * 解析为给定值并通知所有目标
     *
     * */
    public void resolve(int value) {
        // Only the first value sticks: resolve(10) then resolve(20) leaves 10, and only the first
        // call notifies targets, in insertion order, each receiving itself as the argument.
        if (isResolved) {
            return;
        }
        isResolved = true;
        this.value = value;
        Iterator<DependencyListener> it = targets.iterator();
        while (it.hasNext()) {
            DependencyListener dependencyListener = (DependencyListener) it.next();
            dependencyListener.update(dependencyListener);
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(run.widget.debugName);
        sb.append(":");
        sb.append(a_2.b(type));
        sb.append("(");
        sb.append(isResolved ? Integer.valueOf(value) : "unresolved");
        sb.append(") <t=");
        sb.append(dependents.size());
        sb.append(":d=");
        sb.append(targets.size());
        sb.append(">");
        return sb.toString();
    }
}
