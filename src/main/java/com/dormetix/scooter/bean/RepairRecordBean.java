package com.dormetix.scooter.bean;

/**
 * Description: 维修记录列表的一项，字段与 RepairRecordDetail 相同
 */
public class RepairRecordBean extends RepairRecordDetail {
}
