package com.talrira.youxuan.ui.topic.card;

import com.talrira.youxuan.model.biz.TopicModel;

/**
 * Header card of a topic: its picture.
 */
public class TopicHeaderItem {

    private TopicModel topic;

    public TopicHeaderItem(TopicModel topic) {
        this.topic = topic;
    }

    public TopicModel getTopic() {
        return topic;
    }
}
