/*
 * Holds a share result as a String shareAward and an int isShareAward, set and read only through
 * plain accessors.
 */
package com.velnenia.repository.remote.data;

public class BananaPartShareResultEntity {
    private String shareAward;
    /**
     * Primitive int, so it reads 0 until set.
     */
    private int isShareAward;

    public String getShareAward() {
        return shareAward;
    }

    public void setShareAward(String shareAward) {
        this.shareAward = shareAward;
    }

    public int getIsShareAward() {
        return isShareAward;
    }

    public void setIsShareAward(int isShareAward) {
        this.isShareAward = isShareAward;
    }
}
