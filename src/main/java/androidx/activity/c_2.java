package androidx.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

/**
 * ComponentActivity's context-available listener: the held activity's result registry takes back
 * its saved state.
 */
public final class c_2
  implements OnContextAvailableListener
{
  public final ComponentActivity a;

  public c_2(FragmentActivity activity)
  {
    this.a = activity;
  }

  @Override
  public final void onContextAvailable(Context context)
  {
    // The context argument is ignored. The activity's result registry takes back its saved state.
    Bundle state = this.a.getSavedStateRegistry().consumeRestoredStateForKey("android:support:activity-result");
    if (state != null) {
      this.a.getActivityResultRegistry().onRestoreInstanceState(state);
    }
  }
}
