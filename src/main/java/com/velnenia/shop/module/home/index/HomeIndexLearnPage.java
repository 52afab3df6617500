/*
 * Runs a two-page full-screen tutorial dialog about bananas, then hands off to
 * IndexGiftBananaDialog. The static show method records the on-screen rectangles of two anchor
 * views and passes them to the dialog as arguments. onCreate reads those arguments back. Each tap
 * on the tutorial image advances step: step 2 swaps in the second page, and the tap after it opens
 * the gift dialog and dismisses this one.
 */
package com.velnenia.shop.module.home.index;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.velnenia.shop.R;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.widget.UIImage;

public class HomeIndexLearnPage extends DialogFragment {
    private final int maxStep = 2;
    private UIImage bananaLearnView;
    private Rect bananaContainerRect;
    private Rect bananaTabRect;
    /**
     * Current page number, starting at 1 and increased by one on each tap.
     */
    private int step = 1;

    static void show(FragmentManager manager, @Nullable View bananaContainerView, @Nullable View bananaTabView) {
        // If either anchor view is null, no dialog is shown at all.
        if (bananaContainerView == null || bananaTabView == null) {
            return;
        }
        Rect bananaContainerRectInWindow = new Rect();
        // Rectangles are taken in window coordinates while the views are still attached, because
        // the dialog has no reference to them later.
        bananaContainerView.getGlobalVisibleRect(bananaContainerRectInWindow);
        Rect bananaTabRectInWindow = new Rect();
        bananaTabView.getGlobalVisibleRect(bananaTabRectInWindow);
        Log.d("HomeIndexLearnPage", bananaContainerRectInWindow.toString());
        Log.d("HomeIndexLearnPage", bananaTabRectInWindow.toString());
        Bundle bundle = new Bundle();
        bundle.putParcelable("bananaContainerRectInWindow", bananaContainerRectInWindow);
        bundle.putParcelable("bananaTabRectInWindow", bananaTabRectInWindow);
        // The rectangles travel in the argument bundle, so they come back in onCreate, including
        // after the fragment is recreated.
        DialogHelper.showDialogFragment(new HomeIndexLearnPage(), manager, bundle, "HomeIndexLearnPage");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LearnPageDialog);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If there are no arguments, both rectangles fall back to empty Rect objects instead
            // of staying null.
            bananaContainerRect = bundle.getParcelable("bananaContainerRectInWindow");
            bananaTabRect = bundle.getParcelable("bananaTabRectInWindow");
        } else {
            bananaContainerRect = new Rect();
            bananaTabRect = new Rect();
        }
    }

    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_home_index_learn_banana_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bananaLearnView = view.findViewById(R.id.mBananaLearnIv);
        bananaLearnView.setImageResource(R.drawable.page_learn_home_index_banana_page_1);
        bananaLearnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextStep();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Context context = getContext();
        Dialog dialog = getDialog();
        if (context == null || dialog == null) {
            return;
        }
        // Touching outside the content dismisses the dialog, which skips the rest of the tutorial
        // and the gift dialog.
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Both dimensions are set to MATCH_PARENT so the tutorial image covers the whole window.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void nextStep() {
        // From step 1, the first tap reaches 2 and shows page two. The second tap reaches 3, which
        // is past the last page.
        step++;
        if (step > 2) {
            // The gift dialog is shown before this one dismisses. dismissAllowingStateLoss lets
            // the dismissal go through even after state has been saved.
            IndexGiftBananaDialog.show(getFragmentManager());
            dismissAllowingStateLoss();
            return ;
        }

        if (step == 2) {
            bananaLearnView.setImageResource(R.drawable.page_learn_home_index_banana_page_2);
        }
    }


}
