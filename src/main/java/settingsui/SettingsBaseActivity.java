/*
 * An abstract subtype of BaseActivity that adds no members of its own.
 */
package settingsui;

import app.ui.BaseActivity;

public abstract class SettingsBaseActivity extends BaseActivity {
}
