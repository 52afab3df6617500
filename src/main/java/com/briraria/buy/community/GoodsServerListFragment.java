/*
 * Shows a goods item's service list in a dialog with a title and a close button, one row per
 * service with its title and description. The caller sets the title and list with setTitle and
 * setActionBeanList before the dialog is shown. onCreateView then builds the frame, puts the list
 * from createDialogContentView inside it, and wires the close button. onSaveInstanceState and
 * onCreate carry the title and list across re-creation. onActivityCreated makes the window full
 * width with a transparent background and applies the gravity kept by IOSAlertListFragment.
 */
package com.briraria.buy.community;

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
import android.view.WindowManager;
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


    public GoodsServerListFragment() {
    }
    /**
     * The fragment's own copy of the services; setActionBeanList copies into it. It must hold at
     * least one item by the time the view is built.
     */
    List<GoodsDetail.ServerListBean>beanList=new ArrayList<>();

    private ImageButton btnCancle;

    private TextView tvTitle;
    private String title;
    /**
     * Has effect only if called before onCreateView, the one place the title is applied. A null or
     * empty title keeps the layout's text.
     */
    public void setTitle(String title){
        this.title=title;

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_bottom_dialog_with_close, null);
        btnCancle = (ImageButton) view.findViewById(R.id.btnCancel);
        LinearLayout lytContent = (LinearLayout) view.findViewById(R.id.lytContent);
        lytContent.addView(createDialogContentView(inflater));
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        if(!TextUtils.isEmpty(title)){
            tvTitle.setText(title);
        }
        // A cancel listener already set through the base class is kept. Otherwise the close button
        // simply dismisses the dialog.
        if (mCancelBtnListener == null) {
            mCancelBtnListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GoodsServerListFragment.this.dismiss();
                }
            };
        }

        btnCancle.setOnClickListener(mCancelBtnListener);
        return view;
    }
    /**
     * A null or empty list leaves the current beanList unchanged, while a non-empty one replaces
     * it item by item. The listener is always replaced, even by null, and returning this allows
     * chained calls.
     */
    public IOSAlertListFragment setActionBeanList(AdapterView.OnItemClickListener listener, List<GoodsDetail.ServerListBean>list) {
        this.mActionClickedListener = listener;
        if (list!=null&&list.size()>0) {

            beanList.clear();

            for (GoodsDetail.ServerListBean action : list) {
                beanList.add(action);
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
            // The saved list was stored as an ArrayList, so this unchecked cast matches it.
            // mActionClickedListener is whatever the base class holds at this point.
            setActionBeanList(mActionClickedListener, (List<GoodsDetail.ServerListBean>) savedInstanceState.getSerializable("beanList"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        // Copying into a new ArrayList gives putSerializable a serializable list object.
        outState.putSerializable("beanList", new ArrayList<>(beanList));
    }

    @Override
    public View createDialogContentView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.fragment_goods_listview, null);
        this.mListView = (ListView) view.findViewById(R.id.listview);
        // An empty list throws here, so callers must give setActionBeanList at least one service
        // before showing the dialog.
        if (beanList==null||beanList.size()<=0) {
            throw new RuntimeException("操作列表不可以为空");

        } else{
            ListViewAdapter adapter=new ListViewAdapter(beanList);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(this.mActionClickedListener);
            // With more than four services the list height is fixed at 300dp so the list scrolls
            // inside it. With four or fewer the layout's own height is kept.
            if (beanList.size()>4) {
                LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                margin.height = DimensionUtil.dip2px(getContext(), 300);

            }

        }

        return view;
    }


    public class ListViewAdapter extends BaseAdapter {
        private List<GoodsDetail.ServerListBean>dataList=new ArrayList<>();

        public ListViewAdapter(List<GoodsDetail.ServerListBean> dataList) {
            this.dataList = dataList;
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows.
            return dataList==null?0:dataList.size();
        }

        @Override
        public GoodsDetail.ServerListBean getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; clicks are told apart by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh listitem_goods_server row on each call and fills its name and
            // description from the item at this position.
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_goods_server, null);
            TextView tvName= (TextView) view.findViewById(R.id.tvName);
            TextView tvDescription= (TextView) view.findViewById(R.id.tvDescription);
            tvName.setText(getItem(position).getTitle());
            tvDescription.setText(getItem(position).getDescript());
            return view;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(this.mCanCanceledOutside);
        // 设置宽度为屏宽
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = getDialog().getWindow();
            // Width and mHeight set here apply only when mHasMargin is true. The setLayout call
            // below then replaces them, so the final window is always full width with wrapped
            // height.
            if (this.mHasMargin && window != null) {
                Display display = window.getWindowManager().getDefaultDisplay();
                mWidth = display.getWidth();
                window.setLayout(mWidth, this.mHeight);
            }
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


        setGravity(this.mGravity);
    }
}
