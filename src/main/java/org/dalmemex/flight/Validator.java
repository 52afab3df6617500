/*
 * Checks a resolver's result for a target; Flight picks one by target class.
 */
package org.dalmemex.flight;

import android.support.annotation.NonNull;

public interface Validator<T> {

    boolean supports(@NonNull Class wantType);

    boolean validate(@NonNull T target, @NonNull Request2 request, @NonNull Object resolveInfo);

}
