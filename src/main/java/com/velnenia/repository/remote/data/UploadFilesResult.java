/*
 * Holds the per-file results of an upload and joins their urls into one comma-separated string.
 */
package com.velnenia.repository.remote.data;

import android.text.TextUtils;

import com.velnenia.repository.base.annotation.ApiResponseMarker;

import java.util.List;

@ApiResponseMarker
public class UploadFilesResult {

    private List<UploadSingleFileResult> data;

    public List<UploadSingleFileResult> getData() {
        return data;
    }

    public void setData(List<UploadSingleFileResult> data) {
        this.data = data;
    }

    /**
     * Joins the non-empty urls of all uploaded files with commas.
     */
    public String urls(){
        // A null or empty list returns the empty string, never null.
        if(this.data == null)
            return "";
        if(this.data.size() == 0)
            return "";
        StringBuilder stringBuilder = new StringBuilder();
        for (UploadSingleFileResult uploadSingleFileResult:
             this.data) {
            // TextUtils.isEmpty skips both null and empty urls, so they leave no empty slot
            // between commas.
            if(!TextUtils.isEmpty(uploadSingleFileResult.getUrl())) {
                stringBuilder.append(uploadSingleFileResult.getUrl());
                stringBuilder.append(",");
            }
        }
        // Each kept url is followed by a comma, so the last comma is cut off. For example, urls a,
        // empty and b build "a,b," and return "a,b". If no url was kept, the method returns the
        // empty string.
        if(stringBuilder.length()>0){
            return stringBuilder.substring(0, stringBuilder.length()-1);
        }
        return "";
    }

}
