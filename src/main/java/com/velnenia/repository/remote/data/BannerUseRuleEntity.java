/*
 * Getter-only holder for a single content string, which is null when it was never set.
 */
package com.velnenia.repository.remote.data;

/**
 * The "data" of its endpoint's envelope {respCode, message, data}.
 */
public class BannerUseRuleEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
