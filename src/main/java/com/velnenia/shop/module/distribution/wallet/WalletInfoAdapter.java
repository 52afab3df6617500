/*
 * Binds a single header row showing the wallet balance and the in-process balance, both formatted
 * as money. Its withdraw button opens the "distribution/WithdrawRequest" route with the current
 * balance as an extra. The activity sets the wallet entity after each full load; the adapter only
 * reads it during binding and clicks.
 */
package com.velnenia.shop.module.distribution.wallet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.core.format.NumberUtils;
import com.velnenia.repository.remote.data.DistributeWalletInfoEntity;
import com.velnenia.shop.R;

import org.dalmemex.flight.Flight;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class WalletInfoAdapter extends CellAdapter<CellHolder> implements SpanSizeProvider {
  /**
   * Null until setWalletInfo is called. bindViewHolder dereferences it, so it must be set before
   * the header row is bound.
   */
  private DistributeWalletInfoEntity walletInfo;


  public void setWalletInfo(DistributeWalletInfoEntity walletInfo) {
    this.walletInfo = walletInfo;
  }

  @Override
  public CellHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int itemType) {
    return new InfoHolder(parent);
  }

  @Override
  public void bindViewHolder(CellHolder holder, int position) {
    if (holder instanceof InfoHolder) {
      InfoHolder infoHolder = (InfoHolder) holder;
      // Both values go through NumberUtils.formatMoney, so the header shows them in the same money
      // format.
      infoHolder.balanceView.setText(NumberUtils.formatMoney(walletInfo.getBalance()));
      infoHolder.processBalanceView.setText(NumberUtils.formatMoney(walletInfo.getProcessBalance()));
      infoHolder.withdrawButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // walletInfo is read when the button is clicked, not at bind time, so the latest balance
          // set by a reload is the one passed.
          Flight.from(v.getContext())
          .to("distribution/WithdrawRequest")
          .putExtra("balance", walletInfo.getBalance())
          .start();
        }
      });
    }
  }

  @Override
  public int getSpanSize(int position, int spanCount) {
    return spanCount;
  }

  /**
   * Always exactly one header row, whatever the data state.
   */
  @Override
  public int getItemCount() {
    return 1;
  }

  static class InfoHolder extends CellHolder {
    private TextView balanceView;
    private TextView processBalanceView;
    private TextView withdrawButton;

    public InfoHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_distribute_my_wallet_head, parent,
          false));
      balanceView = (TextView) itemView.findViewById(R.id.balanceTv);
      processBalanceView = (TextView) itemView.findViewById(R.id.processBalanceTv);
      withdrawButton = (TextView) itemView.findViewById(R.id.tvWithdrawRequest);
    }

  }
}
