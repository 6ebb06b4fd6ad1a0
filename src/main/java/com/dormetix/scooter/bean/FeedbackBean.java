/*
 * One page of feedback records (a total and its records), each record holding type, content, an
 * image, and a creation timestamp.
 */
package com.dormetix.scooter.bean;

import java.util.List;

/**
 * Description: 反馈记录分页（feedback/getPage）
 */
public class FeedbackBean {
    private int total;
    private List<RecordsBean> records;

    public static class RecordsBean {
        private int id;
        private int type;
        private String content;
        private String img;
        private long gmtCreate;
    }
}
