package com.velnenia.domain.impl;

import android.content.Context;

import b.a.d.e;
import b.a.f_2;
import b.a.i;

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

/**
 * Every operation first checks the network and then its input. When offline, the network error is
 * returned even if the input is invalid. Success results carry a localized message or a mapped
 * list rather than the raw server entity.
 */
class CollectRepositoryImpl implements ItemService {
    private Context context;
    private CollectApi remote;

    CollectRepositoryImpl(Context context, CollectApi remote) {
        this.context = context;
        this.remote = remote;
    }

    @Override
    public f_2<String> removeFavorite(String id) {
        // The network check comes before the id check, so an offline caller never sees
        // InvalidParamException.
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        // An id rejected here ends the call with InvalidParamException, and the remote API is
        // never contacted.
        if (org.b.a.a.b_2.a(id)) {
            return f_2.a(new InvalidParamException());
        }

        return remote.collect(id)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> removeFootprint(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (org.b.a.a.b_2.a(id)) {
            return f_2.a(new InvalidParamException());
        }

        return remote.cancelGoodsCollect(id)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> removeFavorites(List<String> ids) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        // A list for which this returns a size of 0 is rejected before the join below. That
        // matters because sb.length() - 1 would be -1 on an empty builder, and substring would
        // throw.
        if (org.b.a.b.b_2.a(ids) == 0) {
            return f_2.a(new InvalidParamException());
        }

        // ids are sent as one comma-separated string
        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // The last character is the trailing comma added by the loop, so it is cut off. For
        // example, ["a", "b"] builds "a,b," and sends "a,b".
        return remote.cancelGoodsCollect(sb.substring(0, sb.length() - 1))
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> removeCollect(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (org.b.a.a.b_2.a(id)) {
            return f_2.a(new InvalidParamException());
        }

        return remote.cancelKnowledgeCollect(id)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> removeFootprints(List<String> ids) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (org.b.a.b.b_2.a(ids) == 0) {
            return f_2.a(new InvalidParamException());
        }

        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // Drops the trailing comma, so ["7", "9"] is sent as "7,9".
        return remote.cancelKnowledgeCollect(sb.substring(0, sb.length() - 1))
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> clearItem(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (org.b.a.a.b_2.a(id)) {
            return f_2.a(new InvalidParamException());
        }

        return remote.cancelArticleCollect(id)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> removeRecords(List<String> ids) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (org.b.a.b.b_2.a(ids) == 0) {
            return f_2.a(new InvalidParamException());
        }

        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // The substring end is length - 1, which the zero-size guard above keeps at 1 or more.
        return remote.cancelArticleCollect(sb.substring(0, sb.length() - 1))
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> removeRecord(String id) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (org.b.a.a.b_2.a(id)) {
            return f_2.a(new InvalidParamException());
        }

        return remote.cancelExchangedCollect(id)
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<String> removeCollects(List<String> ids) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        if (org.b.a.b.b_2.a(ids) == 0) {
            return f_2.a(new InvalidParamException());
        }

        StringBuilder sb = new StringBuilder();
        for (String id : ids) {
            sb.append(id);
            sb.append(",");
        }
        // Removes the trailing comma, so three ids such as [1, 2, 3] go out as "1,2,3".
        return remote.cancelExchangedCollect(sb.substring(0, sb.length() - 1))
                .b(b.a.g.a_2.b())
                .a(new e<StringServerEntity, i<String>>() {
                    @Override
                    public i<String> a(StringServerEntity entity) {
                        return f_2.a(context.getString(R.string.msg_success_cancel_collect));
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<List<CollectedGoodsItem>> listFavorites(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        return remote.getCollectGoodsList(page, pageSize)
                .b(b.a.g.a_2.b())
                .a(new e<CollectGoodsListEntity, i<List<CollectedGoodsItem>>>() {
                    @Override
                    public i<List<CollectedGoodsItem>> a(CollectGoodsListEntity entity) {
                        List<CollectedGoodsItem> items = new ArrayList<>();
                        // A results list that fails the size check gives an empty list instead of
                        // an error, so callers can treat an empty page and a page with no data the
                        // same way.
                        if (org.b.a.b.b_2.a(entity.getResults()) == 0) {
                            return f_2.a(items);
                        }

                        // Keeps the server order, one view item per entity.
                        for (CollectGoodsListEntity.ItemEntity it : entity.getResults()) {
                            items.add(CollectedGoodsItem.fromEntity(it));
                        }
                        return f_2.a(items);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<List<KnowledgeCollectItem>> listFootprints(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }
        return remote.getCollectKnowledgeList(page, pageSize)
                .b(b.a.g.a_2.b())
                .a(new e<CollectKnowledgeEntity, i<List<KnowledgeCollectItem>>>() {
                    @Override
                    public i<List<KnowledgeCollectItem>> a(CollectKnowledgeEntity entity) {
                        List<KnowledgeCollectItem> collectItems = new ArrayList<>();
                        // As in listFavorites, results without items map to an empty list, not an
                        // error.
                        if (org.b.a.b.b_2.a(entity.getResults()) == 0) {
                            return f_2.a(collectItems);
                        }

                        for (CollectKnowledgeEntity.ResultsBean it : entity.getResults()) {
                            collectItems.add(KnowledgeCollectItem.fromResult(it));
                        }
                        return f_2.a(collectItems);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<List<ArticleCollectItem>> listCollects(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        return remote.getCollectArticleList(page, pageSize)
                .b(b.a.g.a_2.b())
                .a(new e<CollectArticleEntity, i<List<ArticleCollectItem>>>() {
                    @Override
                    public i<List<ArticleCollectItem>> a(CollectArticleEntity entity) {
                        List<ArticleCollectItem> collectItems = new ArrayList<>();
                        // Results without items map to an empty list here too.
                        if (org.b.a.b.b_2.a(entity.getResults()) == 0) {
                            return f_2.a(collectItems);
                        }

                        for (CollectArticleEntity.ResultsBean it : entity.getResults()) {
                            collectItems.add(ArticleCollectItem.fromResult(it));
                        }
                        return f_2.a(collectItems);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }

    @Override
    public f_2<List<ExchangedGoodsItem>> listRecords(int page, int pageSize) {
        if (DomainProvider.isNetworkUnavailable(context)) {
            return ErrorMapper.mapNetworkError(context);
        }

        return remote.getCollectExchangedList(page, pageSize)
                .b(b.a.g.a_2.b())
                .a(new e<CollectExchangedListEntity, i<List<ExchangedGoodsItem>>>() {
                    @Override
                    public i<List<ExchangedGoodsItem>> a(CollectExchangedListEntity entity) {
                        List<ExchangedGoodsItem> collectedGoods = new ArrayList<>();
                        // Results without items map to an empty list, and the order of the
                        // entities is kept.
                        if (org.b.a.b.b_2.a(entity.getResults()) == 0) {
                            return f_2.a(collectedGoods);
                        }

                        for (CollectExchangedListEntity.ItemEntity it : entity.getResults()) {
                            collectedGoods.add(ExchangedGoodsItem.fromEntity(it));
                        }
                        return f_2.a(collectedGoods);
                    }
                })
                .a(b.a.a.b.a_2.a());
    }
}
