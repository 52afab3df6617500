/*
 * Holds one community topic: its id, name, picture and type, with setters for every field except
 * type.
 */
package com.briraria.buy.community;

import java.io.Serializable;
import java.util.List;

/**
 * 社区话题
 */
public class TopicBean implements Serializable {
    private int id;
    private String name;
    private String pic;
    /**
     * type has no setter, so it only ever holds what deserialization gave it, or 0.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getType() {
        return type;
    }
}
