/*
 * Saved news: the page count, then, nested, the items with title, picture, display time and link.
 */
package com.dormetix.scooter.bean;

import java.util.List;

/**
 * Description: 收藏的资讯（资讯服务 home/get_collect_news），total 为总页数
 */
public class News {
    private int total;
    private DataBean data;

    public int getTotal() {
        return total;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<NewsBean> news;

        public List<NewsBean> getNews() {
            return news;
        }

        public static class NewsBean {
            private int id;
            private String title;
            private String img;
            /**
             * Already display text; NewsAdapter shows it without formatting it.
             */
            private String time;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getTime() {
                return time;
            }

            public String getUrl() {
                // The item's link.
                return url;
            }
        }
    }
}
