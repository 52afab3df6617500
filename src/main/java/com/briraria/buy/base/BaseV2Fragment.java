/*
 * Base fragment that inflates its layout once per view and offers a typed view lookup on that
 * root. It also turns resume and visible-hint changes into first-visible and later-visible
 * callbacks for pages held in a pager. Two flags drive this: isResume is set in onResume, and
 * isFirstToUser is set once the first-visible callback has fired. onDetach clears both, so a
 * reattached fragment gets a first-visible call again. Every lifecycle step logs only when isDebug
 * is true.
 */
package com.briraria.buy.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

@Deprecated
public abstract class BaseV2Fragment extends Fragment {

    private View rootView;

    public static final String TAG = "Fragment Lifecycle";

    private boolean isFirstToUser = false;
    private boolean isResume;

    /**
     * Package-private and false, so lifecycle logging stays off unless code in this package sets
     * it.
     */
    boolean isDebug = false;

    @Override
    public void onAttach(Context context) {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onAttach ");
        }
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onCreate ");
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onCreateView ");
        }
        rootView = inflater.inflate(getFragmentLayout(),container,false);
        bindView();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onActivityCreated ");
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onStart ");
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onResume");
        }
        super.onResume();
        isResume = true;

        // Covers a page whose hint was set true before it resumed. Example: a pager marks page 0
        // visible early, setUserVisibleHint skips it because isResume is false, and this call then
        // fires onFirstUserVisible once.
        if (getUserVisibleHint() && !isFirstToUser) {
            onFirstUserVisible();
            isFirstToUser = true;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" setUserVisibleHint: " + isVisibleToUser);
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Hints that arrive before the first resume are left for onResume. After that, the first
        // true hint fires onFirstUserVisible and each later true hint fires onUserVisible, such as
        // when the user swipes away from a page and back. isResume is cleared only in onDetach,
        // not on pause.
        if (isResume && isVisibleToUser) {
            if (!isFirstToUser) {
                onFirstUserVisible();
                isFirstToUser = true;
            } else onUserVisible();
        }
    }

    @Override
    public void onPause() {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onPause");
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onStop");
        }
        super.onStop();
    }

    /**
     * Searches only the stored root. Throws before onCreateView and after onDestroyView, when
     * rootView is null.
     */
    protected <T extends View> T findViewById(@IdRes int resId){
        if(rootView == null){
            throw  new IllegalStateException("rootView  destroyed");
        }
        return rootView.findViewById(resId);
    }

    @Override
    public void onDestroyView() {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onDestroyView");
        }
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void onDetach() {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onDetach");
        }
        super.onDetach();
        isResume = false;
        isFirstToUser = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(isDebug){
            Log.d(TAG, getClass().getName()+" onSaveInstanceState");
        }
        super.onSaveInstanceState(outState);
    }


    @LayoutRes
    protected abstract int getFragmentLayout();

    protected void bindView(){

    }
    protected void onFirstUserVisible(){

    }

    protected void onUserVisible(){

    }



}
