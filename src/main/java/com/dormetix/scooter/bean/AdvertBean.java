/*
 * Holds one advert record with an id, a URL string, an int state and two long values, through
 * plain getters and setters that check no value.
 */
package com.dormetix.scooter.bean;

public class AdvertBean {

    private int id;
    private String advetUrl;
    private int advetState;
    private long gmtDate;
    private long motifyDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAdvetUrl() {
        return advetUrl;
    }

    public void setAdvetUrl(String advetUrl) {
        this.advetUrl = advetUrl;
    }

    public int getAdvetState() {
        return advetState;
    }

    public void setAdvetState(int advetState) {
        this.advetState = advetState;
    }

    public long getGmtDate() {
        return gmtDate;
    }

    public void setGmtDate(long gmtDate) {
        this.gmtDate = gmtDate;
    }

    public long getMotifyDate() {
        return motifyDate;
    }

    public void setMotifyDate(long motifyDate) {
        this.motifyDate = motifyDate;
    }

    /**
     * Prints only advetUrl under the label url, so two adverts with the same URL but a different
     * id or state give the same text, e.g. AdvertBean{url='a'}.
     */
    @Override
    public String toString() {
        return "AdvertBean{" +
                "url='" + advetUrl + '\'' +
                '}';
    }
}
