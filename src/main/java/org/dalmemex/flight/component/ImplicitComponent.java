package org.dalmemex.flight.component;

import android.os.Bundle;
import android.support.annotation.NonNull;

import org.dalmemex.flight.Component;

/**
 * A route opened by an implicit Intent built from action, categories, type and data.
 */
public interface ImplicitComponent extends Component {
    /**
     * 获取 Intent 的构建参数
     *
     * @param extra 额外的参数
     */
    ImplicitTarget getTarget(@NonNull Bundle extra);

}
