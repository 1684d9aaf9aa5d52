/*
 * Holds one tracking entry of a shipment, a station text and a time text, both stored as given;
 * unlike the order_detail classes it does not implement Serializable.
 */
package com.zalravex.app.model.mall.order_detail.ship;

public class OrderShipExpress {

    private String acceptStation;
    private String acceptTime;

    public String getAcceptStation() {
        return acceptStation;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptStation(String acceptStation) {
        this.acceptStation = acceptStation;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }
}
