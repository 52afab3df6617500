/*
 * Drives a grid of chosen images for an Activity or Fragment host. The grid shows the images
 * followed by an add cell, the add cell offers camera or album, and tapping an image opens a
 * preview. Each route launches a screen through the Flight router with request code 1 (camera), 2
 * (album) or 3 (preview), the first two only after a permission grant. The host must pass its
 * permission and activity results to onRequestPermissionsResult and onActivityResult, using
 * isPermissionRequest and isActivityResult to route those codes. Those results then add to or
 * replace the adapter's list.
 */
package com.briraria.buy.view.appwidget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dalmemex.imagepicker.model.LocalMedia;
import com.dalmemex.imagepicker.util.MediaFileManager;
import org.utils.base.collection.CollectionUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.GlobalToast;
import com.briraria.buy.view.dialog.DialogFactory;
import com.briraria.buy.view.dialog.DialogInterface;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dalmemex.flight.Flight;
import org.dalmemex.flight.RequestManager;
import org.dalmemex.view.SimpleGridView;
import org.dalmemex.view.adapter.ViewHolder;
import org.utils.base.PermissionUtils;
import org.utils.base.view.Dimens;

/**
 * 选择图片大图Controller
 */
public class PictureSelectorController {
    private PictureSelectorAdapter mAdapter;
    private RequestManager launcherRequestManager;
    /**
     * Either an Activity or a support Fragment; requestPermission and getContext branch on its
     * type.
     */
    private Object host;

    /**
     * File the camera is told to write to. It is kept from the camera launch until the result, so
     * it can be added on success.
     */
    private LocalMedia tempCamera;
    private final int maxSize;

    public PictureSelectorController(Activity activity, SimpleGridView simpleGridView, int maxSize) {
        this.maxSize = maxSize;
        // host is set before init because the adapter constructor reads getContext, which depends
        // on it.
        this.host = activity;
        init(simpleGridView);
        launcherRequestManager = Flight.with(activity);
    }

    public PictureSelectorController(Fragment fragment, SimpleGridView simpleGridView, int maxSize) {
        this.maxSize = maxSize;
        this.host = fragment;
        init(simpleGridView);
        launcherRequestManager = Flight.with(fragment);
    }




