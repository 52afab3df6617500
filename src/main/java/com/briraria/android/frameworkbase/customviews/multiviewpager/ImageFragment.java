package com.briraria.android.frameworkbase.customviews.multiviewpager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.briraria.android.frameworkbase.R;
import com.briraria.android.frameworkbase.imageloader.ImageLoader;

/**
 * TIP : 对于使用fragment做容器的,使用v4的包中的fragment
 * Sample用来生成多图滚动的fragment图片
 */
public class ImageFragment extends Fragment {
    
    /**图片的链接*/
    static final String GET_PHOTO_DATA = "GetPhotoData";
    /**本地图片的文件地址*/
    static final String GET_FILE_PATH = "GetFilePath";
    private ImageView ivImage;
    /**要显示的图片的链接*/
    private String mUrl = null;
    
    /** 用于返回的布局 */
    private View mContentView = null;
    
    public ImageFragment() {
        
    }
    
    /**
     * New instance image fragment.
     * 如果不需要进行本地相机进行拍摄的,直接使用这个
     * @param photoData 网络图片的地址
     * @return the image fragment
     */
    public static ImageFragment newInstance(String photoData) {
        // An empty filePath means no local image, so only photoData is used.
        return newInstance(photoData, "");
    }
    
    /**
     * New instance image fragment.
     *
     * @param photoData 网络图片的地址
     * @param filePath 本地图片的文件地址
     * @return the image fragment
     */
    public static ImageFragment newInstance(String photoData, String filePath) {
        // Both photoData and filePath are stored in the arguments.
        Bundle args = new Bundle();
        ImageFragment ret = new ImageFragment();
        args.putString(GET_PHOTO_DATA, photoData);
        args.putString(GET_FILE_PATH, filePath);
        //将地址传入
        ret.setArguments(args);
        return ret;
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated with a null parent, so the root's layout params from frag_image are
        // not applied. The container passed in is not used.
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.frag_image, null);
        initView(mContentView);
        return mContentView;
    }
    
    protected void initView(View contentView) {
        ivImage = (ImageView) contentView.findViewById(R.id.iv_image);
        // If no arguments were set, mUrl stays null and the load below still runs with a null URL,
        // after a warning is logged.
        if (getArguments() != null) {
            mUrl = getArguments().getString(GET_PHOTO_DATA);
            String filePath = getArguments().getString(GET_FILE_PATH);
            if (filePath != null && filePath.length() > 0) {
                mUrl = filePath;
            }
        } else {
            Log.w("ImageFragment", "Data Not Put");
        }
        ImageLoader.with(getContext()).load(mUrl).into(ivImage).start();
    }
}
