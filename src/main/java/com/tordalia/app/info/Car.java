/*
 * Plain data row; prices stay text, so nothing here converts or compares them.
 */
package com.tordalia.app.info;

/**
 * One car style of a model year, with its prices in units of 万 as text.
 */
public class Car {
    public String year;
    public String name;
    public String dealerPrice;
    public String guidePrice;
}
