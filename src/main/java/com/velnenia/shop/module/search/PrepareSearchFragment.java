/*
 * Shows the pre-search page: a search field with live keyword suggestions, an area of past search
 * keywords with a clear button, and a hot-search tag area. Any chosen keyword goes to the host's
 * SearchNavigator. Typing fetches suggestions from the goods service into a RecyclerView.
 * Submitting a search, tapping a history tag or tapping a suggestion each end in
 * navigator.showResults. The history shown is reloaded from the SearchHistory store after each
 * submitted search. The history label, clear button and tag area are shown or hidden together by
 * updateHistoryVisibility. The host must implement SearchNavigator, since onAttach casts the
 * context to it.
 */
package com.velnenia.shop.module.search;

import android.content.Context;
import org.utils.base.view.Dimens;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.GoodsService;
import com.velnenia.domain.SearchHistory;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.shop.R;
import com.velnenia.uicore.layout.LayoutBuilder;
import com.velnenia.uicore.design.SearchEditTextView;
import com.velnenia.uicore.widget.UIListView;
import com.velnenia.uicore.widget.UIText;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.dalmemex.widget.AdaptableViewGroup;
import io.reactivex.disposables.Disposable;

public class PrepareSearchFragment extends AbstractControlFragment {
    private SearchEditTextView searchEditText;
    private TextView cancelButton;
    /**
     * Backs the history tag area; its list is refilled from historyStore in initView and after
     * each submitted search, and emptied by the clear button.
     */
    private RecordTagAdapter historyAdapter;
    private AdaptableViewGroup historyContainer;
    /**
     * Holds suggestions for the current text; its list is null until a result arrives, and is set
     * to null again when the field is emptied.
     */
    private KeywordAdapter suggestAdapter;
    private UIListView keyListView;
    private RecordTagAdapter hotSearchAdapter;
    private SearchHistory historyStore;
    private AdaptableViewGroup hotSearchContainer;
    private ImageView clearButton;
    private TextView historyLabel;
    private TextView hotSearchLabel;
    private View recordContainer;
    private SearchNavigator navigator;
    private GoodsService suggestRepo;
    /**
     * Subscriptions of suggestion requests are registered here.
     */
    private RequestTracker disposables = new RequestTracker();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException unless the host activity implements SearchNavigator,
        // as SearchGoodsActivity does.
        navigator = (SearchNavigator) context;
        // Both services come from a DomainProvider lookup on the attached context and are used
        // later by the view's listeners.
        historyStore = DomainProvider.of(getContext()).getSearchHistory();
        suggestRepo = DomainProvider.of(getContext()).getGoodsService();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return layoutInflater.inflate(R.layout.fragment_prepare_search, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        assert getContext() != null;
        clearButton = view.findViewById(R.id.clearHistoryButton);
        historyLabel = view.findViewById(R.id.historyRecordLabelView);
        historyContainer = view.findViewById(R.id.historyRecordContainer);
        hotSearchContainer = view.findViewById(R.id.hotSearchContainer);
        hotSearchLabel = view.findViewById(R.id.hotSearchLabelView);
        recordContainer = view.findViewById(R.id.searchRecordContainer);
        searchEditText = view.findViewById(R.id.searchEditTextView);
        cancelButton = view.findViewById(R.id.cancelButton);
        keyListView = view.findViewById(R.id.keyListView);

        // Hot-search and history tags use the same adapter type and the same layout builder
        // settings.
        hotSearchAdapter = new RecordTagAdapter();
        hotSearchAdapter.setOnRecordItemClickListener(new OnRecordClickListener() {
            @Override
            public void onItemClick(int position) {

            }
        });
        hotSearchContainer.setAdapter(hotSearchAdapter);
        hotSearchContainer.setLayoutManager(new LayoutBuilder.Builder(getContext())
                .setSpacing(15)
                .setVerticalSpacing(12)
                .setOffsets(0, 12, 12, 12)
                .build());

        historyAdapter = new RecordTagAdapter();
        historyAdapter.setOnRecordItemClickListener(new OnRecordClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped keyword is read back from the adapter's list by position, written
                // into the field and sent to the results page; the stored history is not changed
                // here.
                searchEditText.setSearchText(historyAdapter.keywords.get(position));
                navigator.showResults(historyAdapter.keywords.get(position));
            }
        });
        historyContainer.setAdapter(historyAdapter);
        historyContainer.setLayoutManager(new LayoutBuilder.Builder(getContext())
                .setSpacing(15)
                .setVerticalSpacing(12)
                .setOffsets(0, 12, 12, 12)
                .build());

        // Suggestions use a vertical list; KeywordAdapter gets the fragment so its click handler
        // can reach historyStore, searchEditText and navigator.
        keyListView.setLayoutManager(new LinearLayoutManager(getContext()));
        suggestAdapter = new KeywordAdapter(this);
        keyListView.setAdapter(suggestAdapter);

        searchEditText.setSearchTextWatch(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field drops the suggestion list and hides the list view; the adapter's
                // count then goes through CollectionUtils.size with a null list.
                if (s.length() == 0) {
                    suggestAdapter.keywords = null;
                    suggestAdapter.notifyDataSetChanged();
                    keyListView.setVisibility(View.GONE);
                } else {
                    // Each non-empty change shows the list and starts a new getHotKeywords request
                    // for the whole current text; its result replaces the adapter's list.
                    keyListView.setVisibility(View.VISIBLE);
                    suggestRepo.getHotKeywords(s.toString())
                            .subscribe(new ResultCallback() {
                                   @Override
                                   public void onSuccess(Object result) {
                                       setSuggestions((List<String>) result);
                                   }

                                   @Override
                                   public void onFailure(ApiError error) {

                                   }

                                   @Override
                                   public void onSubscribe(Disposable disposable) {
                                       // Each request's subscription is registered with the
                                       // tracker under the same key, "searchKey".
                                       disposables.track("searchKey", disposable);
                                   }

                                   public void setSuggestions(List<String> result) {
                                       suggestAdapter.keywords = result;
                                       suggestAdapter.notifyDataSetChanged();
                                   }
                               }
                            );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnSearchClickListener(new SearchEditTextView.OnSearchListener() {
            @Override
            public void onSearchClick() {

            }

            @Override
            public void onSearch(String keyword) {
                // Order matters: the keyword is stored first so the list read back from the store
                // includes it. The adapter is refilled before updateHistoryVisibility reads its
                // count, and only then is the results page shown.
                historyStore.addKeyword(keyword);
                historyAdapter.setKeywords(org.utils.base.collection.CollectionUtils.newArrayList(historyStore.getKeywords()));
                updateHistoryVisibility();
                navigator.showResults(keyword);
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigator.close();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is emptied before updateHistoryVisibility because that method checks
                // the adapter's item count, not the store.
                historyAdapter.setKeywords(new ArrayList<>());
                historyStore.clearKeywords();
                updateHistoryVisibility();
            }
        });
        // Initial fill of the history from the store, so the history area starts hidden when the
        // store yields no keywords.
        historyAdapter.setKeywords(org.utils.base.collection.CollectionUtils.newArrayList(historyStore.getKeywords()));
        updateHistoryVisibility();
    }

    /**
     * Called by the host's showPrepare. searchEditText is null until initView has run, so an
     * earlier call is ignored. Otherwise the text is put back into the field and the keyboard is
     * opened for editing.
     */
    public void setKeyword(CharSequence keyword) {
        if (searchEditText != null) {
            searchEditText.setSearchText(keyword);
            searchEditText.setKeyboardVisible(true);
        }
    }

    /**
     * Shows the clear button, history label and tag area only while the history adapter has at
     * least one item, and hides all three otherwise.
     */
    private void updateHistoryVisibility() {
        if (historyAdapter.getItemCount() == 0) {
            clearButton.setVisibility(View.GONE);
            historyLabel.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
            historyLabel.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Row holder for a suggestion; its keyTextView is the click target.
     */
    static class KeyViewHolder extends RecyclerView.ViewHolder {
        private UIText keyText;

        public KeyViewHolder(ViewGroup root) {
            super(LayoutInflater.from(root.getContext()).inflate(R.layout.list_item_search_key, root, false));
            keyText = itemView.findViewById(R.id.keyTextView);
        }
    }

    /**
     * Static, so the fragment is reached only through owner; as a nested class it can still read
     * the fragment's private fields through that reference.
     */
    private static class KeywordAdapter extends RecyclerView.Adapter<KeyViewHolder> {
        private PrepareSearchFragment owner;
        private List<String> keywords;

        public KeywordAdapter(PrepareSearchFragment f) {
            owner = f;
        }

        @NonNull
        @Override
        public KeyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            KeyViewHolder holder = new KeyViewHolder(parent);
            holder.keyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the holder's current row, so the one listener set
                    // at creation stays correct across rebinds. NO_POSITION means the holder no
                    // longer maps to a row, and the tap is dropped.
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String keyword = keywords.get(position);
                    // A suggestion tap records the keyword in the store, fills the field and shows
                    // results.
                    owner.historyStore.addKeyword(keyword);
                    owner.searchEditText.setSearchText(keyword);
                    owner.navigator.showResults(keyword);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull KeyViewHolder holder, int position) {
            holder.keyText.setText(keywords.get(position));
        }

        @Override
        public int getItemCount() {
            return org.utils.base.collection.CollectionUtils.size(keywords);
        }
    }

    /**
     * The item view is the bare TextView built by createTagHolder, so the cast holds for holders
     * created there.
     */
    static class TagViewHolder extends AdaptableViewGroup.ItemHolder {
        private TextView label;

        TagViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }

    interface OnRecordClickListener {
        void onItemClick(int position);
    }

    /**
     * Serves both tag areas; positions index into keywords, which setKeywords replaces as a whole.
     */
    private static class RecordTagAdapter extends AdaptableViewGroup.Adapter<TagViewHolder> {
        private List<String> keywords;
        private OnRecordClickListener clickListener;

        @Override
        public void bindViewHolder(TagViewHolder holder, int position) {
            bindTagHolder(holder, position);
        }

        @Override
        public TagViewHolder createViewHolder(ViewGroup root, int viewType) {
            return createTagHolder(root, viewType);
        }

        void setOnRecordItemClickListener(OnRecordClickListener clickListener) {
            this.clickListener = clickListener;
        }

        /**
         * Keeps the caller's list reference as is and redraws every tag.
         */
        public void setKeywords(List<String> keywords) {
            this.keywords = keywords;
            notifyDataSetChanged();
        }

        /**
         * Builds each tag in code: a single-line, centred TextView with a minimum width, padding,
         * and an outlined background with rounded corners.
         */
        public TagViewHolder createTagHolder(ViewGroup root, int viewType) {
            TextView textView = new TextView(root.getContext());
            GradientDrawable gradientDrawable = new GradientDrawable();
            int cornerSize = Dimens.px(root.getContext(), 15);
            // GradientDrawable takes eight radii, an x and a y value for each of the four corners,
            // so repeating cornerSize rounds all corners equally.
            gradientDrawable.setCornerRadii(new float[]{
                    cornerSize, cornerSize, cornerSize,
                    cornerSize, cornerSize, cornerSize,
                    cornerSize, cornerSize
            });
            gradientDrawable.setStroke(Dimens.px(root.getContext(), 1), 0xFF999999);
            textView.setBackground(gradientDrawable);
            textView.setMinWidth(Dimens.px(root.getContext(), 80));
            textView.setTextColor(0xFF666666);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            int padding = Dimens.px(root.getContext(), 5);
            textView.setPadding(padding, padding, padding, padding);
            return new TagViewHolder(textView);
        }


        public void bindTagHolder(TagViewHolder holder, int position) {
            final String keyword = keywords.get(position);
            // Long keywords are cut to their first 10 characters plus "...". For example,
            // "wireless headphones" (19 characters) shows as "wireless h...", while a keyword of
            // exactly 10 characters is shown in full.
            if (keyword.length() > 10) {
                holder.label.setText(String.format(Locale.getDefault(), "%s...", keyword.substring(0, 10)));
            } else {
                holder.label.setText(keyword);
            }
            // A new listener is set on each bind; holder.getPosition() gives the current position, so reused
            // views report the right row.
            holder.label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, taps are ignored.
                    if (clickListener != null) {
                        clickListener.onItemClick(holder.getPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return org.utils.base.collection.CollectionUtils.size(keywords);
        }
    }
}
