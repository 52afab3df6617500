/*
 * Implements ItemService over CollectApi for four kinds of collected entries: goods, knowledge,
 * articles and exchanged goods. Every public method first checks connectivity through
 * DomainProvider and, when offline, returns the Observable from ErrorMapper.mapNetworkError
 * instead of calling the remote; add and delete methods then reject an empty id or an empty id
 * list with InvalidParamException. Each remote Observable is subscribed on the RxJava IO
 * scheduler, its response is mapped in flatMap, and the result reaches subscribers on the Android
 * main thread. Add and delete calls discard the server payload and emit a localized success
 * string, while list calls turn each page of entities into view-model items.
 */
package com.velnenia.domain.impl;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;


import com.velnenia.domain.ItemService;
import com.velnenia.domain.R;
import com.velnenia.domain.common.DomainProvider;
import com.velnenia.domain.common.ErrorMapper;
import com.velnenia.domain.exception.InvalidParamException;
import com.velnenia.domain.viewmodel.ArticleCollectItem;
import com.velnenia.domain.viewmodel.CollectedGoodsItem;
import com.velnenia.domain.viewmodel.ExchangedGoodsItem;
import com.velnenia.domain.viewmodel.KnowledgeCollectItem;
import com.velnenia.repository.remote.CollectApi;
import com.velnenia.repository.remote.data.CollectArticleEntity;
import com.velnenia.repository.remote.data.CollectExchangedListEntity;
import com.velnenia.repository.remote.data.CollectGoodsListEntity;
import com.velnenia.repository.remote.data.CollectKnowledgeEntity;
import com.velnenia.repository.remote.data.StringServerEntity;

import java.util.ArrayList;
import java.util.List;
import org.utils.base.collection.CollectionUtils;
import org.utils.base.check.StringChecks;

class CollectRepositoryImpl implements ItemService {
    /**
     * Used both for the connectivity check and for resolving the success-message strings; one
     * instance serves every call on this object.
     */
    private Context context;
    /**
     * Source of all server calls; each method here wraps exactly one Observable obtained from it.
     */
    private CollectApi remote;

    /**
     * Package-private, so instances are created from within com.velnenia.domain.impl; both
     * arguments are stored as given, without a null check.
     */
    CollectRepositoryImpl(Context context, CollectApi remote) {
        this.context = context;
        this.remote = remote;
    }

    /**
     * Adds one goods item to the collection. The network check runs before the id check, so an
     * offline call with an empty id fails with the network error rather than
     * InvalidParamException.
     */
    @Override
    public Observable<String> addGoodsCollection(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringChecks.isEmpty(id)) {
            return Observable.error(new InvalidParamException());
        }

