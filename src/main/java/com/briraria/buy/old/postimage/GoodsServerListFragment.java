/*
 * Shows a goods item's services in a bottom dialog, one row per service with its title and
 * description, under a title bar with a close button. The caller sets the title with setTitle and
 * the rows and tap listener with setActionBeanList before the dialog is shown. onCreateView builds
 * the frame and calls createDialogContentView, which builds the list and refuses an empty one.
 * onSaveInstanceState and onCreate carry the title and rows across re-creation. onActivityCreated
 * then sizes and positions the window.
 */
package com.briraria.buy.old.postimage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.briraria.android.frameworkbase.dialog.IOSAlertListFragment;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.buy.R;
import com.briraria.buy.shop.module.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GoodsServerListFragment extends IOSAlertListFragment {
    private ImageButton btnCancle;
    private TextView tvTitle;
    private String title;
    /**
     * The rows to show. setActionBeanList fills it by copying entries, so later additions or
     * removals in the caller's list do not change the dialog.
     */
    List<GoodsDetail.ServerListBean> beanList=new ArrayList<>();

    public GoodsServerListFragment(){
    }

    public void setTitle(String title) {
        this.title=title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_goods_bottom_dialog_with_close,null);
        btnCancle = (ImageButton) view.findViewById(R.id.btnCancel);
        LinearLayout lytContent=(LinearLayout)view.findViewById(R.id.lytContent);
        // The list content is built here, during view creation, so an empty bean list makes the
        // dialog fail as soon as its view is created.
        lytContent.addView(createDialogContentView(inflater));
        tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        // A null or empty title leaves whatever text the layout defines.
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // A listener already stored in mCancelBtnListener is kept; only when none exists does the
        // close button simply dismiss.
        if (mCancelBtnListener == null) {
            mCancelBtnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //监听到点击后直接取消对话框
                    dismiss();
                }
            };
        }
        btnCancle.setOnClickListener(mCancelBtnListener);
        return view;
    }


    /**
     * The listener is always replaced, even by null. The rows are replaced only by a non-empty
     * list, so passing null or an empty list keeps the previous rows. Returns this so calls can be
     * chained.
     */
    public IOSAlertListFragment setActionBeanList(AdapterView.OnItemClickListener
                                                          actionClickedListener, List<GoodsDetail.ServerListBean> beanList) {
        mActionClickedListener = actionClickedListener;
        if(beanList!=null&&beanList.size()>0){
            this.beanList.clear();
            for(GoodsDetail.ServerListBean action:beanList){
                this.beanList.add(action);
            }
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog re-created by rotation or process restore gets back its title and the services
        // it showed; the caller's listener cannot be saved, so it stays unset.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            // The cast matches what onSaveInstanceState stores, an ArrayList of the same bean
            // type.
            setActionBeanList(mActionClickedListener, (List<GoodsDetail.ServerListBean>) savedInstanceState.getSerializable("beanList"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        // The list is copied into an ArrayList because putSerializable needs a Serializable
        // object. The beans themselves must be serializable for the Bundle to be written out.
        outState.putSerializable("beanList", new ArrayList<>(beanList));
    }

    @Override
    public View createDialogContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_goods_listview, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        // At least one service is required; with none, a RuntimeException is thrown instead of
        // showing an empty dialog.
        if(beanList!=null&&beanList.size()>0) {
            mListView.setAdapter(new ListViewAdapter(beanList));
            mListView.setOnItemClickListener(mActionClickedListener);
        }else{
            throw new RuntimeException("操作列表不可以为空");
        }
        // With more than four services the list is fixed at 300 dp and scrolls. For example, five
        // rows give 300 dp, while four rows keep the layout's own height. The cast relies on the
        // list's parent in that layout being a LinearLayout.
        if(beanList.size()>4){
            LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)mListView.getLayoutParams();
            layoutParams.height= DimensionUtil.dip2px(getContext(),300);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(mCanCanceledOutside);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = getDialog().getWindow();
            // The setLayout below runs after this block in every case, so the window ends up full
            // width and as tall as its content.
            if (mHasMargin && window != null) {
                Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                mWidth = d.getWidth();// 设置宽度
                window.setLayout(mWidth, mHeight);
            }
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A transparent window background means only the inflated layout's own background is
            // drawn.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setGravity(mGravity);
    }


    /**
     * Reads the list it is given directly, which is the fragment's beanList and not a copy.
     */
    public class ListViewAdapter extends BaseAdapter{
        private List<GoodsDetail.ServerListBean> dataList=new ArrayList<>();

        public ListViewAdapter(List<GoodsDetail.ServerListBean> dataList){
            this.dataList=dataList;
        }

        @Override
        public int getCount() {
            return (dataList==null? 0:dataList.size());
        }

        @Override
        public GoodsDetail.ServerListBean getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0, so listeners must tell rows apart by position.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on each call and convertView is not reused. getActivity() must
            // be non-null, so the fragment must be attached.
            View view= getActivity().getLayoutInflater().inflate(R.layout.listitem_goods_server,null);
            TextView tvName=(TextView)view.findViewById(R.id.tvName);
            TextView tvDescription=(TextView)view.findViewById(R.id.tvDescription);
            tvName.setText(getItem(position).getTitle());
            tvDescription.setText(getItem(position).getDescript());
            return view;
        }
    }
}
