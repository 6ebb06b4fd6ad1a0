package com.dormetix.scooter.event;

//结束activity
public class FinishEvent {



}
