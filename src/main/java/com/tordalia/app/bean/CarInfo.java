package com.tordalia.app.bean;

/**
 * One car of the user's stored car list ("mycars"); nothing reads its fields yet.
 */
public class CarInfo {
}