        // subscribeOn makes the subscription to the remote Observable happen on the IO scheduler,
        // so the flatMap below also runs there unless the remote switches threads itself;
        // observeOn then delivers the message on the main thread.
        return remote.addGoodsCollection(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes one goods item, with the same guard order and threading as addGoodsCollection but
     * emitting the cancel-collection message.
     */
    @Override
    public Observable<String> deleteGoodsCollection(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringChecks.isEmpty(id)) {
            return Observable.error(new InvalidParamException());
        }

        return remote.deleteGoodsCollection(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes several goods items in one request, using the same remote endpoint as the single-id
     * delete.
     */
    @Override
    public Observable<String> deleteGoodsCollections(List<String> ids) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        // This zero-size check also protects the substring below: with no ids the builder would
        // stay empty, sb.length() - 1 would be -1, and substring would throw.
        if (CollectionUtils.sizeOf(ids) == 0) {
            return Observable.error(new InvalidParamException());
        }

        // ids are sent as one comma-separated string
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // Cutting off the last character removes the trailing comma. For ids ["a", "b", "c"] the
        // builder holds "a,b,c," and the request gets "a,b,c"; a one-element list ["7"] yields
        // "7".
        return remote.deleteGoodsCollection(sb.substring(0, sb.length() - 1))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Knowledge counterpart of deleteGoodsCollection, calling deleteKnowledgeCollection on the
     * remote and emitting the cancel-collection text.
     */
    @Override
    public Observable<String> deleteKnowledgeCollection(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringChecks.isEmpty(id)) {
            return Observable.error(new InvalidParamException());
        }

        return remote.deleteKnowledgeCollection(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Joins the ids into one comma-separated string, as deleteGoodsCollections does, and sends it
     * through the single-id knowledge endpoint.
     */
    @Override
    public Observable<String> deleteKnowledgeCollections(List<String> ids) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (CollectionUtils.sizeOf(ids) == 0) {
            return Observable.error(new InvalidParamException());
        }

        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // The substring drops the final comma; the earlier zero-size check keeps the end index
        // from falling to -1.
        return remote.deleteKnowledgeCollection(sb.substring(0, sb.length() - 1))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Article counterpart of deleteGoodsCollection; a successful response emits the same
     * cancel-collection text.
     */
    @Override
    public Observable<String> deleteArticleCollection(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringChecks.isEmpty(id)) {
            return Observable.error(new InvalidParamException());
        }

        return remote.deleteArticleCollection(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Batch article delete, joined and trimmed exactly like the other batch deletes.
     */
    @Override
    public Observable<String> deleteArticleCollections(List<String> ids) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (CollectionUtils.sizeOf(ids) == 0) {
            return Observable.error(new InvalidParamException());
        }

        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        return remote.deleteArticleCollection(sb.substring(0, sb.length() - 1))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Exchanged-goods counterpart of deleteGoodsCollection; like every delete method in this
     * class, it emits msg_success_cancel_collect on success.
     */
    @Override
    public Observable<String> deleteExchangedCollection(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (StringChecks.isEmpty(id)) {
            return Observable.error(new InvalidParamException());
        }

        return remote.deleteExchangedCollection(id)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Batch exchanged-goods delete; the ids reach deleteExchangedCollection as one comma-separated
     * string.
     */
    @Override
    public Observable<String> deleteExchangedCollections(List<String> ids) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (CollectionUtils.sizeOf(ids) == 0) {
            return Observable.error(new InvalidParamException());
        }

        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        return remote.deleteExchangedCollection(sb.substring(0, sb.length() - 1))
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<StringServerEntity, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(StringServerEntity entity) {
                        return Observable.just(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one page of collected goods. page and pageSize go to the remote as given, with no
     * range check in this method.
     */
    @Override
    public Observable<List<CollectedGoodsItem>> listGoodsCollection(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        return remote.fetchGoodsCollection(page, pageSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CollectGoodsListEntity, ObservableSource<List<CollectedGoodsItem>>>() {
                    @Override
                    public ObservableSource<List<CollectedGoodsItem>> apply(CollectGoodsListEntity entity) {
                        // A new list is built for each response, so each emitted page is a
                        // separate list object.
                        List<CollectedGoodsItem> items = new ArrayList<>();
                        // A response whose results have size zero yields an empty list rather than
                        // an error.
                        if (CollectionUtils.sizeOf(entity.getResults()) == 0) {
                            return Observable.just(items);
                        }

                        // Each result maps to one CollectedGoodsItem in server order, so a page of
                        // 10 entries emits a list of 10 items.
                        for (CollectGoodsListEntity.ItemEntity it : entity.getResults()) {
                            items.add(CollectedGoodsItem.fromEntity(it));
                        }
                        return Observable.just(items);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one page of collected knowledge entries, with the same network guard, threading and
     * per-response list as listGoodsCollection.
     */
    @Override
    public Observable<List<KnowledgeCollectItem>> listKnowledgeCollection(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        return remote.fetchKnowledgeCollection(page, pageSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CollectKnowledgeEntity, ObservableSource<List<KnowledgeCollectItem>>>() {
                    @Override
                    public ObservableSource<List<KnowledgeCollectItem>> apply(CollectKnowledgeEntity entity) {
                        List<KnowledgeCollectItem> collectItems = new ArrayList<>();
                        // As in listGoodsCollection, results without items map to an empty list, not an
                        // error.
                        if (CollectionUtils.sizeOf(entity.getResults()) == 0) {
                            return Observable.just(collectItems);
                        }

                        for (CollectKnowledgeEntity.ResultsBean it : entity.getResults()) {
                            // One KnowledgeCollectItem is built per ResultsBean, keeping the order
                            // the server returned.
                            collectItems.add(KnowledgeCollectItem.fromResult(it));
                        }
                        return Observable.just(collectItems);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one page of collected articles; page and pageSize pass to fetchArticleCollection
     * unchanged.
     */
    @Override
    public Observable<List<ArticleCollectItem>> listArticleCollection(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        return remote.fetchArticleCollection(page, pageSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CollectArticleEntity, ObservableSource<List<ArticleCollectItem>>>() {
                    @Override
                    public ObservableSource<List<ArticleCollectItem>> apply(CollectArticleEntity entity) {
                        List<ArticleCollectItem> collectItems = new ArrayList<>();
                        if (CollectionUtils.sizeOf(entity.getResults()) == 0) {
                            return Observable.just(collectItems);
                        }

                        // Each ResultsBean becomes one ArticleCollectItem, so the emitted list has
                        // as many items as the response has results.
                        for (CollectArticleEntity.ResultsBean it : entity.getResults()) {
                            collectItems.add(ArticleCollectItem.fromResult(it));
                        }
                        return Observable.just(collectItems);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches one page of exchanged goods; an offline call returns the network error without
     * calling the remote.
     */
    @Override
    public Observable<List<ExchangedGoodsItem>> listExchangedCollection(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        return remote.fetchExchangedCollection(page, pageSize)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<CollectExchangedListEntity, ObservableSource<List<ExchangedGoodsItem>>>() {
                    @Override
                    public ObservableSource<List<ExchangedGoodsItem>> apply(CollectExchangedListEntity entity) {
                        List<ExchangedGoodsItem> collectedGoods = new ArrayList<>();
                        if (CollectionUtils.sizeOf(entity.getResults()) == 0) {
                            return Observable.just(collectedGoods);
                        }

                        // Each ItemEntity becomes one ExchangedGoodsItem, keeping server order.
                        for (CollectExchangedListEntity.ItemEntity it : entity.getResults()) {
                            collectedGoods.add(ExchangedGoodsItem.fromEntity(it));
                        }
                        return Observable.just(collectedGoods);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
