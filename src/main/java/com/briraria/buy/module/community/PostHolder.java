/*
 * Binds one community post into a list row. The row shows the first picture as a thumbnail, the
 * admin and sticky labels, and the avatar, author, time, title, body and topic. It also shows the
 * click, praise and comment counts. setType and setShowTop change which labels bindModel may show,
 * so they must be set before binding. Clicks on the row and on the avatar are passed to the public
 * onPostItemClickListener field with the holder's current adapter position; while that field is
 * null, clicks do nothing.
 */
package com.briraria.buy.module.community;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import org.utils.base.collection.CollectionUtils;
import com.obbemex.shop.repository.data.PostItemBean;
import com.obbemex.shop.repository.net.ServerField;
import com.obbemex.shop.uicore.utils.GlideUtils;
import com.briraria.buy.R;
import com.briraria.buy.view.StateListTextView;
import com.briraria.buy.view.recyclerview.ViewHolderModel;

import org.utils.base.view.Dimens;

public class PostHolder extends ViewHolderModel<PostItemBean> {

    public ImageView ivAvatar;
    public TextView tvUsername;
    public TextView tvTime;
    public TextView tvContent;
    public ImageView ivContent;

    private View labelAuthority;
    public StateListTextView labelTop;
    public TextView tvType;
    public TextView tvReadQuantity;
    public TextView tvGoodQuantity;
    public TextView tvMessageQuantity;

    public TextView tvTitle;

    public Context mContext;


    /**
     * 样式类型，为 1 时不显示管理员标签
     */
    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 是否显示置顶标签，默认显示
     */
    private boolean isShowTop = true;

    public void setShowTop(boolean showTop) {
        isShowTop = showTop;
    }

    public PostHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater.inflate(R.layout.list_item_community_post, parent, false));
        mContext = parent.getContext();
        // Listeners are set once per holder. The position is read when the click happens, through
        // getCellAdapterPosition, so it follows whichever row the reused holder is bound to at
        // that moment.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPostItemClickListener != null) {
                    onPostItemClickListener.onPostItemClick(getCellAdapterPosition());
                }
            }
        });
        // ivAvatar is used right after super(...), so bindView must already have assigned it by
        // this point.
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPostItemClickListener != null) {
                    onPostItemClickListener.onAvatarItemClick(getCellAdapterPosition());
                }
            }
        });
    }


    @Override
    public void bindModel(PostItemBean model) {
        // When there is at least one picture, only the first is shown. It is loaded at twice
        // Dimens.px(mContext, 90) and placed in a box of Dimens.px 90 wide by 80 high.
        int count = CollectionUtils.listSize(model.getPic_list());
        if (count != 0) {
            Glide.with(mContext)
                    .load(model.getPic_list().get(0))
                    .apply(GlideUtils.primaryOptions().override(Dimens.px(mContext, 90) * 2))
                    .into(ivContent);
            ivContent.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
            layoutParams.width = Dimens.px(mContext, 90);
            layoutParams.height = Dimens.px(mContext, 80);
            ivContent.setLayoutParams(layoutParams);
        } else {
            // Without pictures the image keeps its place in the layout but is invisible and 1
            // pixel wide. It also drops its bitmap, so a reused holder does not show the previous
            // post's picture.
            ivContent.setVisibility(View.INVISIBLE);
            ViewGroup.LayoutParams layoutParams = ivContent.getLayoutParams();
            layoutParams.width = 1;
            ivContent.setLayoutParams(layoutParams);
            ivContent.setImageBitmap(null);
        }
        //是否管理员
        if (type == 1) {
            labelAuthority.setVisibility(View.GONE);
        } else {
            if (ServerField.booleanValue(model.getIs_admin())) {
                labelAuthority.setVisibility(View.VISIBLE);
            } else {
                labelAuthority.setVisibility(View.GONE);
            }
        }
        //有没有隐藏
        if (ServerField.booleanValue(model.getIs_hide())) {
            labelAuthority.setVisibility(View.GONE);
        }
        Glide.with(mContext)
                .load(model.getAvatar())
                .apply(GlideUtils.avatarOptions())
                .into(ivAvatar);
        tvUsername.setText(model.getUser_name());
        tvTime.setText(model.getCreate_time());
        tvTitle.setText(model.getTitle());
        tvContent.setText(model.getContent());

        // The sticky label is visible only when isShowTop is true and is_stick is set. Both
        // branches set the visibility explicitly, so a reused holder does not keep a stale state.
        if (isShowTop) {
            labelTop.setVisibility(ServerField.booleanValue(model.getIs_stick()) ? View.VISIBLE : View.GONE);
        } else {
            labelTop.setVisibility(View.GONE);
        }

        tvType.setText(model.getTopic_name());
        // String.valueOf turns each count into its decimal text before display.
        tvReadQuantity.setText(String.valueOf(model.getClicks()));
        tvGoodQuantity.setText(String.valueOf(model.getPraises()));
        tvMessageQuantity.setText(String.valueOf(model.getComments()));
    }

    @Override
    protected void bindView() {
        // Looks up each child view by id in list_item_community_post. The constructor's avatar
        // listener and bindModel depend on these fields.
        labelAuthority = findViewById(R.id.label_authority);
        ivAvatar = (ImageView) findViewById(R.id.iv_avatar);
        tvUsername = (TextView) findViewById(R.id.tv_username);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvContent = (TextView) findViewById(R.id.tv_content);
        ivContent = (ImageView) findViewById(R.id.iv_content);
        labelTop = (StateListTextView) findViewById(R.id.label_top);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvReadQuantity = (TextView) findViewById(R.id.tv_read_quantity);
        tvGoodQuantity = (TextView) findViewById(R.id.tv_good_quantity);
        tvMessageQuantity = (TextView) findViewById(R.id.tv_message_quantity);
        tvTitle = (TextView) findViewById(R.id.tv_title);
    }


    /**
     * Callback for row clicks and avatar clicks; both methods receive the adapter position read at
     * the time of the click.
     */
    public interface OnPostItemClickListener {
        void onPostItemClick(int position);

        void onAvatarItemClick(int position);
    }


    /**
     * Assigned directly by whatever owns the holder. While it is null, both click handlers do
     * nothing.
     */
    public OnPostItemClickListener onPostItemClickListener;
}
