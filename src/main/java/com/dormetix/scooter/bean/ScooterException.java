/*
 * Holds one page of scooter alert messages: a total count and this page's records, each with a
 * title, content and creation time.
 */
package com.dormetix.scooter.bean;

import java.util.List;

/**
 * Description: 车辆异常消息分页（dvcNorice）
 */
public class ScooterException {
    /**
     * Can differ from records.size(), since records holds only the current page.
     */
    private int total;
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * id and deviceNo are deserialized, but no getter exposes them.
     */
    public static class RecordsBean {
        private int id;
        private String deviceNo;
        private String title;
        private String content;
        private long gmtCreate;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getGmtCreate() {
            return gmtCreate;
        }
    }
}
