package com.velnenia.uicore;

import android.content.Context;

import com.bumptech.glide.e.g;
import com.velnenia.uicore.transform.RoundedCornerTransform;
import org.b.a.statusbar.a_2;

public class RoundedRequestOptions {
    public static g buildOptions(Context context){
        // Returns a new options object on each call, carrying a RoundedCornerTransform whose
        // second argument is 0.
        return new g().a(new RoundedCornerTransform(a_2.a(context, 4.0F),0));
    }
}
