package com.nortevio.data.trade;

import com.nortevio.data.information.InformationCommonBean;

import java.util.ArrayList;

/**
 * Results of the combined search.
 */
public class SearchModel {

    public static class MultipelBean {
        private ArrayList<InformationCommonBean> articleVoList;
        private ArrayList<TopicBean> topicVoList;

        public ArrayList<InformationCommonBean> getArticleVoList() {
            return articleVoList;
        }

        public ArrayList<TopicBean> getTopicVoList() {
            return topicVoList;
        }
    }

    public static class TopicBean {
        private long id;

        public long getId() {
            return id;
        }
    }
}
