/*
 * Combines the comment header cell and the reply list cell into one load-more list and turns reply
 * pages into cell updates. The activity calls updateSource after a refresh and updateMore after
 * each later page. After posting a reply it calls getLoadLastPage and then updateLastPage, which
 * drops the partial last page and inserts a fresh copy. The page arithmetic counts ten replies per
 * page, the size the activity requests.
 */
package com.briraria.buy.module.community.post.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.ReplyItemBean;
import com.obbemex.shop.repository.data.ReplyListBean;
import com.briraria.buy.view.recyclerview.DefaultRecyclerViewAdapter;

import java.util.List;
import java.util.ListIterator;

public class CommentDetailListAdapter extends DefaultRecyclerViewAdapter {

    /**
     * Set only in updateSource, so it is non-null once the first refresh has succeeded; nothing
     * shown here clears it again.
     */
    private ReplyListBean replyListBean;

    private CommentDetailHeaderCell headerCell;
    private ReplyListCell replyListCell;

    public CommentDetailListAdapter(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        openLoadMore();

        headerCell = new CommentDetailHeaderCell();
        replyListCell = new ReplyListCell();

        // The header cell is added before the reply cell.
        addCell(headerCell);
        addCell(replyListCell);
    }

    public void updateSource(CommentDetailBean commentDetailBean, ReplyListBean replyListBean) {
        this.replyListBean = replyListBean;

        // Both cells are emptied before the paging state is reset and refilled only afterwards
        // with the new comment and first page.
        headerCell.updateSource(null);
        replyListCell.updateSource(null);

        initPage();
        prepare();

        headerCell.updateSource(commentDetailBean);
        replyListCell.updateSource(replyListBean.getList());

        notifySuccess();
    }

    public void updateMore(ReplyListBean replyListBean){
        prepare();
        replyListCell.updateMore(replyListBean.getList());
        notifySuccess();
    }

    public void addReplyNumber(){
        headerCell.addReplyNumber();
    }

    public void subReplyNumber(){
        headerCell.subReplyNumber();
    }

    public int getReplyNumber(){
        return headerCell.getReplyNumber();
    }

    /**
     * The position is passed straight to the reply cell's getItem.
     */
    public ReplyItemBean getReplyItem(int position){
        return replyListCell.getItem(position);
    }

    public boolean isLoadSuccess() {
        return replyListBean != null;
    }

    public List<ReplyItemBean> getDefaultList(){
        return replyListCell.getDefaultList();
    }

    public void removeReplyItem(int position){
        replyListCell.removeReplyItem(position);
    }

    /**
     * Example with a page size of 10: 23 replies loaded gives 23 % 10 = 3, so preIndex = 2 and
     * items from index 20 on are removed before the fetched page 3 is inserted. With 20 replies,
     * 20 % 10 = 0, so nothing is removed and the fetched page 3 is simply inserted.
     */
    public void updateLastPage(ReplyListBean replyListBean){
        List<ReplyItemBean> originalList = replyListCell.getList();

        if(CollectionUtils.listSize(originalList) != 0){
            int preIndex = -1;
            if(originalList.size() % 10 != 0){
                preIndex = originalList.size() / 10;
            }
            if(preIndex != -1) {
                // Removes the partial page's items from the list returned by getList, so the
                // re-fetched page does not repeat them.
                ListIterator<ReplyItemBean> listIterator = originalList.listIterator(preIndex * getPageSize());
                while (listIterator.hasNext()){
                    listIterator.next();
                    listIterator.remove();
                }
            }
        }
        replyListCell.insertList(replyListBean.getList());
    }

    /**
     * Returns the page holding the list's end: empty gives 1, 23 replies gives 3, and a full 20
     * also gives 3, the page after the last full one.
     */
    public int getLoadLastPage(){
        if(CollectionUtils.listSize(replyListCell.getList()) == 0){
            return 1;
        }else{
            return replyListCell.getList().size() / 10 + 1;
        }
    }

    /**
     * Both item taps and long presses on replies reach this listener through the reply cell.
     */
    public void setOnClickListener(ReplyListCell.OnReplyItemClickListener listener){
        replyListCell.setOnReplyItemClickListener(listener);
    }
}
