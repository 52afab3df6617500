/*
 * Declares the calls that manage the user's baby records, each returning an Observable; the write
 * calls answer with a String.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import com.velnenia.repository.remote.data.BabyInfoEntity;
import com.velnenia.repository.remote.data.BabyInfoListEntity;
import java.io.File;

/**
 * The user's babies: create, edit, delete, list, default.
 */
public interface BabyInfoService {

    /**
     * The date comes as separate year, month and day ints, and the avatar as a local File.
     */
    Observable<String> addBabyInfo(File babyAvatarFile, String nickname, int babyState, int year, int month, int day,int babyType);

    /**
     * Takes both the babyAvatar String and a File; unlike addBabyInfo it has no babyType argument.
     */
    Observable<String> updateBabyInfo(String babyId, String babyAvatar, File babyAvatarFile, String nickname, int babyState, int year, int month, int day);

    Observable<String> deleteBabyInfo(String babyId);

    Observable<BabyInfoEntity> getBabyInfo(String babyId);

    Observable<BabyInfoListEntity> getBabyInfoList();

    Observable<String> setDefaultBaby(String babyId);
}
