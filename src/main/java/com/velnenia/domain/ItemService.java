/*
 * Groups the collection calls by kind. Each kind has a paged list call and delete calls for one id
 * or for a list of ids, and every write answers with a String.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.domain.viewmodel.ArticleCollectItem;
import com.velnenia.domain.viewmodel.CollectedGoodsItem;
import com.velnenia.domain.viewmodel.ExchangedGoodsItem;
import com.velnenia.domain.viewmodel.KnowledgeCollectItem;
import java.util.List;

/**
 * Collections of the user, one set of calls per kind; an id must be deleted with the call of the
 * kind it was listed with.
 * Only goods can be added to the collection here.
 */
public interface ItemService {

    Observable<String> addGoodsCollection(String id);

    Observable<String> deleteGoodsCollection(String id);

    /**
     * The batch form takes a List of ids, so several entries are removed in one call instead of
     * one call per id.
     */
    Observable<String> deleteGoodsCollections(List<String> ids);

    Observable<String> deleteKnowledgeCollection(String id);

    Observable<String> deleteKnowledgeCollections(List<String> ids);

    Observable<String> deleteArticleCollection(String id);

    Observable<String> deleteArticleCollections(List<String> ids);

    Observable<String> deleteExchangedCollection(String id);

    Observable<String> deleteExchangedCollections(List<String> ids);

    /**
     * Each list call is paged by page and pageSize and returns its own item type for its kind.
     */
    Observable<List<CollectedGoodsItem>> listGoodsCollection(int page, int pageSize);

    Observable<List<KnowledgeCollectItem>> listKnowledgeCollection(int page, int pageSize);

    Observable<List<ArticleCollectItem>> listArticleCollection(int page, int pageSize);

    Observable<List<ExchangedGoodsItem>> listExchangedCollection(int page, int pageSize);
}
