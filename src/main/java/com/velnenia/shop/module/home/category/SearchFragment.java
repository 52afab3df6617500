/*
 * Runs the home category screen: a search bar, a left list of first-level categories and a right
 * panel of banner, sub-categories and brands. Both loads start only from refresh views inside two
 * StatusLayouts. loadFirstCategories fills both sides from one getCategoryPage response.
 * loadSecondCategories fetches the panel for the category held by CategoryAdapter. Tapping a
 * first-level category records the selection and switches the panel's status. Every subscription
 * goes to requestTracker, which is reset when the view is destroyed.
 */
package com.velnenia.shop.module.home.category;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnenia.core.RequestTracker;
import com.velnenia.domain.MemberService;
import com.velnenia.domain.model.SearchCategoryInfo;
import com.velnenia.domain.common.ApiError;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ResultCallback;
import com.velnenia.integration.AbstractControlFragment;
import com.velnenia.shop.R;
import com.velnenia.uicore.ToastUtils;
import com.velnenia.uicore.image.CellContext;
import com.velnenia.uicore.status.DefaultRefreshStatusViewV2;
import com.velnenia.uicore.status.EmptyStatusView;
import com.velnenia.uicore.status.NetworkFailureStatusView;
import com.velnenia.uicore.status.PageRefreshListener;
import com.velnenia.uicore.widget.StatusBarSupport;
import org.b.a.statusbar.StatusBarUtils;
import org.b.a.statusbar.DensityUtils;
import org.b.a.statusbar.StatusLayout;
import org.utils.base.collection.CollectionUtils;
import org.dalmemex.flight.Flight;
import io.reactivex.disposables.Disposable;

