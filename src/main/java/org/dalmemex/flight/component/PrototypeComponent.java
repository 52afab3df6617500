package org.dalmemex.flight.component;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import org.dalmemex.flight.Component;
import org.dalmemex.flight.Request;

/**
 * A route that builds its own Intent; createIntent returns it as is, without applying the
 * request's flags or extras.
 */
public interface PrototypeComponent extends Component {
    /***
     *
     * 获取 Intent 参数
     *
     * @param context 上下文对象
     * @param request 请求对象
     */
    Intent getTarget(@NonNull Context context, @NonNull Request request);
}
