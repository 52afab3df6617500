/*
 * One menu entry that Gson fills from the id, name and pic keys. Each field stays null when its
 * key is absent.
 */
package com.obbemex.shop.repository.data;

public class HomeIndexMenuBean {
    private String id;
    private String name;
    private String pic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
