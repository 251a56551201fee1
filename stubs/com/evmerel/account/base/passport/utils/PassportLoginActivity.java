// Stand-in for the passport account SDK's login screen (not in this tree).
package com.evmerel.account.base.passport.utils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

/** Tells that signing in is not available here and closes; no account is stored. */
public final class PassportLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Account sign-in is not available", Toast.LENGTH_SHORT).show();
        finish();
    }
}
