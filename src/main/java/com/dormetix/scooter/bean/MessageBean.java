/*
 * One page of messages: the total plus this page's records. Each record carries a title, a flag
 * that tells how to read content, an optional picture, and a creation timestamp. The adapters show
 * the title and the time formatted by DateUtil, and ActivityAdapter also loads img.
 */
package com.dormetix.scooter.bean;

import java.util.List;

/**
 * Description: 消息分页（notice/page），type 0 通知、1 活动、2 其他
 */
public class MessageBean {
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private int type;
        private String title;
        /**
         * isurl 为 0 时 content 是网址，为 1 时是 HTML 文本
         */
        private int isurl;
        private String content;
        private String img;
        /**
         * A long timestamp, passed to DateUtil.stampToDate for display.
         */
        private long gmtCreate;

        public String getTitle() {
            return title;
        }

        public int getIsurl() {
            return isurl;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }
    }
}
