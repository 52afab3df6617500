/*
 * Builds Glide RequestOptions that apply a RoundedCornerTransform, given 4 dp converted to pixels
 * through DensityUtils and a second argument of 0.
 */
package com.velnenia.uicore;

import android.content.Context;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.uicore.image.RoundedCornerTransform;
import org.b.a.statusbar.DensityUtils;

public class RoundedRequestOptions {
    public static RequestOptions buildOptions(Context context){
        return new RequestOptions().transform(new RoundedCornerTransform(DensityUtils.dp2px(context, 4.0F),0));
    }
}
