package androidx.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import contextaware.ContextAvailableListener;

/**
 * Forwards the context-available event to the activity held here.
 */
public final class c_2
  implements ContextAvailableListener
{
  public final ComponentActivity a;

  public c_2(FragmentActivity activity)
  {
    this.a = activity;
  }

  @Override
  public final void onContextAvailable(Context context)
  {
    // The context argument is ignored. Only the stored activity is passed on.
    ComponentActivity.b(this.a);
  }
}
