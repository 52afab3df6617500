/*
 * Supplies one full-width header cell for a grid list that shows either a login prompt or the
 * user's banana total. On each bind, bindViewHolder reads the package-visible bananaInfo field and
 * asks DomainProvider for the current login state, so both a new bananaInfo and a login change
 * appear only after the cell is rebound. HeaderHolder inflates the layout once, caches its views
 * and wires two click targets: the description button routes through Flight to "banana/shop", and
 * the login button opens the login screen through RouterUtils.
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
import com.velnenia.uicore.widget.UIImage;
import com.velnenia.uicore.widget.UIText;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

@Deprecated
class BananaHeaderAdapter extends CellAdapter<BananaHeaderAdapter.HeaderHolder> implements SpanSizeProvider {


    /**
     * Set by code in the same package; null means no data yet, and bind then shows a count of "0".
     */
    HelpPageData bananaInfo;


    @Override
    public HeaderHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new HeaderHolder(parent);
    }

    @Override
    public void bindViewHolder(HeaderHolder holder, int position) {
        // When bananaInfo is null the description text is left alone, so it keeps whatever the
        // layout or an earlier bind put there.
        if (bananaInfo != null) {
            holder.totalBananaText.setText(NumberUtils.trimDecimalZeros(bananaInfo.getBananaNum()));
            holder.bananaDescriptionText.setText("购物可直接用香蕉抵用");
        } else {
            holder.totalBananaText.setText(String.valueOf("0"));
        }

        // Login state is queried fresh on every bind rather than cached, so a recycled header
        // never shows a stale state.
        holder.updateLoginState(DomainProvider.isLoggedIn(holder.itemView.getContext()));
    }


    /**
     * Returning the full span count makes the header fill the whole row, whatever the grid's
     * column count is.
     */
    @Override
    public int getSpanSize(int position, int spanCount) {
        return spanCount;
    }

    static class HeaderHolder extends CellHolder {
        private UIText loginTitleText;
        private UIText loginButton;

        private UIText totalBananaTitleText;
        private UIText totalBananaText;
        private UIImage totalBananaUnitImage;

        private UIText bananaDescriptionText;
        private View bananaDescriptionButton;
        private View bananaDescriptionContainer;

        public HeaderHolder(ViewGroup parent) {
            // attachToRoot is false because the list attaches the cell itself; the parent is
            // passed only so the layout params resolve.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banana_home_header, parent, false));
            loginTitleText = (UIText) itemView.findViewById(R.id.loginTitleTextView);
            loginButton = (UIText) itemView.findViewById(R.id.login);

            totalBananaTitleText = (UIText) itemView.findViewById(R.id.totalBananaTitleTextView);
            totalBananaText = (UIText) itemView.findViewById(R.id.totalBananaTextView);
            totalBananaUnitImage = (UIImage) itemView.findViewById(R.id.totalBananaUnitImageView);

            bananaDescriptionText = (UIText) itemView.findViewById(R.id.bananaQuantityDescriptionTextView);
            bananaDescriptionButton = itemView.findViewById(R.id.bananaQuantityDescriptionButton);
            bananaDescriptionContainer = itemView.findViewById(R.id.bananaQuantityDescriptionContainer);

            // Listeners are set once here, not in bind, because their targets do not depend on
            // position or data.
            bananaDescriptionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Flight.from(v.getContext()).to("banana/shop").start();
                }
            });

            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RouterUtils.openLogin(v.getContext());
                }
            });

        }

        /**
         * Both branches set every toggled view, so a recycled holder cannot keep visibility from
         * its previous state: logged in shows the total, unit image and description and hides the
         * login prompt, and logged out does the reverse.
         */
        private void updateLoginState(boolean isLogin) {
            if (isLogin) {
                loginTitleText.setVisibility(View.GONE);
                loginButton.setVisibility(View.GONE);

                totalBananaTitleText.setVisibility(View.VISIBLE);
                totalBananaText.setVisibility(View.VISIBLE);
                totalBananaUnitImage.setVisibility(View.VISIBLE);
                bananaDescriptionContainer.setVisibility(View.VISIBLE);
            } else {
                loginTitleText.setVisibility(View.VISIBLE);
                loginButton.setVisibility(View.VISIBLE);
                bananaDescriptionContainer.setVisibility(View.GONE);

                totalBananaTitleText.setVisibility(View.GONE);
                totalBananaText.setVisibility(View.GONE);
                totalBananaUnitImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The header is always exactly one cell, even when bananaInfo is null.
     */
    @Override
    public int getItemCount() {
        return 1;
    }
}
