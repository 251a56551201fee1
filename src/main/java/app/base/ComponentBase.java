/*
 * Subclass of BaseFragment that adds no fields, methods or overrides.
 */
package app.base;

import app.ui.BaseFragment;

public class ComponentBase extends BaseFragment {
}
