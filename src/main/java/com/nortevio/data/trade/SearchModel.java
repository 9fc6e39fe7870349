/*
 * Nests the search payload types: MultipelBean groups the article and topic lists, and TopicBean
 * describes one topic; all fields are private with getters only.
 */
package com.nortevio.data.trade;

import com.google.gson.annotations.SerializedName;
import com.nortevio.data.information.InformationCommonBean;

import java.util.ArrayList;

/**
 * Results of the combined search.
 */
public class SearchModel {

    /**
     * Gson leaves a list null when its key is absent from the JSON, so either getter can return
     * null.
     */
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

    /**
     * A hot topic, in the same JSON as HotTrack (the key "informationTitile" is spelled so).
     */
    public static class TopicBean {
        private long id;
        private String topicTitle;
        /**
         * Gson maps the JSON key named here onto informationTitle, so the field may be renamed but
         * the annotation string must stay exactly as written.
         */
        @SerializedName("informationTitile")
        private String informationTitle;

        public long getId() {
            return id;
        }

        public String getTopicTitle() {
            return topicTitle;
        }

        public String getInformationTitle() {
            return informationTitle;
        }
    }
}
