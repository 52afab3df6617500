/*
 * Builds the list of ways to earn bananas and shows it as rows inside one full-width cell. setData
 * turns optional help page data into SourceItemV2 rows, each with icon, texts, button label,
 * enabled flag and click action. bindViewHolder passes that list to the nested
 * SourceItemAdapterV2, which stacks the rows with StackLayout. Five rows are built whether or not
 * data is present. The data only changes the registration, membership and ordering text and the
 * enabled state of the first two buttons.
 */
package com.velnenia.shop.module.home.banana;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.shop.R;
import com.velnenia.shop.module.home.TabController;
import com.velnenia.shop.router.RouterUtils;
import com.velnenia.uicore.widget.UIButton;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.flight.Flight;
import org.dalmemex.widget.AdaptableViewGroup;
import org.dalmemex.widget.StackLayout;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

class BananaHomeAdapterV2 extends CellAdapter<BananaHomeAdapterV2.SourceListHolderV2> implements SpanSizeProvider {

    /**
     * Null until setData runs; the nested list then shows no rows.
     */
    private List<SourceItemV2> items;
    /**
     * Only the ordering row uses it, to switch to the home tab.
     */
    private TabController homeHandler;


    BananaHomeAdapterV2(TabController homeHandler) {
        this.homeHandler = homeHandler;
    }

    public void setData(HelpPageData data) {
        // Each call starts a new list; a list already given to the nested adapter stays as it was
        // until the next bind passes the new one.
        this.items = new ArrayList<>(6);

        if (data != null) {
            // The registration reward fills the amount; for a logged-in user the button shows as
            // registered and is disabled.
            items.add(new SourceItemV2(R.drawable.ic_banana_home_register, "注册送香蕉", String.format(Locale.CHINA, "新用户注册送%s根香蕉", data.getRegisterReward()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouterUtils.openLogin(v.getContext());
                        }
                    }, data.isLoggedIn() ? "已注册" : "去注册", !data.isLoggedIn()));
        } else {
            // Without data the registration button stays enabled and the text shows a fixed
            // amount.
            items.add(new SourceItemV2(R.drawable.ic_banana_home_register, "注册送香蕉", "新用户注册送200根香蕉",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouterUtils.openLogin(v.getContext());
                        }
                    }, "去注册", true));
        }


        if (data != null) {
            // The banana count fills the number of monthly periods; the vip flag marks
            // membership as opened and disables the button.
            items.add(new SourceItemV2(R.drawable.ic_banana_home_open_member, "开通超级会员", String.format(Locale.CHINA, "每月赠送香蕉作为购物津贴，共%s期", data.getBananaNum()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, data.isVip() ? "已开通" : "去开通", !data.isVip()));
        } else {
            // Fixed text and an enabled button when no data is present.
            items.add(new SourceItemV2(R.drawable.ic_banana_home_open_member, "开通超级会员", "每月赠送香蕉作为购物津贴，共12期",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }, "去开通", true));
        }

        if (data != null) {
            // The order reward percent fills the percentage; the doubled percent sign prints one literal
            // percent.
            items.add(new SourceItemV2(R.drawable.ic_banana_home_order, "下单送香蕉", String.format(Locale.CHINA, "最高赠送商品金额%s%%的香蕉", data.getOrderRewardPercent()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeHandler.showHome();
                        }
                    }, "去购物", true));
        } else {
            // Fixed text here; the single percent sign is literal because no formatting is
            // applied.
            items.add(new SourceItemV2(R.drawable.ic_banana_home_order, "下单送香蕉", "最高赠送商品金额40%的香蕉",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeHandler.showHome();
                        }
                    }, "去购物", true));
        }


        // The invite and buy-back rows do not depend on data and close the list in both cases.
        items.add(new SourceItemV2(R.drawable.ic_banana_home_invite_newer, "邀请好友注册", "好友成功注册即可获得3根香蕉",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Flight.from(v.getContext()).navigate("inviteNewer").start();
                    }
                }, "去邀请", true));

        items.add(new SourceItemV2(R.drawable.ic_banana_home_back_buy, "申请回购", "支持回购的商品闲置之后可回购换香蕉",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Flight.from(v.getContext()).navigate("backBuy/home").start();
                    }
                }, "去申请", true));
    }



    @Override
    public SourceListHolderV2 createViewHolder(LayoutInflater inflater, ViewGroup parent, int itemId) {
        // itemId is ignored; there is only one cell type.
        return new SourceListHolderV2(parent);
    }

    @Override
    public void bindViewHolder(SourceListHolderV2 holder, int position) {
        // Hands over the current list; the nested adapter's notifyDataSetChanged redraws every
        // row.
        holder.adapter.setItems(items);
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        // Full span count, so the cell fills a whole grid row.
        return spanCount;
    }

    @Override
    public int getItemCount() {
        // Always one cell; the rows are children of the nested view group.
        return 1;
    }

    static class SourceListHolderV2 extends CellHolder {
        private AdaptableViewGroup sourceList;
        private SourceItemAdapterV2 adapter;

        public SourceListHolderV2(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_banana_home_banana_source_v2, parent, false));
            this.sourceList = (AdaptableViewGroup) itemView.findViewById(R.id.sourceListView);
            this.adapter = new SourceItemAdapterV2();
            // No item decoration is set here, so rows are drawn without divider lines.
            sourceList.setLayoutManager(new StackLayout());
            sourceList.setAdapter(adapter);
        }
    }

    private static class SourceItemAdapterV2 extends AdaptableViewGroup.Adapter<SourceItemHolderV2> {
        private List<SourceItemV2> items;

        void setItems(List<SourceItemV2> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public SourceItemHolderV2 createViewHolder(ViewGroup parent, int viewType) {
            return new SourceItemHolderV2(parent);
        }

        @Override
        public void bindViewHolder(SourceItemHolderV2 holder, int position) {
            // position indexes straight into the list, so it must stay below getItemCount.
            SourceItemV2 item = items.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.name.setText(item.title);
            holder.description.setText(item.description);
            holder.button.setText(item.buttonText);
            // A disabled button, such as registration for a logged-in user or membership for a
            // vip, does not respond to taps.
            holder.button.setEnabled(item.enabled);
            // The listener is set on every bind, so a recycled row never keeps an earlier row's
            // action.
            holder.button.setOnClickListener(item.onClick);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? CollectionUtils.size(items) : 0;
        }
    }

    static class SourceItemHolderV2 extends AdaptableViewGroup.ItemHolder {
        private UIImage icon;
        private UIText name;
        private UIText description;
        private UIButton button;

        SourceItemHolderV2(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_banana_home_source_v2, parent, false));
            this.icon = (UIImage) itemView.findViewById(R.id.menuIconView);
            this.name = (UIText) itemView.findViewById(R.id.menuNameTextView);
            this.description = (UIText) itemView.findViewById(R.id.menuDescriptionTextView);
            this.button = (UIButton) itemView.findViewById(R.id.menuButton);
        }
    }

    /**
     * Plain value object for one row; SourceItemAdapterV2 writes each field onto the row views
     * during bind.
     */
    private static class SourceItemV2 {
        int iconRes;
        String title;
        String description;
        View.OnClickListener onClick;
        String buttonText;
        boolean enabled;

        public SourceItemV2(int iconRes, String title, String description, View.OnClickListener onClick, String buttonText, boolean enabled) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
            this.onClick = onClick;
            this.buttonText = buttonText;
            this.enabled = enabled;
        }
    }
}
