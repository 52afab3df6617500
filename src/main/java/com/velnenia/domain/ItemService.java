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
 * <ul>
 * <li>goods: removeFavorite (collects a goods), removeFootprint, removeFavorites, listFavorites</li>
 * <li>knowledge: removeCollect, removeFootprints, listFootprints</li>
 * <li>articles: clearItem, removeRecords, listCollects</li>
 * <li>exchanged goods: removeRecord, removeCollects, listRecords</li>
 * </ul>
 */
public interface ItemService {

    Observable<String> removeFavorite(String id);

    Observable<String> removeFootprint(String id);

    Observable<String> removeFavorites(List<String> ids);

    Observable<String> removeCollect(String id);

    Observable<String> removeFootprints(List<String> ids);

    Observable<String> clearItem(String id);

    Observable<String> removeRecords(List<String> ids);

    Observable<String> removeRecord(String id);

    Observable<String> removeCollects(List<String> ids);

    Observable<List<CollectedGoodsItem>> listFavorites(int page, int pageSize);

    Observable<List<KnowledgeCollectItem>> listFootprints(int page, int pageSize);

    Observable<List<ArticleCollectItem>> listCollects(int page, int pageSize);

    Observable<List<ExchangedGoodsItem>> listRecords(int page, int pageSize);
}
