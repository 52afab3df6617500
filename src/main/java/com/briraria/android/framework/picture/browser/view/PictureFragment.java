/*
 * Shows one image in a zoomable PhotoView and can save the displayed bitmap to a directory.
 * newInstance puts the image source and save directory into the arguments bundle, createDataView
 * reads them back and starts the ImageLoader request, and saveBitmap writes whatever drawable is
 * currently shown. createDataView must run before saveBitmap, and setImp must be called before a
 * save succeeds, because the success path calls the listener.
 */
package com.briraria.android.framework.picture.browser.view;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.briraria.android.baseuicomponent.fragment.BaseFragment;
import com.briraria.android.framework.R;
import com.briraria.android.frameworkbase.imageloader.ImageLoader;
import com.briraria.android.frameworkbase.utils.BitmapUtil;

import uk.co.senab.photoview.PhotoView;

public class  PictureFragment extends BaseFragment {
    private PhotoView mPvPhoto;
    /**
     * Stays null until createDataView reads it from the arguments.
     */
    private String mSavePath =null  ;
    private SaveImpl imp;
    public void  setImp(SaveImpl imp){
        this.imp = imp;
    }
    /**
     * Passes an empty save path, so a later save targets "" + "/aaaaa.png", which is "/aaaaa.png".
     */
    public static PictureFragment newInstance(String photo) {
        return newInstance(photo,"");
    }

    public static PictureFragment newInstance(String photo, String savePath) {
        final Bundle args = new Bundle();
        PictureFragment frag = new PictureFragment();
        args.putString("photo", photo);
        args.putString("filepath", savePath);
        frag.setArguments(args);
        return frag;
    }


    @Override
    public View createDataView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_photo, null);
        mPvPhoto = (PhotoView) view.findViewById(R.id.pv_photo);

        // Without arguments nothing is loaded and mSavePath stays null.
        if (getArguments() != null) {
            String photo = getArguments().getString("photo");
            mSavePath = getArguments().getString("filepath");
            ImageLoader.with(getContext())
                    .load(photo)
                    .into(mPvPhoto)
                    .start();
        }
        return view;
    }




    public void saveBitmap(){
       // The cast only holds when the drawable came from Glide as a BitmapDrawable. Any other
       // drawable, or none, is reported as a failed save.
       if (!(mPvPhoto.getDrawable() instanceof BitmapDrawable)) {
           Toast.makeText(getContext(),"保存失败",Toast.LENGTH_SHORT).show();
           return;
       }
       Bitmap bitmap = ((BitmapDrawable)mPvPhoto.getDrawable()).getBitmap();
        Log.d("PictureFragment",mSavePath+"/aaaaa.png");
       // The file name is fixed, so each save to the same directory reuses one name; for example,
       // savePath "/sdcard/pics" gives "/sdcard/pics/aaaaa.png".
       boolean succ =  BitmapUtil.saveBitmap(bitmap,mSavePath+"/aaaaa.png",true);
        if(succ){
            Toast.makeText(getContext(),"保存成功",Toast.LENGTH_SHORT).show();
            // The listener receives the directory, not the full file path.
            imp.saveFileSuccess(mSavePath);
        }else{
            Toast.makeText(getContext(),"保存失败",Toast.LENGTH_SHORT).show();
        }
    }

   /**
    * Callback told of a successful save.
    */
   public interface SaveImpl{
        void saveFileSuccess(String path) ;
    }
}
