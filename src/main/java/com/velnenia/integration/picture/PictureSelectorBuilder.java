/*
 * Collects picture-selection options through chained setters and, on start, passes them as bundle
 * arguments to a PictureSelectorFragment that has no view. The constructor is private, so a
 * builder comes only from from. That method records the activity's support fragment manager and
 * host type 0, so the fragment later looks for its PictureCallback on the activity. When the
 * activity is null, start does nothing.
 */
package com.velnenia.integration.picture;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

//选照片
public class PictureSelectorBuilder {
    private FragmentManager fragmentManager;
    private int maxSelectNumber;
    private boolean enablePreview;
    private boolean enableEdit;
    //宿主，0：代表activity，1：代表fragment
    private int requestHostType;

    private PictureSelectorBuilder(@Nullable FragmentManager fragmentManager, int hostType) {
        this.fragmentManager = fragmentManager;
        this.requestHostType = hostType;
    }

    public static PictureSelectorBuilder from(@Nullable FragmentActivity activity) {
        FragmentManager fragmentManager = null;
        if (activity != null) {
            fragmentManager =  activity.getSupportFragmentManager();
        }
        return new PictureSelectorBuilder(fragmentManager, 0);
    }

    public PictureSelectorBuilder setMaxSelectNumber(int maxSelectNumber) {
        this.maxSelectNumber = maxSelectNumber;
        return this;
    }

    public PictureSelectorBuilder setEnablePreview(boolean enablePreview) {
        this.enablePreview = enablePreview;
        return this;
    }

    public PictureSelectorBuilder setEnableEdit(boolean enableEdit) {
        this.enableEdit = enableEdit;
        return this;
    }

    //请求码
    public void start(int requestCode) {
        if (fragmentManager != null) {
            Fragment last = fragmentManager.findFragmentByTag("PictureSelector");
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Any fragment left under the same tag is removed in the same transaction that adds
            // the new one. For example, a picker that was cancelled never removes itself, so it is
            // cleared here.
            if (last != null) {
                transaction.remove(last);
            }

            PictureSelectorFragment fragment = new PictureSelectorFragment();
            Bundle args = new Bundle();
            args.putInt("maxSelectNumber", maxSelectNumber);
            args.putBoolean("enablePreview", enablePreview);
            // The camera flag is always false here, and the fragment forwards it to the picker as
            // its enableCrop value.
            args.putBoolean("showCamera", false);
            args.putBoolean("enableEdit", enableEdit);
            // The caller's requestCode is only echoed back through PictureCallback. The fragment
            // uses its own codes 1 and 2 for permissions and activity results.
            args.putInt("requestCode", requestCode);
            args.putInt("requestHostType", requestHostType);
            fragment.setArguments(args);
            // The fragment is added without a container, so it has no view and only receives
            // permission and activity results. commitNowAllowingStateLoss attaches it
            // synchronously, even after the state has been saved.
            transaction.add(fragment, "PictureSelector");
            transaction.commitNowAllowingStateLoss();
        }
    }
}
