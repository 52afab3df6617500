/*
 * Holds the paged list of wallet income and expense records and binds them into rows. When the
 * list is empty or null it shows one empty-state row. Paging state lives here: setResults restarts
 * at page 1, appendResults advances the page, and nextPage reports the page to request.
 * isSizeBelow compares the rows held against a server total.
 */
package com.velnenia.shop.module.distribution.wallet;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnenia.repository.remote.data.DistributeWalletIncomeDetailsEntity;
import com.velnenia.shop.R;

import java.util.List;

import org.utils.base.collection.CollectionUtils;
import org.dalmemex.widget.recyclerview.CellAdapter;
import org.dalmemex.widget.recyclerview.CellHolder;
import org.dalmemex.widget.recyclerview.SpanSizeProvider;

public class WalletIncomeAdapter  extends CellAdapter<CellHolder> implements SpanSizeProvider {
  /**
   * itemType 1 selects IncomeHolder in createViewHolder. pageSize 10 is the page size the activity
   * asks the server for.
   */
  final int itemType = 1;
  int page = 1;
  final int pageSize = 10;
  List<DistributeWalletIncomeDetailsEntity.ResultsBean> results = null;

  /**
   * Replaces the list and sets page back to 1, so the next pull-up asks for page 2.
   */
  public void setResults(List<DistributeWalletIncomeDetailsEntity.ResultsBean> results) {
    this.results = results;
    page = 1;
  }

  /**
   * True while more rows remain on the server: 10 held against a total of 25 gives true, 25 of 25
   * gives false. A null list counts as 0.
   */
  boolean isSizeBelow(int total){
    return CollectionUtils.size(results) < total;
  }

  /**
   * Increments the page and then appends. After setResults (page 1) one append makes page 2, so
   * nextPage() returns 3.
   */
  public void appendResults(List<DistributeWalletIncomeDetailsEntity.ResultsBean> more) {
    page ++;
    results.addAll(more);
  }

  int nextPage() {
    return page + 1;
  }

  @Override
  public CellHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent, int itemType) {
    return itemType == this.itemType ?
        new IncomeHolder(parent) : new EmptyHolder(parent);
  }

  @Override
  public void bindViewHolder(CellHolder holder, int position) {
    if (holder instanceof IncomeHolder) {
      IncomeHolder incomeHolder = (IncomeHolder) holder;
      DistributeWalletIncomeDetailsEntity.ResultsBean bean = results.get(position);
      incomeHolder.incomeDescView.setText(bean.getIncomeDesc());
      incomeHolder.createDateView.setText(bean.getCreateDate());
      // Type 0 is shown with a plus sign in one colour; every other type gets a minus sign in
      // another.
      if (bean.getIncomeType() == 0) {
        incomeHolder.incomeAmountView.setText("+" + bean.getIncomeAmount());
        incomeHolder.incomeAmountView.setTextColor(0xFFFF475F);
      } else {
        incomeHolder.incomeAmountView.setText("-" + bean.getIncomeAmount());
        incomeHolder.incomeAmountView.setTextColor(0xFF6C7BB6);
      }
    }

  }

  /**
   * 0 for a null or empty list, otherwise 1; the activity uses this to decide whether load-more is
   * allowed.
   */
  public int getSectionCount() {
    return CollectionUtils.size(results) == 0 ? 0 : 1;
  }

  @Override
  public int getItemCount() {
    // one empty-state item when there are no records
    return CollectionUtils.size(results) == 0 ? 1 : CollectionUtils.size(results);
  }

  /**
   * Returns 0 when empty and 1 otherwise, the same values createViewHolder tests to choose between
   * the empty and income holders.
   */
  @Override
  public int getItemId(int position) {
    return CollectionUtils.size(results) == 0 ? 0 : itemType;
  }

  @Override
  public int getSpanSize(int position, int spanCount) {
    return spanCount;
  }

  static class IncomeHolder extends CellHolder {
    private TextView incomeDescView;
    private TextView createDateView;
    private TextView incomeAmountView;

    public IncomeHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_distribute_my_wallet_details, parent,
          false));
      incomeDescView = (TextView) itemView.findViewById(R.id.incomeDescTv);
      createDateView = (TextView) itemView.findViewById(R.id.createDateTv);
      incomeAmountView = (TextView) itemView.findViewById(R.id.incomeAmountTv);
    }
  }

  static class EmptyHolder extends CellHolder {
    private TextView descriptionView;

    public EmptyHolder(ViewGroup parent) {
      super(LayoutInflater.from(parent.getContext()).inflate(R.layout.status_empty_view2, parent,
          false));
      descriptionView = (TextView) itemView.findViewById(R.id.descriptionTextView);
      descriptionView.setText("啊哦，您目前没有明细记录");
    }
  }
}
