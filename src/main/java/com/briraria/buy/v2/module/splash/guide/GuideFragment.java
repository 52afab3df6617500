/*
 * Shows one page of a five-page guide, chosen by the "position" argument from 0 to 4. Each
 * position picks its own background image. Only the last page shows the start button, which opens
 * the login screen and closes the host activity. bindView must have set the view fields before
 * onViewCreated uses them.
 */
package com.briraria.buy.v2.module.splash.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briraria.buy.R;
import com.briraria.buy.account.ui.LoginActivity;
import com.briraria.buy.base.BaseV2Fragment;

public class GuideFragment extends BaseV2Fragment {

    private int position;

    private TextView btnStart;

    private ImageView ivImg;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments: without them getArguments() returns null and this line throws. A
        // missing key reads as 0, the first page.
        position = getArguments().getInt("position");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Position 4 is the last page; every other position hides the button, so it can only be
        // tapped there.
        if (position == 4) {
            btnStart.setVisibility(View.VISIBLE);
            setOnStartClickListener();
        } else {
            btnStart.setVisibility(View.GONE);
        }

        // A position outside 0 to 4 sets no image, leaving whatever the layout provides.
        if (position == 0) {
            ivImg.setImageResource(R.mipmap.v2_bg_guide_1);
        } else if (position == 1) {
            ivImg.setImageResource(R.mipmap.v2_bg_guide_2);
        } else if (position == 2) {
            ivImg.setImageResource(R.mipmap.v2_bg_guide_3);
        } else if (position == 3) {
            ivImg.setImageResource(R.mipmap.v2_bg_guide_4);
        } else if (position == 4) {
            ivImg.setImageResource(R.mipmap.v2_bg_guide_5);
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.v2_fragment_guide;
    }

    private void setOnStartClickListener() {
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);

                getActivity().finish();
            }
        });
    }

    @Override
    protected void bindView() {
        btnStart = (TextView) findViewById(R.id.action_start);
        ivImg = (ImageView) findViewById(R.id.iv_img);
    }
}
