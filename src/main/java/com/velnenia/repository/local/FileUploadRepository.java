/*
 * Uploads image files through the remote UploadApi. The two part-based methods forward straight to
 * a Retrofit UploadApi obtained from RetrofitClientProvider on each call. uploadFile and
 * uploadFiles check the files, wrap each in a lazy request body and pass the parts to those
 * methods. The image is loaded through Glide and JPEG-encoded only when OkHttp writes the body, so
 * that work happens at send time on the writing thread.
 */
package com.velnenia.repository.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.velnenia.repository.base.http.RetrofitClientProvider;
import com.velnenia.repository.error.InvalidArgumentException;
import com.velnenia.repository.remote.UploadApi;
import com.velnenia.repository.remote.data.UploadFilesResult;
import com.velnenia.repository.remote.data.UploadSingleFileResult;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import io.reactivex.Observable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.b.a.file.FileUtils;
import org.utils.base.collection.CollectionUtils;

import retrofit2.http.PartMap;

class FileUploadRepository implements UploadApi {

    private Context context;

    FileUploadRepository(Context context) {
        this.context = context;
    }

    @Override
    public Observable<UploadSingleFileResult> uploadPart(MultipartBody.Part image) {
        return RetrofitClientProvider.getRetrofit(context).create(UploadApi.class).uploadPart(image);
    }

    @Override
    public Observable<UploadFilesResult> uploadParts(@PartMap Map<String, RequestBody> files) {
        return RetrofitClientProvider.getRetrofit(context).create(UploadApi.class).uploadParts(files);
    }

    @Override
    public Observable<UploadSingleFileResult> uploadFile(File file) {
        // A file that fails the check gives an error Observable rather than a thrown exception, so
        // the subscriber receives the failure.
        if (FileUtils.isRegularFile(file)) {
            // The part's form field is "image" and its filename is the file's own name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("image", file.getName(), toRequestBody(file));
            return uploadPart(part);
        } else {
            return Observable.error(new InvalidArgumentException("文件不存在"));
        }
    }




    @Override
    public Observable<UploadFilesResult> uploadFiles(List<File> files) {
        // An empty list is reported to the subscriber as an InvalidArgumentException.
        if (CollectionUtils.sizeOf(files) == 0) {
            return Observable.error(new InvalidArgumentException("目标为空"));
        }
        Map<String, RequestBody> body = new HashMap<>();
        for (File file : files) {
            if (FileUtils.isRegularFile(file)) {
                // Retrofit builds each PartMap header as form-data; name="<key>", so for a file
                // named a.jpg this key produces name="images";filename="a.jpg". Files sharing a
                // name map to one key, and the later file replaces the earlier one.
                body.put("images\";filename=\"" + file.getName(), toRequestBody(file));
            } else {
                // Any single file failing the check aborts the whole batch, so nothing is
                // uploaded.
                return Observable.error(new InvalidArgumentException("文件不存在:" + file));
            }
        }
        return uploadParts(body);

    }

    private RequestBody toRequestBody(File file){
       return new RequestBody() {
            @Nullable
            @Override
            public MediaType contentType() {
                return MediaType.parse("image/*");
            }


            @Override
            public void writeTo(@NonNull BufferedSink sink) throws IOException {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                Bitmap bitmap;
                try {
                    // get() blocks the writing thread until Glide has loaded and decoded the file.
                    bitmap = Glide
                            .with(context)
                            .asBitmap()
                            .load(file)
                            .submit()
                            .get();

                } catch (InterruptedException e) {
                    // Glide failures are rethrown as IOException, the only checked exception
                    // writeTo may throw, so the request fails through the normal error path.
                    throw new IOException("load picture Interrupted");
                } catch (ExecutionException e) {
                    throw new IOException("load picture Interrupted");
                }
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                int q = 100;
                // re-encode with lower quality until the image is at most 5 MB
                while (os.toByteArray().length > 5 * 1024 * 1024) {
                    // Each pass clears the stream and re-encodes at the current q, then lowers q
                    // by 10; the limit is 5 * 1024 * 1024 = 5,242,880 bytes.
                    os.reset();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, q, os);
                    q -= 10;

                }
                Source source = null;
                try {
                    // The encoded bytes are copied into the sink, and the source is closed in
                    // finally even if the write fails.
                    source = Okio.source(new ByteArrayInputStream(os.toByteArray()));
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }

        };
    }


}
