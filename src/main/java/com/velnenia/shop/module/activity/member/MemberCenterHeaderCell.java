/*
 * Renders the full-width header row of the member center from one VipExpensesEntityV2: a
 * circle-cropped avatar, the nickname, a shortened member id and the count of allowance periods.
 * setVipInfo only stores the data and triggers no refresh of its own. Binding reads that data
 * directly, so it must be set before the row is bound.
 */
package com.velnenia.shop.module.activity.member;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.velnenia.repository.common.image.ImageUrls;
import com.velnenia.repository.remote.data.VipExpensesEntityV2;
import com.velnenia.shop.R;
import com.velnenia.uicore.image.ImageLoader;

import java.util.Locale;

import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class MemberCenterHeaderCell extends CellAdapter<MemberCenterHeaderCell.HeaderHolder> implements SpanSizeProvider {

    private ImageLoader imageLoader;

    private VipExpensesEntityV2 vipInfo;

    public void setVipInfo(VipExpensesEntityV2 vipInfo) {
        this.vipInfo = vipInfo;
    }

    public MemberCenterHeaderCell(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public HeaderHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HeaderHolder(parent);
    }

    @Override
    public void bindViewHolder(HeaderHolder holder, int position) {
        // The avatar path is made absolute through ImageUrls and then loaded with a Glide
        // circleCrop request.
        imageLoader.requests().load(ImageUrls.absoluteUrl(vipInfo.getAvatar()))
                .apply(new RequestOptions()
                        .circleCrop())
                .into(holder.headImage);
        holder.nickNameText.setText(vipInfo.getNickName());
        // For a 14-character id the substring starts at index 4; Math.max keeps a shorter id, say
        // 6 characters, whole.
        String id=vipInfo.getId();
        // only the last 10 characters of the id are shown
        holder.memberIdText.setText(String.format(Locale.getDefault(),"会员ID %s",id.substring(Math.max(0,id.length()-10))));
        holder.quantityText.setText(String.format(Locale.getDefault(),"津贴发放 共%s期",vipInfo.getQuantity()));
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        return spanCount;
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    public static class HeaderHolder extends CellHolder{

        private ImageView headImage;
        private TextView memberIdText;
        private TextView quantityText;
        private TextView nickNameText;

        public HeaderHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_center_head, parent, false));
            headImage=itemView.findViewById(R.id.mHeadVipIv);
            memberIdText=itemView.findViewById(R.id.mMemberIdTv);
            quantityText=itemView.findViewById(R.id.mMemberQuantityTv);
            nickNameText=itemView.findViewById(R.id.mUserNameTv);
        }
    }
}
