package com.briraria.buy.demo.baseui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.briraria.android.baseuicomponent.CompState;
import com.briraria.android.baseuicomponent.activity.BaseActivity;
import com.briraria.buy.R;

/**
 * Demo screen that cycles the base component through its display states, one step per second, for
 * as long as the handler keeps running.
 */
public class BaseUIDemoActivity extends BaseActivity
{
    Handler handler = new Handler();
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setTitle("BaseUIDemoActivity");

        send();
    }

    /**
     * Each run sets the state for the current count, advances count modulo 5 and reposts itself,
     * so the states repeat DATA, EMPTY, EMPTY_REFRESHING, EMPTY_INVALID_NEWWORK, EMPTY_ERROR, then
     * DATA again; onDestroy removes the posted callback.
     */
    void send()
    {
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                switch (count)
                {
                    case 0:
                        setState(CompState.DATA);
                        // The modulo keeps count within 0 to 4, so every value reaches a case and
                        // the chain runs until the activity is destroyed; from 4 it wraps to 0.
                        count = (count + 1) % 5;
                        send();
                        break;
                    case 1:
                        setState(CompState.EMPTY);
                        count = (count + 1) % 5;
                        send();
                        break;
                    case 2:
                        setState(CompState.EMPTY_REFRESHING);
                        count = (count + 1) % 5;
                        send();
                        break;
                    case 3:
                        setState(CompState.EMPTY_INVALID_NEWWORK);
                        count = (count + 1) % 5;
                        send();
                        break;
                    case 4:
                        setState(CompState.EMPTY_ERROR);
                        count = (count + 1) % 5;
                        send();
                        break;
                }
            }
        }, 1000);
    }

    @Override
    protected void onDestroy()
    {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated layout is returned unattached; the base activity decides where the data
        // view is placed.
        return inflater.inflate(R.layout.activity_base_ui_demo, null);
    }
}
