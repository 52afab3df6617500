/*
 * Shows a dialog that lists goods packages, each row giving the package name, its goods count and
 * a strip of cover images. Before showing it, the caller passes an item-click listener and the
 * packages to setActionBeanList, and may set a title. onCreateView inflates a frame with a close
 * button, then createDialogContentView fills it with a list backed by this fragment's own copy of
 * the packages. The title and packages survive re-creation through onSaveInstanceState and
 * onCreate. onActivityCreated then stretches the window to full width with a transparent
 * background.
 */
package com.briraria.buy.community;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
    /**
     * Optional; when null or empty, the title view keeps whatever text the layout gives it.
     */
    private  String title;

    public void setTitle(String title) {
        this.title = title;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_bottom_dialog_with_close, null);


        btnCancle = (ImageButton) view.findViewById(R.id.btnCancel);
        LinearLayout lytContent = (LinearLayout) view.findViewById(R.id.lytContent);
        lytContent.addView(createDialogContentView(inflater));

        tvTitle = (TextView) view.findViewById(R.id.tvTitle);

        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }

        // Default cancel action: close the dialog
        if (mCancelBtnListener == null) {
            // Installed only when no cancel listener was supplied beforehand, so a caller's own
            // listener takes precedence.
            mCancelBtnListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            };
        }
        btnCancle.setOnClickListener(mCancelBtnListener);
        return view;
    }

    /**
     * The fragment's own copy of the packages, which the list adapter reads; filled by
     * setActionBeanList or restored in onCreate.
     */
    List<GoodsDetail.PackageListBean> beanList = new ArrayList<>();

    /**
     * The listener is always replaced, but the list only when the input has items: passing null or
     * an empty list keeps the packages already held. Elements are copied, so later changes to the
     * caller's list do not reach the dialog.
     */
    public IOSAlertListFragment setActionBeanList(AdapterView.OnItemClickListener listener, List<GoodsDetail.PackageListBean> beanList) {
        mActionClickedListener = listener;
        if (beanList != null && beanList.size() > 0) {
            this.beanList.clear();
            for (GoodsDetail.PackageListBean action : beanList) {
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
            setActionBeanList(mActionClickedListener, (List<GoodsDetail.PackageListBean>) savedInstanceState.getSerializable("beanList"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        // Copied into a fresh ArrayList so the bundle stores a serializable list type that
        // onCreate can read back and cast.
        outState.putSerializable("beanList", new ArrayList<>(beanList));
    }

    @Override
    public View createDialogContentView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.fragment_goods_listview, null);
        mListView = (ListView) view.findViewById(R.id.listview);
        // The list must hold at least one package by the time the view is built, or the exception
        // below is thrown from onCreateView.
        if (beanList != null && beanList.size() > 0) {
            mListView.setAdapter(new ListViewAdapter(beanList));
            mListView.setOnItemClickListener(mActionClickedListener);
            // With three or more packages, the list height is capped at 300 dp, converted to
            // pixels, and the rows scroll inside it. With one or two, the layout's own height is
            // kept. The cast expects the list view's parent to be a LinearLayout.
            if (beanList.size() > 2) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mListView.getLayoutParams();
                layoutParams.height = DimensionUtil.dip2px(getContext(), 300);
            }


        } else {
            throw new RuntimeException("操作列表不可以为空");
        }

        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The outside-touch, margin, size and gravity values come from the base class and are
        // applied once the dialog exists.
        getDialog().setCanceledOnTouchOutside(mCanCanceledOutside);

        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            Window window = getDialog().getWindow();
            if (mHasMargin && window != null) {
                Display display = window.getWindowManager().getDefaultDisplay();
                mWidth = display.getWidth();
                window.setLayout(mWidth, mHeight);
            }

            // Runs after the margin branch, so the width ends as MATCH_PARENT with the height
            // wrapping its content. The transparent background lets the inflated layout draw its
            // own corners and edges.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        setGravity(mGravity);
    }


    public class ListViewAdapter extends BaseAdapter {

        private List<GoodsDetail.PackageListBean> dataList = new ArrayList<>();


        public ListViewAdapter(List<GoodsDetail.PackageListBean> dataList) {
            this.dataList = dataList;
        }


        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public GoodsDetail.PackageListBean getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Each call inflates a fresh row rather than reusing convertView.
            View view = getActivity().getLayoutInflater().inflate(R.layout.listitem_goods_taocan, null);
            HorizantalImageLayout imageLayout = (HorizantalImageLayout) view.findViewById(R.id.lytImageContainer);
            TextView tvTotal = (TextView) view.findViewById(R.id.tvTotal);
            TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
            TextView tvName = (TextView) view.findViewById(R.id.tvName);

            GoodsDetail.PackageListBean bean = getItem(position);
            // Fills the formatted total string with the package's goods count.
            tvTotal.setText(String.format(getString(R.string.goods_taocan_total), bean.getGoods_num()));
            tvName.setText(bean.getName());

            // The image and view ids must be set before images are added to the strip.
            imageLayout.setImageLayoutRes(R.layout.item_goods_taocan_image, R.id.ivIcon2);
            // A package with a null or empty goods list shows an empty image strip.
            if (bean.getGoods_list() != null && bean.getGoods_list().size() > 0) {
                for (GoodsDetail.PackageListBean.GoodsListBean listbean : bean.getGoods_list()) {
                    imageLayout.addImage(listbean.getGoods_cover());
                }
            }

            imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("temp", "getView: ");
                    if (mActionClickedListener != null) {
                        // Taps on the image strip are forwarded to the same item listener as row
                        // taps, with the row's position and an id of -1. Nothing happens if no
                        // listener was set, for example after the dialog was restored.
                        mActionClickedListener.onItemClick((AdapterView<?>) parent, convertView, position, -1);
                    }
                }
            });
            return view;
        }
    }
}
