package com.dormetix.scooter.bean;

import java.util.List;

/**
 * One page of an outlet's reviews (serverEvaluateByPage): total is the number of reviews.
 */
public class OutletsEvaluation {
    private int total;
    private List<EvaluationBean> records;

    public int getTotal() {
        return total;
    }

    public List<EvaluationBean> getRecords() {
        return records;
    }
}
