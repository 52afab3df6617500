/*
 * Bottom-sheet dialog that lets the user write a comment on a post and send it. newInstance packs
 * the post id, type and reply id into the arguments, and onCreateView binds the views and reads
 * those values back. A send tap with non-empty text posts the comment to UrlCenter.NEW_COMMENT. On
 * success the host activity, which must implement OnCommentSuccessListener, is notified and the
 * dialog closes; the keyboard is hidden when the dialog pauses, is hidden, is cancelled or
 * succeeds.
 */
package com.briraria.buy.community;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.frameworkbase.dialog.base.BottomDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.common.SoftInputUtil;
import com.briraria.buy.old.common.http.MyHttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Use the {@link ArticalDetailCommentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ArticalDetailCommentFragment extends BottomDialogFragment {

    @Bind(R.id.etComment)
    EditText etComment;
    @Bind(R.id.btnSend)
    Button btnSend;

    int type;
    String postsId;
    String replyId;

    private OnCommentSuccessListener mListener;

    /**
     * Arguments survive fragment recreation, unlike constructor parameters, which is why the three
     * values travel in a Bundle.
     */
    public static ArticalDetailCommentFragment newInstance(String postsId, int type, String replyId) {
        Bundle args = new Bundle();
        args.putString("postsId",postsId);
        args.putInt("type", type);
        args.putString("replyId", replyId);

        ArticalDetailCommentFragment fragment = new ArticalDetailCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public ArticalDetailCommentFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artical_detail_comment,null);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        ButterKnife.bind(this, view);

        type = getArguments().getInt("type");
        replyId = getArguments().getString("replyId");
        postsId = getArguments().getString("postsId");
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(mCanCanceledOutside);

        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is resized once the dialog exists, spanning the screen width and only as
            // tall as its content.
            Window window = getDialog().getWindow();
            if (window != null) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SoftInputUtil.hideSoftInputMode(getActivity(), etComment, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick(R.id.btnSend)
    public void onViewClicked() {
        // Only an empty string is rejected, with a toast; text made of spaces still passes
        // TextUtils.isEmpty and is sent.
        String comment = etComment.getText().toString();
        if (TextUtils.isEmpty(comment)) {
            EasyToast.showToast(getContext(), "请输入评论内容");
        } else {
            reqComment(comment);
        }
    }

    private void reqComment(String comment) {
        IHttpRequest request = new MyHttpRequest(getActivity());
        // The same four values go both into a JSON body and into the query string of the URL; type
        // is turned into text, so type 1 is sent as "1".
        JSONObject urlParams = new JSONObject();
        try {
            urlParams.put("replyId", replyId);
            urlParams.put("type",type + "");
            urlParams.put("postsId",postsId);
            urlParams.put("content",comment);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UrlParams urlParam = new UrlParams();
        urlParam.put("replyId", replyId);
        urlParam.put("type",type + "");
        urlParam.put("postsId",postsId);
        urlParam.put("content",comment);
        String url = UrlParams.getUrlWithQueryString(UrlCenter.NEW_COMMENT,urlParam);
        // DataRequestListener is given String.class, so the reply reaches onSuccess as raw text
        // and is not inspected; any success counts as a posted comment.
        request.post(url,urlParams,new DataRequestListener<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // mListener is cleared in onDetach, so this check avoids notifying a host that has
                // already gone.
                if(mListener != null){
                    mListener.onCommentSuccess();
                }

                SoftInputUtil.hideSoftInputMode(getActivity(),etComment,true);
                // dismissAllowingStateLoss closes the dialog even if the host has already saved
                // its state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                EasyToast.showToast(getActivity(),strMsg);
            }
        });
    }

     public interface OnCommentSuccessListener {
        void onCommentSuccess();
     }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity serves as the listener and is checked on attach; a host that doesn't
        // implement it makes attaching fail with a RuntimeException.
        if (context instanceof OnCommentSuccessListener) {
            mListener = (OnCommentSuccessListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCommentSuccessListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause, hiding and cancel each close the keyboard so that it does not outlive the dialog.
        SoftInputUtil.hideSoftInputMode(getActivity(),etComment,true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            SoftInputUtil.hideSoftInputMode(getActivity(),etComment,true);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        SoftInputUtil.hideSoftInputMode(getActivity(),etComment,true);
    }
}
