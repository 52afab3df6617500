package org.dalmemex.view.adapter;

import android.view.View;

/**
 * 用来管理项目视图的类
 */

public class ViewHolder {
    public View itemView;
    public ViewHolder(View view) {
        itemView  = view;
        // Called from the constructor, so subclass fields are not initialised yet when an override
        // runs; itemView is already set.
        bindView();
    }


    /**
     * 通过ID找到对应的View
     *
     * @param resId 资源id
     * @param <T>   返回的View类型
     * @return 返回对应的View类型对象
     */
    protected <T extends View> T findViewById(int resId) {
        return itemView.findViewById(resId);
    }

    protected void bindView(){

    }

}
