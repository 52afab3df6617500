/*
 * Shows picked picture file paths in a grid, with a delete button on each picture and an add cell
 * at the end while fewer than the maximum are picked. Callers set the image loader, the maximum
 * and the listener, then call setupAdapter. Only after that do addPictures and the getters see
 * data, because the paths live in the adapter. Deleting happens inside the adapter, while tapping
 * the add cell only calls the listener; new paths come in through addPictures.
 */
package com.velnenia.uicore.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.uicore.R;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.image.RoundedCornerTransform;
import com.velnenia.uicore.layout.AdaptableGridLayoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.DensityUtils;
import org.dalmemex.widget.AdaptableViewGroup;

public class UploadPictureLayout extends AdaptableViewGroup {
    private int maxSelectNumber;
    private ImageLoader glideRequestManager;
    private PictureAdapter pictureAdapter;
    private OnPictureOperationListener operationListener;

    public UploadPictureLayout(Context context) {
        this(context, null);
    }

    public UploadPictureLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UploadPictureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passes the grid settings to the AdaptableGridLayoutManager builder: span count 5, ratio
        // 1, and the given spacing and padding values.
        setLayoutManager(new AdaptableGridLayoutManager.AdaptableLayoutBuilder(getContext())
                .spacing(15)
                .padding(15, 15, 10, 10)
                .ratio(1)
                .spanCount(5)
                .build()
        );
    }

    public void setGlideRequestManger(ImageLoader requestManager) {
        this.glideRequestManager = requestManager;
    }

    public void setMaxSelectNumber(int maxSelectNumber) {
        this.maxSelectNumber = maxSelectNumber;
    }

    public void setOnPictureOperationListener(OnPictureOperationListener listener) {
        this.operationListener = listener;
    }

    /**
     * Does nothing unless an image loader is set and the maximum is positive. The listener is
     * copied into the adapter here, so one set later is not seen until setupAdapter runs again. A
     * new call also replaces the adapter and with it the paths already added.
     */
    public void setupAdapter() {
        if (glideRequestManager != null && maxSelectNumber > 0) {
            PictureAdapter adapter = new PictureAdapter(glideRequestManager, maxSelectNumber, operationListener);
            this.pictureAdapter = adapter;
            setAdapter(adapter);
        }
    }

    public void addPictures(List<String> filePaths) {
        if (pictureAdapter != null) {
            // Before setupAdapter, the paths are dropped.
            pictureAdapter.addFilePaths(filePaths);
        }
    }

    public List<String> getPictureFilePathList() {
        if (pictureAdapter != null) {
            // Returns the adapter's own list object, not a copy, so the caller sees later
            // additions and deletions.
            return pictureAdapter.filePaths;
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Each path becomes a File object; the files themselves are not opened or checked here.
     */
    public List<File> getPictureFileList() {
        if (pictureAdapter != null) {
            List<String> list = pictureAdapter.filePaths;
            if (CollectionUtils.sizeOf(list) == 0) {
                return new ArrayList<>();
            }
            List<File> files = new ArrayList<>();
            for (String path : list) {
                files.add(new File(path));
            }
            return files;
        } else {
            return new ArrayList<>();
        }
    }

    private static class PictureAdapter extends Adapter<ItemHolder> {
        private int maxNumber;
        private List<String> filePaths = new ArrayList<>();
        private ImageLoader glideManager;
        private OnPictureOperationListener listener;

        PictureAdapter(ImageLoader glide, int number, OnPictureOperationListener listener) {
            glideManager = glide;
            maxNumber = number;
            this.listener = listener;
        }

        @Override
        public ItemHolder createViewHolder(ViewGroup parent, int viewType) {
            // View type 0 is a picture cell and any other type is the add cell, matching
            // getItemViewType.
            if (viewType == 0) {
                final PictureHolder holder = new PictureHolder(parent);
                holder.deleteButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so after earlier deletions it still
                        // points at this holder's current row. The full refresh brings the add
                        // cell back when the list was full.
                        filePaths.remove(holder.getPosition());
                        notifyDataSetChanged();
                    }
                });
                return holder;
            } else {
                final AddButtonHolder holder = new AddButtonHolder(new ImageView(parent.getContext()));
                holder.addButtonView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAddPictureClick();
                        }
                    }
                });
                return holder;
            }
        }

        void addFilePaths(List<String> paths) {
            filePaths.addAll(paths);
            notifyDataSetChanged();
        }

        @Override
        public void bindViewHolder(ItemHolder holder, int position) {
            if (holder instanceof PictureHolder) {
                // Only picture cells load an image. The position indexes filePaths directly
                // because the add cell, when present, is always last.
                glideManager.newRequest().load(new File(filePaths.get(position)))
                        .apply(new RequestOptions().transform(new RoundedCornerTransform(DensityUtils.dpToPixelOffset(holder.itemView.getContext(), 2.0F), 0)))
                        .into(((PictureHolder) holder).pictureImageView);
            }
        }

        // the last item is the add button unless the list is full
        @Override
        public int getItemViewType(int position) {
            if (isFull()) {
                return 0;
            } else {
                if (position == getItemCount() - 1) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }

        @Override
        public int getItemCount() {
            // The add cell is counted only while the path count differs from maxNumber. With
            // maxNumber 5, three paths give 4 items with the add cell at position 3, and five
            // paths give exactly 5 picture items.
            int size = CollectionUtils.sizeOf(filePaths);
            if (size == maxNumber) {
                return maxNumber;
            } else {
                return size + 1;
            }
        }

        private boolean isFull() {
            return CollectionUtils.sizeOf(filePaths) == maxNumber;
        }
    }

    static class PictureHolder extends ItemHolder {
        private ImageView pictureImageView;
        private ImageView deleteButton;

        PictureHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_upload_picture_item, parent, false));
            pictureImageView = (ImageView) itemView.findViewById(R.id.pictureImageView);
            deleteButton = (ImageView) itemView.findViewById(R.id.deleteButton);
        }
    }

    static class AddButtonHolder extends ItemHolder {
        private ImageView addButtonView;

        AddButtonHolder(ImageView addButton) {
            super(addButton);
            this.addButtonView = addButton;
            // MATCH_PARENT lets the add image fill whatever cell size the grid manager gives it.
            addButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addButtonView.setImageResource(R.drawable.ic_upload_picture_add);
        }
    }

    public interface OnPictureOperationListener {
        void onAddPictureClick();
    }


}
