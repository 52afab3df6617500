/*
 * Gives a helper the two things it needs from a screen, so the helper can be written once against
 * any class implementing it, such as FragmentHost.
 */
package com.velnenia.core.host;

import android.content.Context;
import android.content.Intent;

/**
 * What a helper needs from the screen it works for: a context, and starting an activity whose
 * result comes back to that screen's onActivityResult.
 */
public interface Host {

    Context getContext();

    void startActivityForResult(Intent intent, int requestCode);
}
