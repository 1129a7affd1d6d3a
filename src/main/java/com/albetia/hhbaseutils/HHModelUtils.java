package com.albetia.hhbaseutils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.albetia.hhbaseutils.imp.InstanceModel;

/**
 * Turns the server's JSON replies into models by reflection. A model is a class with a no-arg
 * constructor whose field names are the JSON keys: String fields take the value as text (numbers and
 * booleans included), fields marked {@link InstanceModel} take a nested object, List fields (ArrayList&lt;X&gt;)
 * take an array of X (models or Strings). A key that is missing or null leaves the field as it was;
 * unknown keys, static and final fields are ignored.
 * <p>
 * The boolean of every method is checkCode: when true the reply's code (codeKey, "code" for
 * setModelValues) must be 100, otherwise nothing is parsed. The app passes true for the server's
 * replies and false for the push payload, which carries no code.
 */
public class HHModelUtils {

	private static final int SUCCESS_CODE = 100;

	/**
	 * Parses reply[resultKey] (an object) into a new cls. Returns null when json is null or not JSON,
	 * when checkCode is true and reply[codeKey] is not 100, or when the result is not an object.
	 */
	public static <T> T getModel(String codeKey, String resultKey, Class<T> cls, String json,
			boolean checkCode) {
		try {
			JSONObject reply = new JSONObject(json);
			if (checkCode && reply.optInt(codeKey) != SUCCESS_CODE) {
				return null;
			}
			JSONObject result = reply.optJSONObject(resultKey);
			return result == null ? null : newModel(cls, result);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses reply[resultKey] (an array) into a new mutable list of cls. Returns null when json is null
	 * or not JSON (a network failure), and an empty list when checkCode is true and reply[codeKey] is
	 * not 100, or when the result is not an array.
	 */
	public static <T> List<T> getModelList(String codeKey, String resultKey, Class<T> cls,
			String json, boolean checkCode) {
		try {
			JSONObject reply = new JSONObject(json);
			ArrayList<T> list = new ArrayList<T>();
			JSONArray result = reply.optJSONArray(resultKey);
			if (result != null && (!checkCode || reply.optInt(codeKey) == SUCCESS_CODE)) {
				addModels(list, cls, result);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses a bare JSON object into a new cls (null when checkCode is true and its "code" is not
	 * 100).
	 */
	public static <T> T setModelValues(Class<T> cls, String json, boolean checkCode) throws Exception {
		JSONObject object = new JSONObject(json);
		if (checkCode && object.optInt("code") != SUCCESS_CODE) {
			return null;
		}
		return newModel(cls, object);
	}

	private static <T> T newModel(Class<T> cls, JSONObject object) throws Exception {
		Constructor<T> constructor = cls.getDeclaredConstructor();
		constructor.setAccessible(true);
		T model = constructor.newInstance();
		for (Field field : cls.getDeclaredFields()) {
			String key = field.getName();
			if ((field.getModifiers() & (Modifier.STATIC | Modifier.FINAL)) != 0 || object.isNull(key)) {
				continue;
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			if (field.isAnnotationPresent(InstanceModel.class)) {
				JSONObject value = object.optJSONObject(key);
				if (value != null) {
					field.set(model, newModel(type, value));
				}
			} else if (List.class.isAssignableFrom(type)) {
				JSONArray value = object.optJSONArray(key);
				if (value != null) {
					Class<?> itemType = (Class<?>) ((ParameterizedType) field.getGenericType())
							.getActualTypeArguments()[0];
					ArrayList<Object> list = new ArrayList<Object>();
					addModels(list, itemType, value);
					field.set(model, list);
				}
			} else if (type == String.class) {
				field.set(model, String.valueOf(object.get(key)));
			}
		}
		return model;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static void addModels(List list, Class<?> cls, JSONArray array) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			if (cls == String.class) {
				list.add(String.valueOf(array.get(i)));
			} else {
				list.add(newModel(cls, array.getJSONObject(i)));
			}
		}
	}
}
