/*
 * Wraps one newChoose string; toString quotes it, so a null value prints as
 * NewChoose{newChoose='null'}.
 */
package com.dormetix.scooter.bean;

public class NewChoose {
    private String newChoose;

    public String getNewChoose() {
        return newChoose;
    }

    public void setNewChoose(String newChoose) {
        this.newChoose = newChoose;
    }

    @Override
    public String toString() {
        return "NewChoose{" +
                "newChoose='" + newChoose + '\'' +
                '}';
    }
}
