package org.dalmemex.flight;

/**
 * Binds a navigation source to a path. to, path, open, navigate, url and setPath are other names
 * of route, as the screens call it.
 */
public class Starter {
    private Object target;

    public Starter(Object target) {
        this.target = target;
    }

    public Navigation route(String uri){
          return new Navigation(target, new Request2.Builder().setPath(uri));
    }

    public Navigation to(String uri) {
        return route(uri);
    }

    public Navigation path(String uri) {
        return route(uri);
    }

    public Navigation open(String uri) {
        return route(uri);
    }

    public Navigation navigate(String uri) {
        return route(uri);
    }

    public Navigation url(String uri) {
        return route(uri);
    }

    public Navigation setPath(String uri) {
        return route(uri);
    }
}
