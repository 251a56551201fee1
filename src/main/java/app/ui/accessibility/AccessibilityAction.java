/*
 * Wraps a platform AccessibilityNodeInfo.AccessibilityAction together with an id, an optional
 * listener and the class of argument object the action takes. Equality and hash code depend only
 * on the wrapped platform action. The static block builds the standard actions: first with
 * single-bit ids, then from the platform's predefined action objects. Actions newer than the
 * running API level fall back to a freshly built action. Only some of these are kept in the public
 * static fields.
 */
package app.ui.accessibility;

import android.os.Build;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.accessibility.AccessibilityViewCommand;

public final class AccessibilityAction {
	
	/**
	 * The id passed to the constructor; getId2 reads the id of the wrapped platform action
	 * instead.
	 */
	public final int actionId;
	/**
	 * Class of the argument object this action expects, or null when it takes none.
	 */
	public final Class argumentType;
	/**
	 * Listener given to the five-argument constructor; both shorter constructors pass null.
	 */
	public final ViewActionListener command;
	/**
	 * Typed as Object but filled with a platform action whenever the constructor builds one
	 * itself.
	 */
	public final Object action;
	public final static AccessibilityAction focusAction;
	public final static AccessibilityAction clickAction;
	public final static AccessibilityAction expandAction;
	public final static AccessibilityAction collapseAction;
	public final static AccessibilityAction scrollUpAction;
	public final static AccessibilityAction scrollDownAction;
	public final static AccessibilityAction setTextAction;
	public final static AccessibilityAction selectionAction;
	public final static AccessibilityAction dismissAction;

	/**
	 * Builds a label-only action with no listener and no argument type.
	 */
	public AccessibilityAction(int actionId, CharSequence label) {
		this(null, actionId, label, null, null);
	}
	/**
	 * Builds an action with no label or listener, only recording the argument class it expects.
	 */
	public AccessibilityAction(int actionId, Class argumentType) {
		this(null, actionId, null, null, argumentType);
	}
	public AccessibilityAction(Object action, int id, CharSequence label, ViewActionListener command, Class argumentType) {
		super();

		actionId = id;
		this.command = command;
		// When no platform action is supplied, one is made from the id and label, so action is
		// never null after construction. For example, below Q the page-up entry gets new
		// AccessibilityNodeInfo.AccessibilityAction(android.R.id.accessibilityActionPageUp, null).
		this.action = (action != null) ?
				action :
				new AccessibilityNodeInfo.AccessibilityAction(id, label);
		this.argumentType = argumentType;
	}
	/**
	 * Casts action to the platform type, so a caller-supplied action of any other class makes this
	 * throw ClassCastException.
	 */
	public final int getId2()
	{
		return ((AccessibilityNodeInfo.AccessibilityAction) action).getId();
	}
	
	/**
	 * Two wrappers are equal when their platform actions are equal, whatever their actionId,
	 * listener or argument type.
	 */
	@Override
	public final boolean equals(Object other) {

		if (other == null) {
			return false;
		} else if (!(other instanceof AccessibilityAction)) {
			return false;
		} else {
			Object otherAction = ((AccessibilityAction) other).action;
			if (this.action == null) {
				if (otherAction != null) {
					return false;
				}
			} else if (!this.action.equals(otherAction)) {
				return false;
			}

			return true;
		}
	}

	@Override
	public final int hashCode() {
		// Uses only action, which keeps it consistent with equals.
		return this.action != null ? this.action.hashCode() : 0;
	}
	
