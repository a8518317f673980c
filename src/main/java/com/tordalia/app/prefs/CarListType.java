/*
 * Subclassing TypeToken keeps ArrayList<CarInfo> available at runtime, which gson needs and plain
 * ArrayList.class cannot express.
 */
package com.tordalia.app.prefs;

import com.google.gson.reflect.TypeToken;
import com.tordalia.app.bean.CarInfo;

import java.util.ArrayList;

/**
 * The gson type of the stored car list.
 */
class CarListType extends TypeToken<ArrayList<CarInfo>> {
	final UserPrefs owner;

	CarListType(UserPrefs owner) {
		this.owner = owner;
	}
}