    private void init(SimpleGridView simpleGridView) {
        mAdapter = new PictureSelectorAdapter(this, maxSize);


        simpleGridView.setAdapter(mAdapter);
        mAdapter.setOnImageItemClickListener(new OnImageItemClickListener() {
            @Override
            public void onAddClick() {
                // Sheet row 0 is take photo and row 1 is pick from album. A row only requests
                // permissions; the launch happens once the host passes the grant back.
                new DialogFactory.SheetBuilder(getContext())
                        .addActionArray(new String[]{getContext().getString(R.string.take_photo), getContext().getString(R.string.select_picture_from_album)})
                        .setOnItemClickListener(new DialogInterface.OnItemClickListener() {
                            @Override
                            public void onItemClick(DialogInterface dialog, int position) {
                                if (position == 0) {
                                    requestPermission(1, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                } else if (position == 1) {
                                    requestPermission(2, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                }
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

            @Override
            public void onImageItemClick(int position) {
                // The current list goes in as both the selected and the full set, and maxSelectNum
                // equals its size, so the preview can drop images but not add any. Its result
                // comes back under code 3.
                launcherRequestManager.path("/app/imageActionPreview")
                        .withSerializable("select", (Serializable) mAdapter.getList())
                        .withSerializable("all", (Serializable) mAdapter.getList())
                        .withInt("maxSelectNum", mAdapter.getList().size())
                        .withInt("startPosition", position)
                        .out(3);
            }
        });
    }

    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionUtils.isGranted(permissions, grantResults)) {
                // The file is created before launch and its content uri is handed to the camera,
                // so the photo is written to the path recorded in tempCamera.
                File file = MediaFileManager.createImageFile(getContext());
                String path = file.getAbsolutePath();
                tempCamera = new LocalMedia(path);
                launcherRequestManager.path("/system/takepicture")
                        .withParcelable("uri", MediaFileManager.createMediaUri(getContext(), file))
                        .out(1);
            } else {
                GlobalToast.show(R.string.msg_failure_launch_camera);
            }
        } else if (requestCode == 2) {
            if (PermissionUtils.isGranted(permissions, grantResults)) {
                // Asks only for the free slots: with maxSize 9 and 4 images already chosen, the
                // picker allows 5.
                launcherRequestManager.path("/app/imagepicker")
                        .withInt("maxNum", maxSize - mAdapter.getList().size())
                        .withBoolean("showCamera", false)
                        .withBoolean("enableCrop", false)
                        .out(2);
            } else {
                GlobalToast.show(R.string.msg_failure_launch_imagepicker);
            }
        }
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Camera success is the platform RESULT_OK, while the picker and the preview report
        // success with 200. Any other code or result leaves the list unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            mAdapter.add(tempCamera);
        } else if (requestCode == 2 && resultCode == 200) {
            mAdapter.addAll((List) data.getSerializableExtra("imagePathList"));
        } else if (requestCode == 3 && resultCode == 200) {
            // Replaces the list with the preview's selection, so images removed in the preview
            // drop out of the grid.
            mAdapter.setList((List) data.getSerializableExtra("select"));
        }
    }

    /**
     * 请求权限
     */
    private void requestPermission(int requestCode, String... permissions) {
        // A host of neither type gets no permission request.
        if (host instanceof Activity) {
            PermissionUtils.requestPermission((Activity) host, requestCode, permissions);
        } else if (host instanceof Fragment) {
            PermissionUtils.requestPermission((Fragment) host, requestCode, permissions);
        }
    }

    Context getContext() {
        if (host instanceof Fragment) {
            return ((Fragment) host).getContext();
        }
        return (Context) host;
    }

    /**
     * Returns null rather than an empty list when nothing is chosen; otherwise it returns the
     * paths in grid order.
     */
    public List<String> getPicturePathList(){
        List<LocalMedia> mediaList = mAdapter.getList();
        if(CollectionUtils.sizeOf(mediaList) == 0){
            return null;
        }
        List<String> pathList = new ArrayList<>();
        for(LocalMedia localMedia:mediaList){
            pathList.add(localMedia.getPath());
        }
        return pathList;
    }

    public boolean isActivityResult(int requestCode){
        return requestCode == 1 || requestCode == 2 || requestCode == 3;
    }

    public boolean isPermissionRequest(int requestCode){
        return requestCode == 1 || requestCode == 2;
    }

    /**
     * 自定义Adapter
     */
    static class PictureSelectorAdapter extends SimpleGridView.Adapter<PictureSelectorAdapter.ImageHolder> {

        private OnImageItemClickListener onImageItemClickListener;
        /**
         * Starts empty and is replaced outright by setList.
         */
        private List<LocalMedia> list = new ArrayList<>();
        private LayoutInflater mInflater;
        private final int maxNumber;

        PictureSelectorAdapter(PictureSelectorController selectorController, int maxNumber) {
            this.mInflater = LayoutInflater.from(selectorController.getContext());
            this.maxNumber = maxNumber;
        }

        public void setOnImageItemClickListener(OnImageItemClickListener onImageItemClickListener) {
            this.onImageItemClickListener = onImageItemClickListener;
        }

        @Override
        public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ImageHolder(mInflater.inflate(R.layout.list_upload_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageHolder holder, final int position) {
            // Any position past the end of the list is the add cell; getCount allows at most one
            // such cell.
            if (position < CollectionUtils.sizeOf(list)) {
                Glide.with(mInflater.getContext())
                        .load(list.get(position).getPath())
                        .into(holder.ivImage);
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageItemClickListener != null) {
                            onImageItemClickListener.onImageItemClick(position);
                        }
                    }
                });
            } else {
                holder.ivImage.setImageResource(R.mipmap.ic_add_picture);
                holder.ivImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onImageItemClickListener != null) {
                            onImageItemClickListener.onAddClick();
                        }
                    }
                });
            }

        }


        public void addAll(List<LocalMedia> list) {
            this.list.addAll(list);
            notifySetChanged();
        }

        public void add(LocalMedia file) {
            list.add(file);
            notifySetChanged();
        }



        public void setList(List<LocalMedia> list) {
            this.list = list;
            notifySetChanged();
        }

        public List<LocalMedia> getList() {
            return list;
        }

        @Override
        public int getCount() {
            // Gives one cell per image plus the add cell until the limit is reached. With
            // maxNumber 9: no images gives 1 cell, 3 images give 4, and 9 images give 9 with no
            // add cell. A longer list is cut to 9 cells.
            int size = CollectionUtils.sizeOf(list);
            if (size == 0) {
                return 1;
            } else {
                return size < maxNumber ? size + 1 : maxNumber;
            }
        }

        @Override
        public void onAttachedToGridLayout(SimpleGridView gridView) {
            // Five columns; the layout manager below sizes each cell as a square so that five fit
            // across.
            gridView.setColumnCount(5);
            gridView.setLayoutManager(new SimpleGridView.LayoutManager() {
                @Override
                public GridLayout.LayoutParams generateItemLayoutParams(SimpleGridView gridView, int position) {
                    int rowPosition = position / gridView.getColumnCount();
                    int columnPosition = position % gridView.getColumnCount();
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams(GridLayout.spec(rowPosition), GridLayout.spec(columnPosition));
                    int spacing = gridView.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_normal);
                    // Screen width minus six gaps (one left of the first column and one right of
                    // each column), split five ways. Example: width 1080 and spacing 20 give (1080
                    // - 120) / 5 = 192 px per cell. The cast requires the inflater's context to be
                    // an Activity.
                    int itemWidth = Dimens.getPhoneScreenParam((Activity) mInflater.getContext())[0] - spacing * 6;
                    params.height = params.width = itemWidth / 5;
                    if (columnPosition == 0) {
                        params.leftMargin = spacing;
                    }
                    params.rightMargin = spacing;
                    params.topMargin = spacing;
                    // Every cell has a top margin, so only the last row also gets a bottom margin;
                    // this leaves a gap under the grid without doubling the gaps between rows.
                    if (rowPosition == getRowCount(gridView) - 1) {
                        params.bottomMargin = spacing;
                    }
                    return params;
                }
            });
        }

        /**
         * 自定义holder
         */
        static class ImageHolder extends ViewHolder {
            private ImageView ivImage;

            public ImageHolder(View itemView) {
                super(itemView);
                ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
            }
        }
    }

    /**
     * Callbacks from the grid cells to the controller, fired when the add cell or the image at a
     * position is tapped.
     */
    interface OnImageItemClickListener {
        /**
         * 添加按钮被点击
         */
        void onAddClick();

        /**
         * list_upload_image 被点击
         *
         * @param position 点击的位置
         */
        void onImageItemClick(int position);
    }
}
