/*
 * Lets the user pick images and shows them as square tiles in a wrapping FlexboxLayout, with an
 * extra add tile at the end. PictureChooseHelper handles picking: the add tile is registered with
 * it, and activity and permission results are forwarded to it. Chosen URLs come back through its
 * success listener, which appends them and redraws. The helper's maxPicForChoose is lowered by
 * each batch that is added and raised by one for each image deleted. Every change rebuilds all
 * tiles through the inner Adapter.
 */
package com.briraria.buy.old.postimage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.briraria.android.frameworkbase.utils.DimensionUtil;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.buy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户选择上传图片的fragment
 */
public class PickPictureFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback  {
    /**
     * Created in onCreateView, so setMaxPic, onActivityResult and onRequestPermissionsResult need
     * the view to have been created first.
     */
    PictureChooseHelper pictureChooseHelper;
    FlexboxLayout flxContainer;
    /**
     * Exists from construction with an empty list, so getPicSize and getSelectedPictureUrls work
     * before the view is created.
     */
    Adapter adapter =new Adapter();

    public PickPictureFragment() {
        // Required empty public constructor
    }

    public static PickPictureFragment newInstance() {
        PickPictureFragment fragment = new PickPictureFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    /**
     * Counts images only, without the add tile. For example, three images give 3 although four
     * tiles are shown.
     */
    public int getPicSize() {
        return adapter.dataList == null ? 0 : adapter.dataList.size();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.ric_fragment_pick_picture, container, false);
        flxContainer = (FlexboxLayout) view.findViewById(R.id.flxContainer);


        pictureChooseHelper=new PictureChooseHelper(this, new PictureChooseHelper.OnPictureReturnSuccessListener() {
            @Override
            public void OnPictureReturnSuccess(View srcView, String... urls) {
                Log.e("urls.length", urls.length + "");
                if (urls != null && urls.length > 0) {
                    if (adapter.dataList == null) {
                        adapter.dataList = new ArrayList<>();
                    }
                    for (String url : urls) {
                        Log.e("urlurl", url + "");
                        adapter.dataList.add(url);
                    }
                    adapter.notifyDataChange();
                    // Lowers the helper's limit by the size of this batch. For example, a limit of
                    // 9 and a batch of 3 leave 6.
                    setMaxPic(pictureChooseHelper.maxPicForChoose - urls.length);

                }
            }
            }, new PictureChooseHelper.OnPictureReturnFailureListener() {
                @Override
                public void OnPictureReturnFailure(View srcView, Throwable t, int errorNo, String strMsg) {
                    EasyToast.showToast(getActivity(),"图片上传失败！");
                }
            }
        ,9);
        // This call draws the first tiles, only the add tile when the list is empty. It must come
        // after the helper is created, because drawing the add tile registers it with the helper.
        adapter.setTargetView(getContext(),flxContainer);

        return view;
    }

    public void setMaxPic(int size){
        pictureChooseHelper.setMaxPic(size);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the helper so it can finish a pick and call the success or
        // failure listener.
        pictureChooseHelper.onActivityResult( requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The helper handles the result before the Fragment default runs.
        pictureChooseHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Returns the adapter's live list, not a copy.
     */
    public List<String> getSelectedPictureUrls(){
        return adapter.dataList();
    }

    /**
     * The given list becomes the adapter's own list and is redrawn at once. It must be mutable for
     * delete and add to work. A null list shows only the add tile.
     */
    public void setPics(List<String> pics){
        adapter.dataList=pics;
        adapter.notifyDataChange();
    }


    /**
     * Not an Android adapter: it builds every tile by hand into flexContainer, and setTargetView
     * must be called before any redraw.
     */
    public class Adapter{
        List<String> dataList= new ArrayList<>();

        public static final int TYPE_ADD = 0 ;
        public static final int TYPE_IMG = 1 ;
        public Context context;
        public FlexboxLayout flexContainer;

        public void setTargetView(Context context, FlexboxLayout layout){
            this.context=context;
            this.flexContainer=layout;
            notifyDataChange();
        }

        /**
         * Each call removes all tiles and inflates them again, so positions captured in click
         * listeners always match the current list.
         */
        void notifyDataChange(){
            flexContainer.removeAllViews();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService ( Context. LAYOUT_INFLATER_SERVICE) ;
            int count=getCount();
            for(int i=0;i<count;i++){
                View view=getView(inflater,i);
                flexContainer.addView(view);
            }
        }

        // one extra slot at the end for the "add" button
        int getCount(){
            // Null data still yields 1, the add tile alone.
            return dataList==null?1:dataList.size()+1;
        }


        /**
         * The position just past the last image is the add tile. For example, with two images,
         * positions 0 and 1 are images and position 2 is the add tile.
         */
        int getType(int posi) {
            if (dataList==null||dataList.size()==posi) {
                return TYPE_ADD ;
            } else {
                return TYPE_IMG ;
            }
        }

        View getView(LayoutInflater inflater, final int posi) {
            // Screen width minus 16 dp, split into five equal square tiles per row. For example, a
            // 360 dp screen gives 344 dp, so each tile is about 68.8 dp.
            float defWidthDip = DimensionUtil.getScreenWidthDip() - 16;
            int defWidth = DimensionUtil.dip2px(context, defWidthDip) / 5;
            int defHeight = defWidth ;
            View itemView =null ;

            if (getType(posi) == TYPE_ADD) {
                itemView = inflater.inflate(R.layout.ric_grid_item_release_image_content, null);
                // The add tile shows no delete button and is registered with the helper as the
                // control that starts picking.
                itemView.findViewById(R.id.btnDelete).setVisibility(View.GONE);
                itemView.setLayoutParams(new FlexboxLayout.LayoutParams(defWidth, defHeight));
                pictureChooseHelper.addTargetView(itemView);
            } else {
                itemView = inflater.inflate(R.layout.ric_grid_item_release_image_content, null);
                itemView.setLayoutParams(new FlexboxLayout.LayoutParams(defWidth, defHeight));
                ImageView imageView = (ImageView) itemView.findViewById(R.id.ivImage);
                // Glide loads the image from the URL into the tile.
                Glide.with(context).load(dataList.get(posi)).into(imageView);
                ImageButton btn = (ImageButton) itemView.findViewById(R.id.btnDelete);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The captured position stays valid because any change rebuilds every
                        // tile.
                        delete(posi);
                    }
                });
            }
            return itemView ;
        }


        /**
         * Removes the image, gives the helper back one slot of its limit, then redraws.
         */
        void delete(int posi){
            dataList.remove(posi);
            pictureChooseHelper.setMaxPic(pictureChooseHelper.maxPicForChoose+1);
            notifyDataChange();
        }

        /**
         * Appends and redraws without changing the helper's limit.
         */
        void add(String url){
            dataList.add(url);
            notifyDataChange();
        }

        List<String> dataList(){
            return dataList;
        }
    }

}
