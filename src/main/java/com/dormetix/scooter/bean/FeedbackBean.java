package com.dormetix.scooter.bean;

import java.util.List;

/**
 * Description: 反馈记录分页（feedback/getPage）
 */
public class FeedbackBean {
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
        private String content;
        private String img;
        private long gmtCreate;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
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
