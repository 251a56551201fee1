/*
 * Groups ConstraintWidgets that share a group id for one orientation, and measures how far their
 * parent container spans when only those widgets are solved. moveTo copies this group's widgets
 * into another group and records the target id in movedTo. cleanup later repeats that merge
 * against a list and removes a group that has no widgets. measureWrap solves the widgets with a
 * LinearSystem and keeps one WidgetMeasureState snapshot per widget in measures.
 */
package constraint;

import app.compat.StringLogHelper;
import app.compat2.DensityUtils;
import constraint.core.ConstraintWidget;
import constraint.core.ConstraintWidgetContainer;
import constraint.solver.FileNameUtil;
import constraint.solver.LinearSystem;

import java.util.ArrayList;

public final class WidgetChain {
	public static int counter;
	public ArrayList<ConstraintWidget> widgets;
	public int id;
	public int orientation;
	public ArrayList<WidgetMeasureState> measures;
	/**
	 * Id of the group this one was merged into. cleanup treats -1 as not merged.
	 */
	public int movedTo;

	public final void cleanup(ArrayList<WidgetChain> arrayList) {
		int size = this.widgets.size();
		// Merging again is harmless for widgets already in the target, because moveTo skips adding
		// them and only rewrites their group ids.
		if (this.movedTo != -1 && size > 0) {
			for (int i = 0; i < arrayList.size(); i++) {
				WidgetChain widgetChain = (WidgetChain) arrayList.get(i);
				if (this.movedTo == widgetChain.id) {
					moveTo(this.orientation, widgetChain);
				}
			}
		}
		// Only a group with no widgets is removed. A merged group keeps its own widgets and stays
		// in the list.
		if (size == 0) {
			arrayList.remove(this);
		}
	}

	@Override
	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		int i = this.orientation;
		String stringBuilder2 = StringLogHelper.appendAndBuild(
				stringBuilder.append(i == 0 ? "Horizontal" : i == 1 ? "Vertical" : i == 2 ? "Both" : "Unknown").append(" ["),
				this.id, "] <");
		for (ConstraintWidget constraintWidget : this.widgets) {
			stringBuilder2 = StringLogHelper.concatToBuilder(stringBuilder2, " ").append(constraintWidget.debugName).toString();
		}
		return FileNameUtil.concat(stringBuilder2, " >");
	}

	public final void moveTo(int i, WidgetChain widgetChain) {
		for (ConstraintWidget constraintWidget : this.widgets) {
			ArrayList<ConstraintWidget> arrayList = widgetChain.widgets;
			if (!arrayList.contains(constraintWidget)) {
				arrayList.add(constraintWidget);
			}
			int i2 = widgetChain.id;
			// Orientation 0 rewrites horizontalGroup and any other value rewrites verticalGroup.
			// The widgets remain in this group as well.
			if (i == 0) {
				constraintWidget.horizontalGroup = i2;
			} else {
				constraintWidget.verticalGroup = i2;
			}
		}
		this.movedTo = widgetChain.id;
	}

	public final int measureWrap(LinearSystem linearSystem, int i) {
		int start;
		int end;
		ArrayList<ConstraintWidget> widgets = this.widgets;
		int size = widgets.size();
		if (size == 0) {
			return 0;
		}
		// All widgets are assumed to share the first widget's parent, and that parent must be a
		// ConstraintWidgetContainer.
		ConstraintWidgetContainer container = (ConstraintWidgetContainer) ((ConstraintWidget) widgets.get(0)).parent;
		linearSystem.reset();
		container.addToSolver(linearSystem, false);
		for (int i3 = 0; i3 < widgets.size(); i3++) {
			((ConstraintWidget) widgets.get(i3)).addToSolver(linearSystem, false);
		}
		if (i == 0 && container.horizontalChainCount > 0) {
			DensityUtils.applyChainOptimization(container, linearSystem, widgets, 0);
		}
		if (i == 1 && container.verticalChainCount > 0) {
			DensityUtils.applyChainOptimization(container, linearSystem, widgets, 1);
		}
		// A failed minimize is only printed, and the snapshots below then read whatever values the
		// solver holds.
		try {
			linearSystem.minimize();
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.measures = new ArrayList<>();
		for (int i4 = 0; i4 < widgets.size(); i4++) {
			ConstraintWidget constraintWidget = (ConstraintWidget) widgets.get(i4);
			WidgetMeasureState widgetMeasureState = new WidgetMeasureState(this, constraintWidget, linearSystem, i);
			this.measures.add(widgetMeasureState);
		}
		if (i == 0) {
			start = LinearSystem.getObjectVariableValue(container.left);
			end = LinearSystem.getObjectVariableValue(container.right);
			linearSystem.reset();
		} else {
			start = LinearSystem.getObjectVariableValue(container.top);
			end = LinearSystem.getObjectVariableValue(container.bottom);
			linearSystem.reset();
		}
		// Returns the container's span along the orientation; for example, left 0 and right 320
		// give 320. The solver is reset before returning so it can be reused.
		return end - start;
	}
}
