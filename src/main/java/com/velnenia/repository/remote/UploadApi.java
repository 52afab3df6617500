/*
 * Declares image uploads: two Retrofit multipart endpoints, one for a single part and one for a
 * map of parts. It also declares file-based methods without HTTP annotations, which an
 * implementing class must supply.
 */
package com.velnenia.repository.remote;

import io.reactivex.Observable;

import com.velnenia.repository.remote.data.UploadFilesResult;
import com.velnenia.repository.remote.data.UploadSingleFileResult;

import java.io.File;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;

public interface UploadApi {

  @POST("rest/view/upload/image")
  @Multipart
  Observable<UploadSingleFileResult> uploadPart(@Part MultipartBody.Part filePart);

  // Multiple files upload
  @POST("rest/view/upload/images")
  @Multipart
  Observable<UploadFilesResult> uploadParts(@PartMap Map<String, RequestBody> fileParts);

  /**
   * Retrofit cannot serve this method or uploadFiles because neither has an HTTP annotation, so
   * calls must go through an implementing class.
   */
  Observable<UploadSingleFileResult> uploadFile(File file);

  Observable<UploadFilesResult> uploadFiles(List<File> files);

}
