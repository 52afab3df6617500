/*
 * Builds the list of ways to earn bananas and shows it inside one full-width cell. setData turns
 * optional help page data into SourceItem rows, each with icon, texts, button label, enabled flag
 * and click action. bindViewHolder hands that list to the inner SourceItemAdapter, which lays the
 * rows out in a StackLayout under a decoration that draws a line below each row. With data the
 * list has six rows and the registration and ordering text come from the data; without data it has
 * five rows, lacks the park entry and uses fixed text.
 */
package com.velnenia.shop.module.home.banana;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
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
import org.dalmemex.widget.ConfigurableViewGroup;
import org.dalmemex.widget.StackLayout;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

@Deprecated
class BananaHomeAdapterV1 extends CellAdapter<BananaHomeAdapterV1.SourceListHolder> implements SpanSizeProvider {

    /**
     * Null until setData runs; the inner adapter then shows no rows.
     */
    private List<SourceItem> items;
    /**
     * Used by the ordering row to switch to the home tab.
     */
    private TabController homeHandler;


    BananaHomeAdapterV1(TabController homeHandler) {
        this.homeHandler = homeHandler;
    }

    public void setData(HelpPageData data) {
        // Each call starts a new list, so rows never pile up across repeated setData calls, and
        // the capacity of 6 matches the rows built when data is present. A list already handed to
        // the inner adapter stays as it was; the new one reaches the screen only on the next bind.
        this.items = new ArrayList<>(6);

        // Only the data branch adds the park row ahead of registration, which is why the list has
        // six rows with data and five without.
        if (data != null) {
            items.add(new SourceItem(R.drawable.ic_banana_home_park, "去香蕉乐园玩一玩", "每天都可以领香蕉当钱花",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Flight.from(v.getContext())
                                    .navigate("banana/game")
                                    .start();
                        }
                    }, "去乐园", true));

