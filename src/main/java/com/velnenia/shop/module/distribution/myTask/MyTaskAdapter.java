/*
 * Renders the whole task page as a single full-width RecyclerView row that holds two nested grids:
 * tasks that can be claimed and the member's own tasks. MyTaskActivity calls setData, which stores
 * both lists on this adapter and rebinds the row. bindRow then passes the lists to two inner
 * adapters. The claim adapter appends a non-clickable placeholder cell and runs confirm, request
 * and reload through the shared repository, tracker and status layout. The my-task adapter shows
 * one empty cell when there are no tasks; otherwise it picks labels and click actions from each
 * task's type and status, and builds share links from taskUserId.
 */
package com.velnenia.shop.module.distribution.myTask;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.core.RequestTracker;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.share.ShareDialogBuilder;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.DistributeApi;
import com.velnenia.repository.remote.data.DistributeMyTaskEntity;
import com.velnenia.repository.remote.data.StringServerEntity;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.ImageLoader;
import com.velnenia.uicore.dialog.DialogHelper;
import com.velnenia.uicore.dialog.callback.DialogActionListener;
import com.velnenia.uicore.dialog.callback.Dismissable;

import java.util.List;
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.b.a.statusbar.StatusLayout;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.AdaptableViewGroup;
import org.dalmemex.widget.SpanGridLayout;
import org.dalmemex.widget.StackLayout;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;
import io.reactivex.disposables.Disposable;

/**
 * Always exposes exactly one row; getSpanSize makes that row the full width of the outer grid.
 */
