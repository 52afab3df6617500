/*
 * A route that resolves to another Request rather than to a screen; launchers keep calling
 * getTarget until a non-service component or a repeated path.
 */
package org.dalmemex.flight.component;

import android.support.annotation.NonNull;

import org.dalmemex.flight.Component;
import org.dalmemex.flight.Request;

public interface FlightServiceComponent extends Component {

    /**
     * 获取目标请求
     */
    @NonNull
    Request getTarget(@NonNull Request request);
}