	static {
		// The first 22 ids are single bits, from 1 << 0 = 1 up to 1 << 21 = 2097152; for example,
		// clickAction below uses 1 << 4 = 16.
		focusAction=new AccessibilityAction(1 << 0,(CharSequence) null);
		new AccessibilityAction(1 << 1,(CharSequence) null);
		new AccessibilityAction(1 << 2,(CharSequence) null);
		new AccessibilityAction(1 << 3,(CharSequence) null);
		
		
		clickAction =new AccessibilityAction(1 << 4,(CharSequence) null);
		
		new AccessibilityAction(1 << 5,(CharSequence) null);
		new AccessibilityAction(1 << 6,(CharSequence) null);
		new AccessibilityAction(1 << 7,(CharSequence) null);
		// These four movement ids record the argument class they expect: granularity arguments for
		// 1 << 8 and 1 << 9, and HTML arguments for 1 << 10 and 1 << 11.
		new AccessibilityAction(1 << 8,AccessibilityViewCommand.MoveAtGranularityArguments.class);
		new AccessibilityAction(1 << 9,AccessibilityViewCommand.MoveAtGranularityArguments.class);
		new AccessibilityAction(1 << 10,AccessibilityViewCommand.MoveHtmlArguments.class);
		new AccessibilityAction(1 << 11,AccessibilityViewCommand.MoveHtmlArguments.class);
		
		new AccessibilityAction(1 << 12,(CharSequence) null);
		new AccessibilityAction(1 << 13,(CharSequence) null);
		
		new AccessibilityAction(1 << 14,(CharSequence) null);
		new AccessibilityAction(1 << 15,(CharSequence) null);
		new AccessibilityAction(1 << 16,(CharSequence) null);

		selectionAction=new AccessibilityAction(1 << 17,AccessibilityViewCommand.SetSelectionArguments.class);
		
		expandAction =new AccessibilityAction(1 << 18,(CharSequence) null);
		collapseAction =new AccessibilityAction(1 << 19,(CharSequence) null);

		dismissAction =new AccessibilityAction(1 << 20,(CharSequence) null);

		
		setTextAction =new AccessibilityAction(1 << 21,AccessibilityViewCommand.SetTextArguments.class);

		// From here on, the platform's predefined action objects are wrapped, and each is given
		// its android.R.id resource id rather than a bit-flag id.
		new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_ON_SCREEN, android.R.id.accessibilityActionShowOnScreen, null, null, null);

		new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_TO_POSITION, android.R.id.accessibilityActionScrollToPosition, null, null, AccessibilityViewCommand.ScrollToPositionArguments.class);

		scrollUpAction = new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP, android.R.id.accessibilityActionScrollUp, null, null, null);
		new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT, android.R.id.accessibilityActionScrollLeft, null, null, null);
		scrollDownAction = new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN, android.R.id.accessibilityActionScrollDown, null, null, null);
		new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT, android.R.id.accessibilityActionScrollRight, null, null, null);
		// Below API level Q, null is passed instead of the platform constant, so the constructor
		// builds a label-less action from the resource id.
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP
				: null, android.R.id.accessibilityActionPageUp, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN
				: null, android.R.id.accessibilityActionPageDown, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT
				: null, android.R.id.accessibilityActionPageLeft, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT
				: null, android.R.id.accessibilityActionPageRight, null, null, null);
		new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CONTEXT_CLICK, android.R.id.accessibilityActionContextClick, null, null, null);
		new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SET_PROGRESS, android.R.id.accessibilityActionSetProgress, null, null, AccessibilityViewCommand.SetProgressArguments.class);
		new AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_MOVE_WINDOW, android.R.id.accessibilityActionMoveWindow, null, null, AccessibilityViewCommand.MoveWindowArguments.class);
		// The same fallback applies, with the gate at P; the entries after these use R, S_V2 and
		// TIRAMISU in the same way.
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TOOLTIP
				: null, android.R.id.accessibilityActionShowTooltip, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_HIDE_TOOLTIP
				: null, android.R.id.accessibilityActionHideTooltip, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_PRESS_AND_HOLD
				: null, android.R.id.accessibilityActionPressAndHold, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_IME_ENTER
				: null, android.R.id.accessibilityActionImeEnter, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_START
				: null, android.R.id.accessibilityActionDragStart, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_DROP
				: null, android.R.id.accessibilityActionDragDrop, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_DRAG_CANCEL
				: null, android.R.id.accessibilityActionDragCancel, null, null, null);
		new AccessibilityAction(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
				? AccessibilityNodeInfo.AccessibilityAction.ACTION_SHOW_TEXT_SUGGESTIONS
				: null, android.R.id.accessibilityActionShowTextSuggestions, null, null, null);
	}
}