public class SearchFragment extends AbstractControlFragment {
    private View searchView;
    private RecyclerView firstCategoryView;
    private FirstCategoryAdapter firstCategoryAdapter;
    private RecyclerView secondCategoryView;
    private CategoryAdapter secondCategoryAdapter;
    private StatusLayout searchContentStatus;
    private StatusLayout secondCategoryStatus;
    private MemberService categoryService;
    /**
     * Each load's subscription is tracked here under its own key, and the tracker is reset when
     * the view goes away.
     */
    private RequestTracker requestTracker = new RequestTracker();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The service is fetched once per fragment instance, before any view exists, so both loads
        // can use it.
        categoryService = DomainProvider.from(getContext()).getMemberService();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home_search, container, false);
    }

    @Override
    public void initView(@NonNull View view, @Nullable Bundle savedInstanceState) {
        searchView = view.findViewById(R.id.searchView);
        firstCategoryView = view.findViewById(R.id.firstCategory);
        secondCategoryView = view.findViewById(R.id.secondCategory);
        searchContentStatus = new StatusLayout(view.findViewById(R.id.mSearchContentView));
        // When StatusBarSupport reports support, the search bar gets top padding equal to the
        // status bar height so its content starts below the bar.
        if (StatusBarSupport.isSupported()) {
            searchView.setPadding(0, StatusBarUtils.getStatusBarHeight(getContext()), 0, 0);
        }
        searchContentStatus.addStatusView(new NetworkFailureStatusView(getContext()));
        DefaultRefreshStatusViewV2 refreshStatusView = new DefaultRefreshStatusViewV2(getContext());
        refreshStatusView.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // This listener is the only caller of loadFirstCategories, so the first-level data
                // is requested through the outer status layout rather than directly from initView.
                loadFirstCategories();
            }
        });
        searchContentStatus.addStatusView(refreshStatusView);
        searchContentStatus.addStatusView(new EmptyStatusView(getContext()));

        // This StatusLayout wraps the right-hand list alone, so its statuses replace only the
        // panel while the first-level list stays usable.
        secondCategoryStatus = new StatusLayout(secondCategoryView);
        secondCategoryStatus.addStatusView(new EmptyStatusView(getContext()));
        secondCategoryStatus.addStatusView(new NetworkFailureStatusView(getContext()));
        DefaultRefreshStatusViewV2 refreshStatusViewV2 = new DefaultRefreshStatusViewV2(getContext());
        refreshStatusViewV2.setOnPageRefreshListener(new PageRefreshListener() {
            @Override
            public void onPageRefresh() {
                // The only caller of loadSecondCategories; it requests whatever category
                // secondCategoryAdapter last recorded.
                loadSecondCategories();
            }
        });
        secondCategoryStatus.addStatusView(refreshStatusViewV2);

        firstCategoryAdapter = new FirstCategoryAdapter();
        firstCategoryAdapter.setOnFirstCategoryListener(new FirstCategoryAdapter.OnFirstCategoryListener() {
            @Override
            public void onFirstCategorySelected(int index) {
                // The row highlight moves first. Then selectFirstCategory records the chosen
                // category in the panel's held view, which getSelectedCategory hands to the next
                // loadSecondCategories. The panel's status is switched last.
                firstCategoryAdapter.selectPosition(index);
                secondCategoryAdapter.selectFirstCategory(firstCategoryAdapter.categories.get(index));
                secondCategoryStatus.showStatus(2);
            }
        });
        firstCategoryView.setAdapter(firstCategoryAdapter);
        firstCategoryView.setLayoutManager(new LinearLayoutManager(getContext()));

        // CellContext.of(this) supplies the image loader that the banner, sub-category and brand
        // cells share.
        secondCategoryAdapter = new CategoryAdapter(getContext(), CellContext.of(this));
        secondCategoryView.setAdapter(secondCategoryAdapter);
        secondCategoryView.setLayoutManager(new LinearLayoutManager(getContext()));
        secondCategoryView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Offsets are set only while secondCategoryAdapter is the attached adapter; with
                // any other adapter outRect is left untouched.
                if (parent.getAdapter() == secondCategoryAdapter) {
                    int position = parent.getChildAdapterPosition(view);
                    int space = parent.getResources().getDimensionPixelOffset(R.dimen.space_primary);
                    // With 3 cells, position 0 gets (space, 22dp, space, 0), 1 gets (space, space,
                    // space, 0) and 2, the last, gets space on all sides. A single cell takes this
                    // first branch, so it gets no bottom offset.
                    if (position == 0) {
                        outRect.set(space, DensityUtils.dp(parent.getContext(), 22.0F), space, 0);
                    } else if (position == secondCategoryAdapter.getItemCount() - 1) {
                        outRect.set(space, space, space, space);
                    } else {
                        outRect.set(space, space, space, 0);
                    }
                }
            }
        });

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Flight.from(SearchFragment.this)
                        .open("search/goods")
                        .start();
            }
        });
        // The screen opens on status 2 of the outer layout; no request is issued directly here.
        searchContentStatus.showStatus(2);
    }

    private void loadFirstCategories() {
        categoryService.getCategoryPage()
                .subscribe(new ResultCallback<SearchCategoryInfo>() {
                    @Override
                    public void onSuccess(SearchCategoryInfo searchCategoryInfo) {
                        handleCategories(searchCategoryInfo);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Tagged home, so this request is among those handled by
                        // requestTracker.reset in onDestroyView.
                        requestTracker.track("home", disposable);

                    }

                    @Override
                    public void onFailure(ApiError error) {
                        // Shows the API message as a toast on the application context and switches
                        // the outer layout to status 3.
                        ToastUtils.showToastText(getAppContext(), error.getMessage());
                        searchContentStatus.showStatus(3);
                    }

                    private void handleCategories(SearchCategoryInfo searchCategoryInfo) {
                        // An absent or empty first-level list switches to status 0 and leaves both
                        // adapters as they were.
                        if (CollectionUtils.size(searchCategoryInfo.getCategoryOnes()) == 0) {
                            searchContentStatus.showStatus(0);
                        } else {
                            firstCategoryAdapter.categories = searchCategoryInfo.getCategoryOnes();
                            // The full notifyDataSetChanged after selectPosition(0) is still
                            // needed: on a reload where row 0 was already selected, selectPosition
                            // does nothing, and only this call rebinds the new list.
                            firstCategoryAdapter.selectPosition(0);
                            firstCategoryAdapter.notifyDataSetChanged();
                            // The panel content comes from this same response via getView, not
                            // from a separate getCategoryView request.
                            secondCategoryAdapter.setCategoryView(searchCategoryInfo.getView());
                            searchContentStatus.showContent();
                        }
                    }
                });
    }

    private void loadSecondCategories() {
        // The argument is whatever CategoryAdapter holds as selected, which is null if no view or
        // category has been recorded yet.
        categoryService.getCategoryView(secondCategoryAdapter.getSelectedCategory())
                .subscribe(new ResultCallback<SearchCategoryInfo.SearchCategoryView>() {

                               @Override
                               public void onSuccess(SearchCategoryInfo.SearchCategoryView searchCategoryView) {
                                   handleSecondCategories(searchCategoryView);
                               }

                               @Override
                               public void onSubscribe(Disposable disposable) {
                                   // Tagged child, kept apart from the first-level request's home
                                   // key.
                                   requestTracker.track("child", disposable);
                               }

                               @Override
                               public void onFailure(ApiError error) {
                                   ToastUtils.showToastText(getAppContext(), error.getMessage());
                                   // Failures only affect the panel: a toast with the message and
                                   // status 3 on secondCategoryStatus, leaving the first-level
                                   // list as it is.
                                   secondCategoryStatus.showStatus(3);
                               }

                               private void handleSecondCategories(SearchCategoryInfo.SearchCategoryView searchCategoryView) {
                                   // setCategoryView replaces banner, sub-categories and brands at
                                   // once and refreshes before the panel content is shown.
                                   secondCategoryAdapter.setCategoryView(searchCategoryView);
                                   secondCategoryStatus.showContent();
                               }

                           }
                );
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The tracker lives as long as the fragment, but each view's requests were handed to it,
        // so it is reset here when that view is destroyed.
        requestTracker.reset();
    }
}
