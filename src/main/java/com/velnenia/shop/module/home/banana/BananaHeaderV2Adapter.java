/*
 * Supplies one full-width header cell for a grid list that shows either a logged-in panel with the
 * banana count or a not-logged-in panel. bindViewHolder reads the package-visible bananaInfo field
 * and the current login state on each bind, so changes show only after a rebind. The rule image
 * forwards taps to an optional BananaClickListener set through setOnBananaClickListener. The
 * holder routes the login text to the login screen and the details text through Flight to
 * "banana/balanceDetail".
 */
package com.velnenia.shop.module.home.banana;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.viewmodel.HelpPageData;
import com.velnenia.shop.R;
import com.velnenia.shop.router.RouterUtils;
import com.velnenia.uicore.widget.UIConstraintLayout;
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

@Deprecated
public class BananaHeaderV2Adapter extends CellAdapter<BananaHeaderV2Adapter.HeaderV2Holder> implements SpanSizeProvider {

    /**
     * Null until set by code in the same package; while null the count shows "0".
     */
    HelpPageData bananaInfo;
    /**
     * Optional; while it is null, taps on the rule image do nothing.
     */
    private BananaClickListener clickListener;


    /**
     * May be called before or after binding, because the click handler reads this field at tap
     * time rather than capturing it at bind.
     */
    public void setOnBananaClickListener(BananaClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public HeaderV2Holder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HeaderV2Holder(parent);
    }

    @Override
    public void bindViewHolder(HeaderV2Holder holder, int position) {
        if (bananaInfo != null) {
            // Trailing zeros are trimmed before the banana count is shown.
            holder.bananaNumText.setText(NumberUtils.trimDecimalZeros(bananaInfo.getBananaNum()));
        } else {
            holder.bananaNumText.setText("0");
        }
        // Login state is queried on every bind so a recycled header follows the latest login or
        // logout.
        holder.updateLoginState(DomainProvider.isLoggedIn(holder.itemView.getContext()));
        // A new listener is attached on each bind; it checks clickListener only when tapped, so it
        // uses whichever listener is current at that moment.
        holder.ruleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onBananaClick();
                }

            }
        });
    }


    /**
     * Full span count makes the header take the whole row.
     */
    @Override
    public int getSpanSize(int position, int spanCount) {
        return spanCount;
    }

    static class HeaderV2Holder extends CellHolder {
        private UIText loginText;
        private UIConstraintLayout loginContainer;
        private UIConstraintLayout noLoginContainer;

        private UIText bananaNumText;
        private UIImage ruleImage;
        private UIText detailsText;

        /**
         * Views are looked up once and cached, so bind only sets values and visibility.
         */
        public HeaderV2Holder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banana_home_header_v2, parent, false));

            loginText = itemView.findViewById(R.id.mLoginTv);
            bananaNumText = itemView.findViewById(R.id.mBananaNum);
            loginContainer = itemView.findViewById(R.id.mHeadLoginCl);
            noLoginContainer = itemView.findViewById(R.id.mHeadNoLoginCl);
            ruleImage = itemView.findViewById(R.id.mBananaRuleIv);
            detailsText = itemView.findViewById(R.id.mBananaDetailsTv);

            // Login and details listeners are wired here, once per holder, because they do not
            // depend on the bound data.
            loginText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.openLogin(v.getContext());
                }
            });

            detailsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(v.getContext()).to("banana/balanceDetail").start();
                }
            });

        }

        /**
         * The two containers are always set to opposite visibility, so exactly one of the
         * logged-in and not-logged-in panels is shown.
         */
        private void updateLoginState(boolean isLogin) {
            if (isLogin) {
                loginContainer.setVisibility(View.VISIBLE);
                noLoginContainer.setVisibility(View.GONE);
            } else {
                loginContainer.setVisibility(View.GONE);
                noLoginContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always a single header cell, whether or not bananaInfo is set.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
