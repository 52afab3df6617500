/*
 * Keeps one poster in a static field shared by all instances. init clears it and starts a request
 * that stores the result on success, and show creates a dialog only once that field holds a poster
 * with a bitmap. The dialog copies the poster when its view is made and shows the bitmap. A tap
 * opens the poster's URL through Flight before dismissing, and a close button just dismisses.
 */
package com.velnenia.shop.module.home.index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.domain.viewmodel.PosterData;
import com.velnenia.shop.R;
import com.velnenia.uicore.dialog.DialogHelper;

import org.dalmemex.flight.Flight;

/**
 * The gift-banana poster shown after the home banana tutorial. {@link #init} fetches the poster once
 * at start; {@link #show} shows it only when it has arrived, and a tap opens the poster's link.
 */
public class IndexGiftBananaDialog extends DialogFragment {
    private static PosterData poster;

    public static void init(Context context) {
        // Cleared first, so until the new request answers, show does nothing instead of showing an
        // older poster.
        poster = null;
        DomainProvider.get(context).getMemberService().getGiftBananaPoster()
                .subscribe(new ResultCallback<PosterData>() {
                    @Override
                    public void onSuccess(PosterData result) {
                        poster = result;
                    }

                    @Override
                    public void onFailure(ApiError error) {
                        poster = null;
                    }
                });
    }

    static void show(@Nullable FragmentManager manager) {
        if (poster == null || poster.getBitmap() == null) {
            // Nothing has arrived yet, or the poster came without a bitmap: the call returns
            // without showing anything.
            return;
        }
        DialogHelper.showDialogFragment(new IndexGiftBananaDialog(), manager, new Bundle(), "IndexGiftBananaDialog");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LearnPageDialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_home_index_gift_banana, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView posterView = view.findViewById(R.id.giftBananaPosterView);
        // Copied to a final local so the tap handler acts on the poster that was displayed, even
        // if init replaces the static field meanwhile.
        final PosterData data = poster;
        if (data != null) {
            posterView.setImageBitmap(data.getBitmap());
        }
        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster's link travels in the name field.
                if (data != null && !TextUtils.isEmpty(data.getUrl())) {
                    Flight.from(v.getContext()).to(data.getUrl()).start();
                }
                // dismissAllowingStateLoss is used so a tap after the host's state was saved does
                // not throw.
                dismissAllowingStateLoss();
            }
        });
        view.findViewById(R.id.giftBananaCloseView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
    }
}
