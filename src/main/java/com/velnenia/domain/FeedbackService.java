/*
 * Declares one feedback submission: a type code, a mobile number, text and picture files, answered
 * with a String.
 */
package com.velnenia.domain;

import io.reactivex.Observable;
import java.io.File;
import java.util.List;

/**
 * User feedback with pictures.
 */
public interface FeedbackService {

    Observable<String> submitFeedback(int type, String mobile, String content , List<File> images);
}
