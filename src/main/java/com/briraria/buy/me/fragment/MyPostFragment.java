/*
 * Shows the user's posts as a paged pull-to-refresh list where each row can be opened or deleted.
 * onCreateView starts the first load, and onStartLoading sends a GET with pageNo, pageSize and
 * type through the shared ListDataRequestListener, built with this fragment and ThreadBean.
 * onStartRefreshing resets the page and clears the data before loading again. The inner adapter
 * fills each row from a ThreadBean and wires a delete icon to a confirm dialog, then to
 * deletePost, which refreshes the list on success. mPage and the listener persist across requests,
 * so each load depends on the previous response's parser state.
 */
package com.briraria.buy.me.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.briraria.android.baseuicomponent.adapter.RecyclerViewBaseAdapter;
import com.briraria.android.baseuicomponent.fragment.SwipeListFragment;
import com.briraria.android.framework.httprequest.IHttpRequest;
import com.briraria.android.framework.httprequest.UrlParams;
import com.briraria.android.framework.httprequest.responsecallbacks.DataRequestListener;
import com.briraria.android.framework.httprequest.responsecallbacks.ListDataRequestListener;
import com.briraria.android.frameworkbase.dialog.AlertDialogFragment;
import com.briraria.android.frameworkbase.utils.EasyToast;
import com.briraria.android.frameworkbase.utils.GlideHelper;
import com.briraria.buy.R;
import com.briraria.buy.app.UrlCenter;
import com.briraria.buy.old.common.http.MyHttpRequest;
import com.briraria.buy.community.ThreadBean;
import com.briraria.buy.community.ThreadDetailActivity;

import java.util.List;

public class MyPostFragment extends SwipeListFragment {
  /**
   * Page number sent as pageNo. It is reset to 0 on refresh and advanced in onStartLoading after a
   * reset or when the parser reports more data.
   */
  private int mPage = 0;
  private String keyword = "";
  /**
   * Set by createAdapter; the rest of the class reaches rows through getData() and getAdapter().
   */
  private MyPostListAdapter myPostListAdapter;

  @Override public RecyclerViewBaseAdapter createAdapter() {
    myPostListAdapter = new MyPostListAdapter(getContext());
    return myPostListAdapter;
  }

