/*
 * Plain data row with no behaviour; every field is public text.
 */
package com.tordalia.app.info;

/**
 * One car brand: the letter of its section, its name and its logo address.
 */
public class Brand {
    public String firstLetter;
    public String name;
    public String logoUrl;
}
