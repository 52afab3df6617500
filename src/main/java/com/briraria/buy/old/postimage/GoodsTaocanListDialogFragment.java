/*
 * Shows a goods item's packages in a bottom dialog. Each row has the package name, a goods-count
 * line and a horizontal strip of the package's goods cover images. The flow matches the services
 * dialog: setTitle and setActionBeanList are called before showing, and onCreateView builds the
 * frame around createDialogContentView. onSaveInstanceState and onCreate restore the title and
 * packages after re-creation, and onActivityCreated sizes the window. Unlike the services dialog,
 * an empty package list is accepted and shows an empty list. Taps on a row's image strip reach the
 * same item listener as row taps.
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
import com.briraria.buy.old.common.HorizantalImageLayout;
import com.briraria.buy.shop.module.GoodsDetail;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GoodsTaocanListDialogFragment extends IOSAlertListFragment {
    private ImageButton btnCancle;
    private TextView tvTitle;
    private String title;
    /**
     * Filled only by setActionBeanList, which copies the entries from the caller's list.
     */
    List<GoodsDetail.PackageListBean> beanList=new ArrayList<>();

    public GoodsTaocanListDialogFragment(){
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
        lytContent.addView(createDialogContentView(inflater));
        tvTitle = (TextView)view.findViewById(R.id.tvTitle);
        // The layout's own title text stays when no title has been set.
        if(!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        // An existing cancel listener is kept; otherwise the close button dismisses the dialog.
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
     * The listener is replaced unconditionally. Null or empty lists leave the current packages in
     * place. Returns this for chaining.
     */
    public IOSAlertListFragment setActionBeanList(AdapterView.OnItemClickListener
                                                          actionClickedListener, List<GoodsDetail.PackageListBean> beanList) {
        mActionClickedListener = actionClickedListener;
        if(beanList!=null&&beanList.size()>0){
            this.beanList.clear();
            for(GoodsDetail.PackageListBean action:beanList){
                this.beanList.add(action);
            }
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog re-created by rotation or process restore gets back its title and the packages
        // it showed; the caller's listener cannot be saved, so it stays unset.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            // Reads back the ArrayList written by onSaveInstanceState.
            setActionBeanList(mActionClickedListener, (List<GoodsDetail.PackageListBean>) savedInstanceState.getSerializable("beanList"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        // Copied into an ArrayList so the Bundle gets a Serializable object; each package bean
        // must also be serializable.
        outState.putSerializable("beanList", new ArrayList<>(beanList));
    }

    @Override
    public View createDialogContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_goods_listview, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        // With no packages, neither an adapter nor a listener is set, and the list simply stays
        // empty.
        if(beanList!=null&&beanList.size()>0) {
            mListView.setAdapter(new ListViewAdapter(beanList));
            mListView.setOnItemClickListener(mActionClickedListener);
        }
        // Package rows are taller, so the cap starts sooner than in the services dialog. Three or
        // more packages fix the list at 300 dp and make it scroll, while one or two keep the
        // layout's height.
        if(beanList.size()>2){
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
            if (mHasMargin && window != null) {
                Display d = window.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
                mWidth = d.getWidth();// 设置宽度
                window.setLayout(mWidth, mHeight);
            }
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Positions the window using mGravity after the window has been sized.
        setGravity(mGravity);
    }


    /**
     * Works on the fragment's beanList itself, one row per package.
     */
    public class ListViewAdapter extends BaseAdapter{
        private List<GoodsDetail.PackageListBean> dataList=new ArrayList<>();

        public ListViewAdapter(List<GoodsDetail.PackageListBean> dataList){
            this.dataList=dataList;
        }

        @Override
        public int getCount() {
            return (dataList==null? 0:dataList.size());
        }

        @Override
        public GoodsDetail.PackageListBean getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Row taps report id 0 and image-strip taps report id -1, which lets the listener tell
            // the two apart.
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh row on every call and needs the fragment to be attached for
            // getActivity().
            View view= getActivity().getLayoutInflater().inflate(R.layout.listitem_goods_taocan,null);
            HorizantalImageLayout imageLayout=(HorizantalImageLayout)view.findViewById(R.id.lytImageContainer);
            TextView tvTotal=(TextView)view.findViewById(R.id.tvTotal);
            TextView tvDescription=(TextView)view.findViewById(R.id.tvDescription);
            TextView tvName=(TextView)view.findViewById(R.id.tvName);
            GoodsDetail.PackageListBean bean = getItem(position);
            // The package's goods count is formatted into the goods_taocan_total string resource.
            tvTotal.setText(String.format(getString(R.string.goods_taocan_total),bean.getGoods_num()));
            tvName.setText(bean.getName());
            // Tells the strip which layout and image view to use for each image; this is set
            // before any image is added.
            imageLayout.setImageLayoutRes(R.layout.item_goods_taocan_image,R.id.ivIcon2);
            // A package with a null or empty goods list gets an empty strip.
            if(bean.getGoods_list()!=null&&bean.getGoods_list().size()>0){
                for(GoodsDetail.PackageListBean.GoodsListBean listbean:bean.getGoods_list()){
                    imageLayout.addImage(listbean.getGoods_cover());
                }
            }
            // Taps on the image strip are sent on to the list's item listener with id -1, since
            // the strip can take the touch instead of the row. A re-created dialog has no listener,
            // so the tap then does nothing, as a row tap does.
            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mActionClickedListener!=null) {
                        // The view passed on is getView's convertView, which can be null, not the
                        // row built here. Listeners should rely on position.
                        mActionClickedListener.onItemClick((AdapterView)parent,convertView,position,-1);
                    }
                }
            });
            return view;
        }
    }

}
