/*
 * RelativeLayout that shows one goods attribute: a name label and a FlowRadioGroup of the
 * attribute's possible values. setData stores the attribute bean, passes its value list to the
 * group and listens for checks. A check records its position in mSelectedPosition and forwards a
 * bare onCheckedChange to the outer listener. getSelectValueBean and getSelectedAttr then map that
 * position back into the stored value list.
 */
package com.briraria.buy.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.briraria.buy.R;
import com.briraria.buy.shop.module.GoodsDetail;

import java.util.List;

/**
 * 类描述：单个商品属性VIew
 */
public class GoodsAttributeView extends RelativeLayout {
    @Bind(R.id.fl_goods_attribute)
    FlowRadioGroup flowRadioGroup;
    @Bind(R.id.tv_attribute_name)
    TextView mTvAttrName;

    private OnCheckedChangedListener onCheckedChangedListener;

    public GoodsAttributeView(Context context) {
        super(context);
        init(context);
    }

    public GoodsAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsAttributeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * -1 means no value has been chosen yet; it is set only from the group's callback.
     */
    private  int mSelectedPosition=-1;
    private GoodsDetail.GoodsAttrListBean goodsAttrListBean;

    private void init(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shop_goods_attribute,this);
        // Fills the @Bind fields from the inflated layout, so flowRadioGroup and mTvAttrName are
        // usable after any constructor.
        ButterKnife.bind(this,view);
    }

    public void setData(GoodsDetail.GoodsAttrListBean goodsAttrListBean){
        this.goodsAttrListBean=goodsAttrListBean;
        // A null bean clears the label but leaves the group's values alone.
        mTvAttrName.setText(goodsAttrListBean!=null?goodsAttrListBean.getAttr_name():null);
        // The group receives values only when the list is non-null; the attribute id and name are
        // passed along with them.
        if(goodsAttrListBean!=null&&goodsAttrListBean.getValue_list()!=null){
            List<GoodsDetail.GoodsAttrListBean.ValueListBean> dataList=goodsAttrListBean.getValue_list();
            flowRadioGroup.addData(dataList,goodsAttrListBean.getId(),goodsAttrListBean.getAttr_name());
            flowRadioGroup.addOnCheckedChangedListener(new FlowRadioGroup.OnFRGCheckedChangedListener() {
                @Override
                public void onCheckedChanged(RadioButton radioButton, int position) {
                    // The outer listener is told only that something changed; it reads the choice
                    // back through getSelectedAttr.
                    mSelectedPosition=position;
                    if(onCheckedChangedListener!=null){
                        onCheckedChangedListener.onCheckedChange();
                    }
                }
            });
        }
    }

    public GoodsDetail.GoodsAttrListBean getData(){
        return this.goodsAttrListBean;
    }
    /**
     * Returns null when nothing is selected or the position is not within the current value
     * list.
     */
    public  GoodsDetail.GoodsAttrListBean.ValueListBean getSelectValueBean(){
        if(mSelectedPosition>=0&&goodsAttrListBean!=null&&goodsAttrListBean.getValue_list()!=null&&mSelectedPosition<goodsAttrListBean.getValue_list().size()){
            return   goodsAttrListBean.getValue_list().get(mSelectedPosition);
        }
        return null;
    }

    /**
     * 获取已选择的属性值
     * @return
     */
    public  GoodsDetail.GoodsAttrListBean.ValueListBean getSelectedAttr(){
        // Uses the same bounds check as getSelectValueBean: position 2 with a three-item list
        // returns the third value, while position 3 returns null.
        if(mSelectedPosition>=0&&goodsAttrListBean!=null&&goodsAttrListBean.getValue_list()!=null&&mSelectedPosition<goodsAttrListBean.getValue_list().size()){
            return   goodsAttrListBean.getValue_list().get(mSelectedPosition);
        }
        return null;
    }

    /**
     * Can be set before or after setData, because the group callback reads this field only when it
     * fires.
     */
    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }

    public interface OnCheckedChangedListener {
        void onCheckedChange();
    }
}
