/*
 * Holds the 我的社区 response in three parts: the user's community, a list of broadcast items that
 * each point at a topic, and the list of topics. The nested beans have getters only, so every
 * value comes from deserialization. Any part missing from the data stays null or 0.
 */
package com.briraria.buy.community.bean;

import java.io.Serializable;
import java.util.List;

import com.briraria.buy.community.TopicBean;

/**
 * 我的社区
 */
public class MyCommunityBean implements Serializable {
    private CommunityBean community;
    private List<BroadcastBean> broadcast;
    private List<TopicBean> topicList;

    public CommunityBean getCommunity() {
        return community;
    }

    public List<BroadcastBean> getBroadcast() {
        return broadcast;
    }

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    /**
     * The community itself, with its topic count and popularity value.
     */
    public static class CommunityBean implements Serializable {
        private int id;
        private String name;
        private String pic;
        private int total_topic;
        private int popular_value;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPic() {
            return pic;
        }

        public int getTotal_topic() {
            return total_topic;
        }

        public int getPopular_value() {
            return popular_value;
        }
    }

    /**
     * One broadcast line: its title, plus the id, name and picture of the topic it belongs to.
     */
    public static class BroadcastBean implements Serializable {
        private int topic_id;
        private String topic_name;
        private String topic_pic;
        private String title;

        public int getTopic_id() {
            return topic_id;
        }

        public String getTopic_name() {
            return topic_name;
        }

        public String getTopic_pic() {
            return topic_pic;
        }

        public String getTitle() {
            return title;
        }
    }
}