public class MyTaskAdapter extends CellAdapter implements SpanSizeProvider {
    private ImageLoader imageLoader;
    private DistributeApi repository;
    private RequestTracker requestTracker;
    private StatusLayout statusLayout;
    private String taskUserId;
    /**
     * Package-private and null until setData runs; read by bindRow and by the row holder's
     * constructor.
     */
    List<DistributeMyTaskEntity.AllTaskBean> allTasks;
    List<DistributeMyTaskEntity.MyTaskBean> myTasks;

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int row) {
        bindRow(((MyTaskRowHolder) viewHolder), row);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return createRowHolder(inflater, parent, viewType);
    }

    /**
     * Keeps a reference to the caller's list and adds the placeholder to that same list. For
     * example, 5 tasks from the server become 6 entries, and index 5 is the placeholder cell.
     */
    public void setData(List<DistributeMyTaskEntity.AllTaskBean> allTasks, List<DistributeMyTaskEntity.MyTaskBean> myTasks) {
        this.allTasks = allTasks;
        // Trailing placeholder, rendered as the last cell of the task grid
        this.allTasks.add(new DistributeMyTaskEntity.AllTaskBean());
        this.myTasks = myTasks;
        // Rebinds the single row, which pushes the new lists into both inner adapters.
        notifyChanged();
    }

    MyTaskAdapter(String taskUserId, ImageLoader imageLoader, DistributeApi repository,RequestTracker requestTracker,StatusLayout statusLayout) {
        this.imageLoader = imageLoader;
        this.repository = repository;
        this.requestTracker = requestTracker;
        this.statusLayout = statusLayout;
        this.taskUserId = taskUserId;
    }

    public MyTaskRowHolder createRowHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MyTaskRowHolder(parent);
    }

    /**
     * Each bind hands the current lists to the inner adapters, which are created once per holder
     * and reused.
     */
    public void bindRow(MyTaskRowHolder holder, int row) {
        holder.allTaskAdapter.setData(allTasks, imageLoader);
        // The my-task grid switches layout on each bind: a StackLayout when the list is empty or
        // null, and a 3-column SpanGridLayout otherwise, matching the one empty cell or the many
        // task cells the inner adapter then produces.
        if(CollectionUtils.size(myTasks)==0) {
            holder.myTaskList.setLayoutManager(new StackLayout());
        }else{
            holder.myTaskList.setLayoutManager(new SpanGridLayout(3));
        }
        holder.myTaskAdapter.setData(myTasks, imageLoader);
    }

    @Override
    public int getSpanSize(int row, int maxSpanCount) {
        return maxSpanCount;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * A non-static inner class so that its constructor can read the outer adapter's myTasks when
     * it picks the first layout.
     */
    class MyTaskRowHolder extends CellHolder {
        private AdaptableViewGroup allTaskList;
        private AdaptableViewGroup myTaskList;
        private AllTaskListAdapter allTaskAdapter;
        private MyTaskListAdapter myTaskAdapter;

        public MyTaskRowHolder(ViewGroup viewGroup) {
            super(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_distribute_my_task_receive, viewGroup, false));
            allTaskList = ((AdaptableViewGroup) itemView.findViewById(R.id.allTaskList));
            myTaskList = ((AdaptableViewGroup) itemView.findViewById(R.id.myTaskList));
            allTaskList.setLayoutManager(new SpanGridLayout(3));
            // The initial layout is chosen when the holder is built. bindRow chooses it again
            // whenever the data is bound.
            if(CollectionUtils.size(myTasks)==0) {
                myTaskList.setLayoutManager(new StackLayout());
            }else{
                myTaskList.setLayoutManager(new SpanGridLayout(3));
            }
            allTaskAdapter = new AllTaskListAdapter();
            myTaskAdapter = new MyTaskListAdapter();
            allTaskList.setAdapter(allTaskAdapter);
            myTaskList.setAdapter(myTaskAdapter);
        }

    }

    /**
     * Binds the claimable-task grid; its list already ends with the placeholder that setData
     * appended.
     */
    private class AllTaskListAdapter extends AdaptableViewGroup.Adapter {
        private List<DistributeMyTaskEntity.AllTaskBean> allTasks;
        private ImageLoader imageLoader;

        @Override
        public void bindViewHolder(AdaptableViewGroup.ItemHolder holder, int position) {
            bindHolder(((AllTaskHolder) holder), position);
        }

        @Override
        public AdaptableViewGroup.ItemHolder createViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        void setData(List<DistributeMyTaskEntity.AllTaskBean> allTasks, ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            this.allTasks = allTasks;
            notifyDataSetChanged();
        }

        public AllTaskHolder createHolder(ViewGroup parent, int viewType) {
            return new AllTaskHolder(parent);
        }

        public void bindHolder(AllTaskHolder holder, int position) {
            // The last index is the appended placeholder: it gets a fixed icon and a hidden
            // button, and it returns before any task fields are read. With 6 entries, position 5
            // takes this path.
            if (position == allTasks.size()-1) {
                holder.icon.setImageResource(R.drawable.ic_distribute_my_task02);
                holder.getText.setVisibility(View.GONE);
                return;
            }
            // Visibility is restored because a holder that last showed the placeholder may be
            // reused for a real task.
            holder.getText.setVisibility(View.VISIBLE);
            DistributeMyTaskEntity.AllTaskBean allTasks = this.allTasks.get(position);
            imageLoader.request()
                    .load(ImageUrls.toFullUrl(allTasks.getImg()))
                    .apply(new RequestOptions().placeholder(R.drawable.ic_distribute_my_task02)
                            .error(R.drawable.ic_distribute_my_task02)).into(holder.icon);
            // An ifGet of 0 means not yet claimed: the button gets the orange style and a click
            // that asks for confirmation before claiming.
            if (allTasks.getIfGet() == 0) {
                holder.getText.setText("领取");
                holder.getText.setTextColor(0xFFB54400);
                holder.getText.setBackgroundResource(R.drawable.bg_grident_ffc860_fffdb4_13);
                holder.getText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The positive action starts the claim; the second listener is null, so
                        // declining only closes the dialog.
                        DialogHelper.showAlert(holder.context,"您确定领取任务吗?", new DialogActionListener() {
                            @Override
                            public void onAction(@NonNull Dismissable dismissable) {
                                // Claims the task by its id; the result arrives on the main
                                // thread, where the loading dialog and toast are handled.
                                repository.fetchTask(allTasks.getId())
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                        .subscribe(new ResultCallback<StringServerEntity>() {
                                            @Override
                                            public void onSuccess(StringServerEntity data) {
                                                DialogHelper.dismissLoading(holder.context);
                                                ToastUtils.showToastText(holder.context,"领取成功");
                                                try {
                                                    // Waits 500 ms on the main thread and then reloads
                                                    // the whole page through the status layout, which
                                                    // calls the activity's loadMyTask again.
                                                    Thread.sleep(500);
                                                    // Reloads the page through the refresh status view
                                                    statusLayout.showStatus(2);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onSubscribe(Disposable disposable) {
                                                // The loading dialog opens as the request
                                                // subscribes, and the request is tracked under the
                                                // key "getTask", which every claim reuses.
                                                DialogHelper.showLoading(holder.context);
                                                requestTracker.add("getTask",disposable);
                                            }

                                            @Override
                                            public void onFailure(ApiError apiError) {
                                                DialogHelper.dismissLoading(holder.context);
                                                ToastUtils.showToastText(holder.context,apiError.getErrorMessage());
                                            }
                                        });
                                // The confirm dialog closes as soon as the request starts, without
                                // waiting for its result.
                                dismissable.dismiss();
                            }
                        }, null);
                    }
                });

            } else {
                // An already-claimed task gets a grey label; no click listener is set in this
                // branch.
                holder.getText.setText("已领取");
                holder.getText.setTextColor(0xFF666666);
                holder.getText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_13);
            }

        }

        @Override
        public int getItemCount() {
            // A null list counts as zero cells.
            return allTasks!=null?CollectionUtils.size(allTasks):0;
        }
    }

    /**
     * Keeps the parent's context for the dialogs, loading indicator and toasts that a claim shows.
     */
    static class AllTaskHolder extends AdaptableViewGroup.ItemHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView getText;
        private Context context;

        public AllTaskHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_distribute_all_task, parent, false));
            this.icon = ((ImageView) itemView.findViewById(R.id.ImgIv));
            this.nameText = ((TextView) itemView.findViewById(R.id.nameTv));
            this.getText = ((TextView) itemView.findViewById(R.id.ifGetTv));
            this.context = parent.getContext();
        }

    }

    /**
     * Binds the member's task grid; an empty list still yields one cell of view type 0, so the
     * empty-state layout is shown.
     */
    private class MyTaskListAdapter extends AdaptableViewGroup.Adapter<AdaptableViewGroup.ItemHolder> {
        private List<DistributeMyTaskEntity.MyTaskBean> myTasks;
        private ImageLoader imageLoader;

        void setData(List<DistributeMyTaskEntity.MyTaskBean> myTasks, ImageLoader imageLoader) {
            this.imageLoader = imageLoader;
            this.myTasks = myTasks;
            notifyDataSetChanged();
        }

        @Override
        public AdaptableViewGroup.ItemHolder createViewHolder(ViewGroup parent, int viewType) {
            // View type 0 appears only when the list is empty and gives the static empty holder;
            // every other case gets a task holder.
            if(viewType==0) {
                return new EmptyTaskHolder(parent);
            }else{
                return new MyTaskHolder(parent);
            }
        }

        @Override
        public void bindViewHolder(AdaptableViewGroup.ItemHolder holder, int position) {
            // Only task holders are bound; the empty holder has nothing to fill.
            if (holder instanceof MyTaskHolder) {
                MyTaskHolder myTaskHolder = ((MyTaskHolder) holder);
                DistributeMyTaskEntity.MyTaskBean myTasks = this.myTasks.get(position);
                imageLoader.request()
                        .load(ImageUrls.toFullUrl(myTasks.getTaskImg()))
                        .apply(new RequestOptions().placeholder(R.drawable.ic_distribute_my_task01)
                                .error(R.drawable.ic_distribute_my_task01)).into(myTaskHolder.icon);
                // One status value drives both labels: the action button on typeText and the badge
                // on statusText.
                int status = myTasks.getStatus();
                // For type 1 tasks, status 1 offers sharing, and statuses 2, 3 and 4 show grey
                // labels with no action.
                if(myTasks.getType()==1) {
                    if (status == 1) {
                        myTaskHolder.typeText.setText("去分享");
                        myTaskHolder.typeText.setTextColor(0xFFB54400);
                        myTaskHolder.typeText.setBackgroundResource(R.drawable.bg_grident_ffc860_fffdb4_13);
                        myTaskHolder.typeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The share link ends with taskUserId formatted by %s, so a null
                                // member id is written into the link as "null".
                                String url = String.format(Locale.getDefault(), "https://wap.shop.example/#/home?pages=envelope%s", taskUserId);
                                new ShareDialogBuilder(myTaskHolder.context).setTitle("示例商城").setImgUrl("").setImgId(R.mipmap.ic_launcher).setLink(url).setDesc("购物怕闲置，选择示例商城！让中国妈妈更称心的母婴购物商城").show();
                            }
                        });
                    } else if (status == 2) {
                        myTaskHolder.typeText.setText("已失效");
                        myTaskHolder.typeText.setTextColor(0xFF666666);
                        myTaskHolder.typeText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_13);
                    } else if (status == 3) {
                        myTaskHolder.typeText.setText("已完成");
                        myTaskHolder.typeText.setTextColor(0xFF666666);
                        myTaskHolder.typeText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_13);
                    } else if (status == 4) {
                        myTaskHolder.typeText.setText("已结束");
                        myTaskHolder.typeText.setTextColor(0xFF666666);
                        myTaskHolder.typeText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_13);
                    }
                }else {
                    // Every type other than 1 uses the same status mapping, but its active action
                    // invites friends with a link tied to the task, and the whole item also
                    // becomes clickable.
                    if (status == 1) {
                        myTaskHolder.typeText.setText("邀请好友");
                        myTaskHolder.typeText.setTextColor(0xFFB54400);
                        myTaskHolder.typeText.setBackgroundResource(R.drawable.bg_grident_ffc860_fffdb4_13);
                        myTaskHolder.typeText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link carries the task id and taskUserId in that order,
                                // filling the two %s slots.
                                String url = String.format(Locale.getDefault(), "https://wap.shop.example/#/distribution/taskStatus?id=%s&pages=envelope%s", myTasks.getId(), taskUserId);
                                new ShareDialogBuilder(myTaskHolder.context)
                                        .setTitle("亲爱哒，我有一个红包待拆，江湖告急，拜托了！")
                                        .setImgUrl("")
                                        .setImgId(R.drawable.distribute_open_hongbao_share)
                                        .setLink(url)
                                        .setDesc("拆完即领100个香蕉积分，购物可抵扣")
                                        .show();
                            }
                        });
                    } else if (status == 2) {
                        myTaskHolder.typeText.setText("已失效");
                        myTaskHolder.typeText.setTextColor(0xFF666666);
                        myTaskHolder.typeText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_13);
                    } else if (status == 3) {
                        myTaskHolder.typeText.setText("已完成");
                        myTaskHolder.typeText.setTextColor(0xFF666666);
                        myTaskHolder.typeText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_13);
                    } else if (status == 4) {
                        myTaskHolder.typeText.setText("已结束");
                        myTaskHolder.typeText.setTextColor(0xFF666666);
                        myTaskHolder.typeText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_13);
                    }
                    // Set for every status in this branch, so tapping any non-type-1 task opens
                    // the "distribution/ShareTaskV2" route with the task id.
                    myTaskHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Flight.from(myTaskHolder.context).path("distribution/ShareTaskV2").param("id", myTasks.getId()).navigate();
                        }
                    });
                }
                // The badge's final else catches every status other than 1, 2 or 3, so a status of
                // 0 or 5 also shows the ended label.
                if (status == 1) {
                    myTaskHolder.statusText.setText("活动中");
                    myTaskHolder.statusText.setTextColor(0xFFFFFFFF);
                    myTaskHolder.statusText.setBackgroundResource(R.drawable.bg_grident_ff502d_ff222d_8);
                } else if (status == 2) {
                    myTaskHolder.statusText.setText("已失效");
                    myTaskHolder.statusText.setTextColor(0xFF666666);
                    myTaskHolder.statusText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_8);
                } else if (status == 3) {
                    myTaskHolder.statusText.setText("已完成");
                    myTaskHolder.statusText.setTextColor(0xFF666666);
                    myTaskHolder.statusText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_8);
                } else {
                    myTaskHolder.statusText.setText("已结束");
                    myTaskHolder.statusText.setTextColor(0xFF666666);
                    myTaskHolder.statusText.setBackgroundResource(R.drawable.bg_grident_e3e3e3_cacaca_8);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Zero tasks give 1 cell (the empty state), and 4 tasks give 4 cells.
            return CollectionUtils.size(myTasks)==0?1:CollectionUtils.size(myTasks);
        }

        @Override
        public int getItemViewType(int position) {
            // Returns the same type for every position: 0 for all cells when the list is empty, 1
            // otherwise.
            return CollectionUtils.size(myTasks)==0?0:1;
        }
    }

    /**
     * Looks up the task image, label and badge views once, and keeps the parent's context for the
     * share dialog and navigation.
     */
    static class MyTaskHolder extends AdaptableViewGroup.ItemHolder {
        private ImageView icon;
        private TextView nameText;
        private TextView typeText;
        private TextView statusText;
        private Context context;

        public MyTaskHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_distribute_my_task, parent, false));
            icon = ((ImageView) itemView.findViewById(R.id.taskImgIv));
            nameText = ((TextView) itemView.findViewById(R.id.taskNameTv));
            typeText = ((TextView) itemView.findViewById(R.id.statusTypeTv));
            statusText = ((TextView) itemView.findViewById(R.id.statusTv));
            context = parent.getContext();
        }

    }

    /**
     * Inflates the empty-state layout; bindViewHolder writes nothing into it.
     */
    static class EmptyTaskHolder extends AdaptableViewGroup.ItemHolder {
        public EmptyTaskHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_distribute_my_task_empty, parent, false));
        }

    }
}
