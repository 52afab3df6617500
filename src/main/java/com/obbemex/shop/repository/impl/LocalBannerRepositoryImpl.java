/*
 * Caches banner items as JSON in one file under the app's files directory and serves them back as
 * Rx streams. saveBannerList serializes and writes on the io scheduler without reporting back,
 * while getBannerList reads and parses on whichever thread subscribes. getBanner builds on
 * getBannerList to pick one item at random, and a missing or empty cache reads as an empty list.
 */
package com.obbemex.shop.repository.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.obbemex.shop.repository.data.BannerItemBean;
import com.obbemex.shop.repository.exception.RepositoryReaderException;
import com.obbemex.shop.repository.exception.RepositorySaveException;
import com.obbemex.shop.repository.local.LocalBannerRepository;
import com.obbemex.shop.repository.remote.ParamFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.utils.base.collection.Lists;

public class LocalBannerRepositoryImpl implements LocalBannerRepository {

    private Context mContext;

    public LocalBannerRepositoryImpl(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public Observable<BannerItemBean> getBanner() {
        return getBannerList()
                .flatMap(new Function<List<BannerItemBean>, ObservableSource<BannerItemBean>>() {
                    @Override
                    public ObservableSource<BannerItemBean> apply(List<BannerItemBean> list) throws Exception {
                        int size = Lists.size(list);
                        if (size == 0) {
                            // A missing file and an empty cache both land here, since
                            // getBannerList turns them into an empty list.
                            return Observable.error(new RepositoryReaderException("没有可用的banner"));
                        } else {
                            Random random = new Random();
                            // nextInt(size) returns 0 through size - 1; with three cached items,
                            // any of indexes 0, 1 and 2 can come back, so repeated calls may emit
                            // different banners.
                            return Observable.just(list.get(random.nextInt(size)));
                        }
                    }
                });
    }

    @Override
    public void saveBannerList(@Nullable final List<BannerItemBean> list) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                File file = getStoreFile();
                if (!file.exists()) file.createNewFile();
                String json;
                // An empty list is stored as an empty string rather than [], which the read side
                // must treat as no banners.
                if (Lists.size(list) == 0) {
                    json = "";
                } else {
                    json = ParamFactory.generationJson(list);
                }
                // Opening without append truncates the file, replacing the previous list before
                // the new JSON is written.
                OutputStreamWriter writer = new OutputStreamWriter(new FileOutputStream(file));
                writer.write(json);
                writer.close();
                emitter.onComplete();
            }
        }).onErrorResumeNext(
                new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) throws Exception {
                        return Observable.error(new RepositorySaveException("保存banner失败"));
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Saving is best effort; a failed write leaves the previous cache.
                    }
                });
    }

    @Override
    @NonNull
    public Observable<List<BannerItemBean>> getBannerList() {
        return Observable.create(new ObservableOnSubscribe<List<BannerItemBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BannerItemBean>> emitter) throws Exception {
                File file = getStoreFile();
                // No file yet means nothing has been saved; emit an empty list rather than an
                // error.
                if (!file.exists()) {
                    emitter.onNext(new ArrayList<BannerItemBean>());
                    emitter.onComplete();
                    return;
                }
                BufferedReader reader = new BufferedReader(new FileReader(file));
                StringBuilder content = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    content.append(line);
                }
                String json = content.toString();
                List<BannerItemBean> list = ParamFactory
                        .fromJson(json, new TypeToken<List<BannerItemBean>>() {
                        }.getType());

                // Whatever the parse yields for an empty or blank file, a result that Lists.size
                // counts as 0 is replaced by a fresh ArrayList, so subscribers get a real list
                // object.
                if (Lists.size(list) == 0) {
                    emitter.onNext(new ArrayList<BannerItemBean>());
                } else {
                    emitter.onNext(list);
                }
                reader.close();
                emitter.onComplete();
            }
        }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<BannerItemBean>>>() {
            @Override
            public ObservableSource<? extends List<BannerItemBean>> apply(Throwable throwable) throws Exception {
                return Observable.error(new RepositoryReaderException("读取banner失败"));
            }
        });
    }

    private File getStoreFile() {
        return new File(mContext.getFilesDir(), "spread_banner.json");
    }


}
