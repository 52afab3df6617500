package com.briraria.buy.old.common;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briraria.buy.R;
import com.briraria.buy.message.MessageEvent;
import com.briraria.buy.message.dao.MessageHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message icon with a red dot that is visible while any unread messages exist.
 */
public class MessageView extends FrameLayout{

    ImageView ivMessage;
    View redPoint;

    public MessageView(Context context) {
        super(context);
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        // The content is inflated in onFinishInflate, so only XML-inflated instances get their
        // child views; setIcon and updateState fail otherwise.
        View view = inflater.inflate(R.layout.message_view, this, true);

        ivMessage = (ImageView) view.findViewById(R.id.ivMessage);
        redPoint = view.findViewById(R.id.redPoint);

        // Registers each time inflation finishes and unregisters on detach. A view reattached
        // after detaching stays unregistered.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceived(MessageEvent messageEvent) {
        updateState();
    }

    public void updateState() {
        int size = MessageHelper.loadUnreadMessages().size();
        if (size>0) {
            redPoint.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the dot's space, so the icon layout does not shift.
            redPoint.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Refreshes when the window regains focus, to catch messages read on other screens.
        if (hasWindowFocus) {
            updateState();
        }
    }

    public void setIcon(@DrawableRes int drawable) {
        ivMessage.setImageResource(drawable);
    }
}
