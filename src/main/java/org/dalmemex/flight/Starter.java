package org.dalmemex.flight;

/**
 * Binds a navigation source to a path.
 */
public class Starter {
    private Object target;

    public Starter(Object target) {
        this.target = target;
    }

    public Navigation route(String uri){
          return new Navigation(target, new Request2.Builder().setPath(uri));
    }
}
