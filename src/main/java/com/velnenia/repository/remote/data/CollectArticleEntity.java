/*
 * Getter-only holder for a list of articles, each with a cover, id, title and subtitle.
 */
package com.velnenia.repository.remote.data;

import java.util.List;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class CollectArticleEntity {
    /**
     * Its item shape is field-for-field the same as CollectKnowledgeEntity.ResultsBean, yet the
     * two types are distinct and not interchangeable.
     */
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String cover;
        private String id;
        private String subtitle;
        private String title;

        public String getCover() {
            return cover;
        }

        public String getId() {
            return id;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }
    }
}