            // The registration reward fills the amount; a logged-in user counts as already
            // registered, which disables the button.
            items.add(new SourceItem(R.drawable.ic_banana_home_register, "注册送香蕉", String.format(Locale.CHINA, "新用户注册送%s根香蕉", data.getRegisterReward()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouterUtils.openLogin(v.getContext());
                        }
                    }, data.isLoggedIn() ? "已注册" : "去注册", !data.isLoggedIn()));

        } else {
            // Without data the registration button stays enabled and the amount is fixed in the
            // text.
            items.add(new SourceItem(R.drawable.ic_banana_home_register, "注册送香蕉", "新用户注册送200根香蕉",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            RouterUtils.openLogin(v.getContext());
                        }
                    }, "去注册", true));
        }


        if (data != null) {
            // The order reward percent fills the percentage; the doubled percent sign prints one literal
            // percent.
            items.add(new SourceItem(R.drawable.ic_banana_home_order, "下单送香蕉", String.format(Locale.CHINA, "最高赠送商品金额%s%%的香蕉", data.getOrderRewardPercent()),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeHandler.showHome();
                        }
                    }, "去购物", true));
        } else {
            // Fixed percentage text; the single percent sign is literal because this string is not
            // passed through a formatter.
            items.add(new SourceItem(R.drawable.ic_banana_home_order, "下单送香蕉", "最高赠送商品金额40%的香蕉",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            homeHandler.showHome();
                        }
                    }, "去购物", true));
        }


        // The remaining rows do not depend on data and appear in both cases, in this order.
        items.add(new SourceItem(R.drawable.ic_banana_home_invite_newer, "邀请新人下单", "邀请新用户下单可获得香蕉",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Flight.from(v.getContext()).navigate("inviteNewer").start();
                    }
                }, "去邀请", true));

        items.add(new SourceItem(R.drawable.ic_publish_indle_goods, "发布闲置", "发布二手闲置，被领取后可获得香蕉",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Flight.from(v.getContext()).navigate("publishIdleGoods").start();
                    }
                }, "去发布", true));

        items.add(new SourceItem(R.drawable.ic_banana_home_back_buy, "申请回购", "支持回购的商品闲置之后可回购换香蕉",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Flight.from(v.getContext()).navigate("backBuy/home").start();
                    }
                }, "去申请", true));
    }



    @Override
    public SourceListHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int itemId) {
        // The itemId is ignored since the adapter has only one cell type.
        return new SourceListHolder(parent);
    }

    @Override
    public void bindViewHolder(SourceListHolder holder, int position) {
        // Each bind passes the current list and the inner adapter redraws all rows; before setData
        // the list is null and no rows show.
        holder.adapter.setItems(items);
    }

    @Override
    public int getSpanSize(int position, int spanCount) {
        return spanCount;
    }

    @Override
    public int getItemCount() {
        // Always one cell; the rows live in the nested view group, not in this adapter.
        return 1;
    }

    static class SourceListHolder extends CellHolder {
        private AdaptableViewGroup sourceList;
        private SourceItemAdapter adapter;

        public SourceListHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_banana_home_banana_source, parent, false));
            this.sourceList = (AdaptableViewGroup) itemView.findViewById(R.id.sourceListView);
            this.adapter = new SourceItemAdapter();
            // StackLayout places the rows; the adapter starts empty and is filled on bind.
            sourceList.setLayoutManager(new StackLayout());
            sourceList.setAdapter(adapter);
            sourceList.setItemDecoration(new ConfigurableViewGroup.ItemDecoration() {
                // One Paint is reused for every draw, and its colour is set again on each pass.
                Paint paint = new Paint();

                @Override
                public void onDrawOver(Canvas canvas, ConfigurableViewGroup parent) {
                    paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.divider_primary));
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        View childView = parent.getChildAt(i);
                        // For each child a line runs from the space_primary inset at the child's
                        // bottom edge to its right edge, ending lower by the divider_primary size.
                        // Example: with an inset of 16, a bottom of 120, a right of 720 and a
                        // divider of 1, the line goes from (16, 120) to (720, 121).
                        int startX = parent.getResources().getDimensionPixelOffset(R.dimen.space_primary);
                        int startY = childView.getBottom();
                        int stopX = childView.getRight();
                        int stopY = childView.getBottom() + parent.getResources().getDimensionPixelOffset(R.dimen.divider_primary);
                        canvas.drawLine(startX, startY, stopX, stopY, paint);
                    }
                }
            });
        }
    }

    private static class SourceItemAdapter extends AdaptableViewGroup.Adapter<SourceItemHolder> {
        private List<SourceItem> items;

        void setItems(List<SourceItem> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public SourceItemHolder createViewHolder(ViewGroup parent, int viewType) {
            return new SourceItemHolder(parent);
        }

        @Override
        public void bindViewHolder(SourceItemHolder holder, int position) {
            SourceItem item = items.get(position);
            holder.icon.setImageResource(item.iconRes);
            holder.name.setText(item.title);
            holder.description.setText(item.description);
            holder.button.setText(item.buttonText);
            // Rows marked disabled, such as registration for a logged-in user, show a button that
            // does not respond to taps.
            holder.button.setEnabled(item.enabled);
            // Each bind sets the row's listener, so a recycled holder never keeps another row's
            // action.
            holder.button.setOnClickListener(item.onClick);
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items != null ? CollectionUtils.size(items) : 0;
        }
    }

    static class SourceItemHolder extends AdaptableViewGroup.ItemHolder {
        private UIImage icon;
        private UIText name;
        private UIText description;
        private UIButton button;

        SourceItemHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_banana_home_source, parent, false));
            this.icon = (UIImage) itemView.findViewById(R.id.menuIconView);
            this.name = (UIText) itemView.findViewById(R.id.menuNameTextView);
            this.description = (UIText) itemView.findViewById(R.id.menuDescriptionTextView);
            this.button = (UIButton) itemView.findViewById(R.id.menuButton);
        }
    }




    /**
     * Plain value object for one row; SourceItemAdapter writes each field onto the row views
     * during bind.
     */
    private static class SourceItem {
        int iconRes;
        String title;
        String description;
        View.OnClickListener onClick;
        String buttonText;
        boolean enabled;

        public SourceItem(int iconRes, String title, String description, View.OnClickListener onClick, String buttonText, boolean enabled) {
            this.iconRes = iconRes;
            this.title = title;
            this.description = description;
            this.onClick = onClick;
            this.buttonText = buttonText;
            this.enabled = enabled;
        }
    }
}
