/*
 * Renders one guide page chosen by the "position" argument. Pages 0 to 2 each get their own
 * background image. Only the last page shows the start button, and on that page a tap on the
 * background opens the home route with a fade and closes the hosting activity.
 */
package com.velnenia.shop.module.launch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.shop.R;

import org.dalmemex.flight.Flight;

public class GuideFragment extends AbstractControlFragment {

  private ImageView backgroundView;
  private TextView startButton;

  private int position;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // GuidePagerAdapter supplies these arguments; Java assertions are normally disabled on
    // Android, so this line does no check at runtime.
    assert getArguments() != null;
    position = getArguments().getInt("position");
  }

  @NonNull
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_guide, container, false);
  }

  @Override
  public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
    backgroundView = view.findViewById(R.id.backgroundView);
    startButton = view.findViewById(R.id.startButton);

    // Position 2 is the last of the three pages, so only there does a tap anywhere on the
    // background leave the guide.
    if(position == 2){
      startButton.setVisibility(View.VISIBLE);
      backgroundView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Flight.from(GuideFragment.this)
              .to("supportHome")
              .animation(android.R.anim.fade_in, android.R.anim.fade_out)
              .start();

          // Finishing the guide activity after the route starts means Back from home does not
          // return to the guide.
          assert getActivity() != null;
          getActivity().finish();
        }
      });
    }else{
      startButton.setVisibility(View.GONE);
    }

    // Positions outside 0 to 2 get no image set here.
    if(position == 0){
      backgroundView.setImageResource(R.drawable.bg_guide_1);
    }else if(position == 1){
      backgroundView.setImageResource(R.drawable.bg_guide_2);
    }else if(position == 2){
      backgroundView.setImageResource(R.drawable.bg_guide_3);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clearing the drawable when the view is torn down drops this page's hold on its background
    // image, while the fragment itself can stay alive in the pager.
    backgroundView.setImageDrawable(null);
  }

}
