package com.dormetix.scooter.bean;

import java.util.List;

/**
 * One page of the intelligent-service plans (servingList).
 */
public class ServicePlans {
    private int total;
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private int id;
        private String serviceName;
        /** Days of service the plan adds. */
        private int flowTime;
        /** Price in fen. */
        private int price;
        /** Last day the plan is sold; 0 = always. */
        private long gmtEnd;

        public int getId() {
            return id;
        }

        public String getServiceName() {
            return serviceName;
        }

        public int getFlowTime() {
            return flowTime;
        }

        public int getPrice() {
            return price;
        }

        public long getGmtEnd() {
            return gmtEnd;
        }
    }
}