  /**
   * A load is requested each time the fragment's view is created, with mPage continuing from its
   * current value.
   */
  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    startLoading();
    return view;
  }

  /**
   * Kept as a field so its response parser outlives each request; onStartLoading reads hasMore()
   * from it to choose the next page.
   */
  private ListDataRequestListener<ThreadBean> mResponceListener =
    new ListDataRequestListener<ThreadBean>(this, ThreadBean.class);

  @Override public void onStartLoading() {
    // The page advances after a reset (so a refresh asks page 1 even after the last page) or if
    // the previous response said more data exists; otherwise the same page number is requested
    // again.
    if (mPage == 0 || mResponceListener.getResponseDataParser().hasMore()) {
      mPage++;
    }
    UrlParams urlParams = new UrlParams();
    urlParams.put("pageNo", mPage + "");
    // Example: a first call moves mPage from 0 to 1 and requests pageNo=1 with 8 rows per page.
    urlParams.put("pageSize", "8");
    urlParams.put("type", "1");
    IHttpRequest request = new MyHttpRequest(getContext());
    request.get(UrlCenter.POSTS_LIST, urlParams, mResponceListener);
  }

  /**
   * Order matters: mPage must be 0 before onStartLoading so it becomes 1 regardless of hasMore(),
   * and clearing the data first stops page 1 from being appended after stale rows.
   */
  @Override public void onStartRefreshing() {
    super.onStartRefreshing();
    mPage = 0;
    getData().clear();
    onStartLoading();
  }

  public class MyPostListAdapter extends RecyclerViewBaseAdapter<ThreadBean> {
    public MyPostListAdapter(Context con) {
      super(con);
    }

    /**
     * Every row inflates listitem_community_topic through the base adapter helper, and the holder
     * binds its views in its constructor.
     */
    @Override public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
      return new ItemViewHolder(setAdapterViewItem(parent, R.layout.listitem_community_topic));
    }

    /**
     * Fields are not private because the generated binder assigns them directly.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
      @Bind(R.id.tvComment) TextView tvComment;
      @Bind(R.id.ivImage1) ImageView ivImage1;
      @Bind(R.id.ivImage2) ImageView ivImage2;
      @Bind(R.id.ivImage3) ImageView ivImage3;
      @Bind(R.id.tvContent) TextView tvContent;
      @Bind(R.id.ivUser) ImageView ivUser;
      @Bind(R.id.tvName) TextView tvName;
      @Bind(R.id.tvLiuYan) TextView tvLiuYan;
      @Bind(R.id.tvReleaseData) TextView tvReleaseData;
      @Bind(R.id.lytImgContainer) FrameLayout lytImgContainer;
      @Bind(R.id.iv_delete_post) ImageView mIvDeletePost;

      public ItemViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
      }
    }

    @Override public void onBindHolder(RecyclerView.ViewHolder viewHolder, int position) {
      ItemViewHolder holder = (ItemViewHolder) viewHolder;
      final ThreadBean bean = getData().get(position);
      // The delete icon is made visible for every row in this list.
      holder.mIvDeletePost.setVisibility(View.VISIBLE);
      holder.tvComment.setText(bean.getTitle());

      //动态设置帖子图片的显示。
      List<String> picList = bean.getPic_list();
      holder.ivImage1.setVisibility(View.INVISIBLE);
      holder.ivImage2.setVisibility(View.INVISIBLE);
      holder.ivImage3.setVisibility(View.INVISIBLE);
      holder.lytImgContainer.setVisibility(View.VISIBLE);
      // Images load only while the fragment is resumed, and a null or empty pic_list also leaves
      // all slots hidden. Example: ["a", "", "c"] shows slots 1 and 3, leaves slot 2 invisible and
      // keeps the container visible.
      if (MyPostFragment.this.isResumed() && (picList != null && picList.size() > 0)) {
        if ((picList.size() > 0) && !TextUtils.isEmpty(picList.get(0))) {
          Glide.with(MyPostFragment.this).load(picList.get(0)).into(holder.ivImage1);
          holder.ivImage1.setVisibility(View.VISIBLE);
        }
        if ((picList.size() > 1) && !TextUtils.isEmpty(picList.get(1))) {
          Glide.with(MyPostFragment.this).load(picList.get(1)).into(holder.ivImage2);
          holder.ivImage2.setVisibility(View.VISIBLE);
        }
        if ((picList.size() > 2) && !TextUtils.isEmpty(picList.get(2))) {
          Glide.with(MyPostFragment.this).load(picList.get(2)).into(holder.ivImage3);
          holder.ivImage3.setVisibility(View.VISIBLE);
        }
      }
      // Every slot is reset to INVISIBLE and the container reshown above. The container collapses
      // only if none of the three slots was made visible above.
      if (holder.ivImage1.getVisibility() == View.INVISIBLE
        && holder.ivImage2.getVisibility() == View.INVISIBLE
        && holder.ivImage3.getVisibility() == View.INVISIBLE) {
        holder.lytImgContainer.setVisibility(View.GONE);
      }

      // Null or empty content hides the text view. The VISIBLE branch is needed to undo a GONE
      // left on a recycled holder.
      if (TextUtils.isEmpty(bean.getContent())) {
        holder.tvContent.setVisibility(View.GONE);
      } else {
        holder.tvContent.setVisibility(View.VISIBLE);
        holder.tvContent.setText(bean.getContent());
      }
      GlideHelper.loadImageWithRound(getActivity(), holder.ivUser, bean.getAvatar());
      holder.tvName.setText(bean.getUser_name());
      // tvLiuYan shows getReports() after a fixed prefix, and the date label appends a fixed
      // suffix to getCreate_time().
      holder.tvLiuYan.setText("留言" + bean.getReports());
      holder.tvReleaseData.setText(bean.getCreate_time() + "发布");
      // A new listener is attached on every bind so the click captures this position's bean, not
      // one from the holder's earlier use.
      holder.mIvDeletePost.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Cancel only dismisses the dialog. Confirm calls deletePost with the bean's id and then
          // dismisses. The dialog is shown through this fragment's FragmentManager.
          final AlertDialogFragment deleteFragment = new AlertDialogFragment();
          deleteFragment.setMessage(R.string.make_sure_delete_post).
            setNegativeButton(R.string.cancel, new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                deleteFragment.dismiss();
              }
            }).setPositiveButton(R.string.sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              deletePost(bean.getId());
              deleteFragment.dismiss();
            }
          }).show(MyPostFragment.this.getFragmentManager());
        }
      });
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
    // Reads the row at position from the adapter's data and opens the detail screen with that
    // ThreadBean.
    ThreadDetailActivity.start(getContext(), (ThreadBean) getAdapter().getData().get(position));
  }

  /**
   * Sends a DELETE with postsId. On success it toasts, reloads from page 1 through
   * onStartRefreshing and notifies the adapter so the cleared list redraws at once. On failure it
   * toasts the server's strMsg.
   */
  private void deletePost(int postId) {
    MyHttpRequest request = new MyHttpRequest(getContext());
    UrlParams urlParams = new UrlParams();
    urlParams.put("postsId", postId+"");
    request.delete(UrlCenter.POSTS_DELETE, urlParams, new DataRequestListener<Object>(Object.class) {
      @Override public void onStart(Context ctx, String url) {
        super.onStart(ctx, url);
      }

      @Override public void onSuccess(Object data) {
        super.onSuccess(data);
        EasyToast.showToast(MyPostFragment.this.getContext(), "删除成功");
        MyPostFragment.this.onStartRefreshing();
        MyPostFragment.this.getAdapter().notifyDataSetChanged();
      }

      @Override public void onFailure(Throwable throwable, int errorNo, String strMsg) {
        super.onFailure(throwable, errorNo, strMsg);
        EasyToast.showToast(MyPostFragment.this.getContext(), strMsg);
      }
    });
  }

}
