/*
 * Both methods go through one shared Gson instance, which is thread-safe, so concurrent callers
 * need no locking.
 */
package com.selmevia.xinhuoweiyingjia.Util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 反序列化
 */
public class JsonSerializer {
	private static final Gson gson = new Gson();

	public static Object deserializerToObj(String json, Class<?> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static List<?> deserializerToLst(String json, Class<?> clazz) {
		// The parameterized type makes the elements instances of clazz instead of generic maps.
		return gson.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
	}
}
