/*
 * Checks that HHModelUtils parses JSON replies into plain classes by matching keys to private
 * field names. getModel and getModelList take the status key, the data key, the class, the text
 * and a check flag. With the flag set, the status must be 100: here 103 makes getModel give null,
 * and 101 makes getModelList give an empty list. Null or non-JSON text gives null. Keys with no
 * field are ignored, fields with no key keep their initial values, and numbers land in String
 * fields as text.
 */
package com.albetia.hhbaseutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.albetia.hhbaseutils.imp.InstanceModel;

public class HHModelUtilsTest {

	public static class UserModel {
		private String user_id;
		/**
		 * The default "none" shows whether a missing key leaves a field alone: the first
		 * praise_list entry has no nick_name and keeps it.
		 */
		private String nick_name = "none";
	}

	public static class TopicModel {
		private String topic_title;
		private String praise_count;
		@InstanceModel
		private UserModel user_info;
		private ArrayList<UserModel> praise_list;
		private ArrayList<String> images;
		/**
		 * The JSON has no comment_list key, so the preset empty list must survive parsing.
		 */
		private ArrayList<UserModel> comment_list = new ArrayList<UserModel>();
	}

	@Test
	public void getModelFillsNestedObjectsListsAndKeepsFieldsOfMissingKeys() {
		String json = "{\"code\":100,\"msg\":\"ok\",\"result\":{\"topic_title\":\"Parking\",\"praise_count\":12,"
				+ "\"user_info\":{\"user_id\":\"7\",\"nick_name\":\"Li\"},"
				+ "\"praise_list\":[{\"user_id\":\"8\"},{\"user_id\":\"9\",\"nick_name\":\"Wang\"}],"
				+ "\"images\":[\"a.jpg\",\"b.jpg\"],\"unknown\":1}}";

		TopicModel model = HHModelUtils.getModel("code", "result", TopicModel.class, json, true);

		assertEquals("Parking", model.topic_title);
		// praise_count arrives as the JSON number 12 and is stored as the string "12".
		assertEquals("12", model.praise_count);
		assertEquals("Li", model.user_info.nick_name);
		assertEquals(2, model.praise_list.size());
		assertEquals("9", model.praise_list.get(1).user_id);
		assertEquals("Wang", model.praise_list.get(1).nick_name);
		assertEquals("none", model.praise_list.get(0).nick_name);
		assertEquals("[a.jpg, b.jpg]", model.images.toString());
		assertTrue(model.comment_list.isEmpty());
	}

	@Test
	public void getModelListTellsRowsFromNoDataFromNetworkFailure() {
		List<UserModel> rows = HHModelUtils.getModelList("code", "result", UserModel.class,
				"{\"code\":100,\"result\":[{\"user_id\":\"1\"},{\"user_id\":\"2\"}]}", true);
		assertEquals("2", rows.get(1).user_id);

		List<UserModel> none = HHModelUtils.getModelList("code", "result", UserModel.class,
				"{\"code\":101,\"result\":[{\"user_id\":\"1\"}]}", true);
		assertTrue(none.isEmpty());
		// Adding to the empty result shows it is a list that accepts new rows.
		none.add(new UserModel());

		assertNull(HHModelUtils.getModelList("code", "result", UserModel.class, null, true));
		// Text that is not JSON gives null, like a null reply, unlike the empty list for a refused
		// status.
		assertNull(HHModelUtils.getModelList("code", "result", UserModel.class, "<html>", true));
	}

	@Test
	public void checkCodeDecidesWhetherTheCodeMustBe100() throws Exception {
		String refused = "{\"code\":103,\"result\":{\"user_id\":\"1\"}}";
		assertNull(HHModelUtils.getModel("code", "result", UserModel.class, refused, true));
		// With the flag false, status 103 is not checked and the result object is read anyway.
		assertEquals("1", HHModelUtils.getModel("code", "result", UserModel.class, refused, false).user_id);
		// setModelValues reads the object's own fields directly, with no status or result wrapper,
		// and turns the number 3 into "3".
		assertEquals("3", HHModelUtils.setModelValues(UserModel.class, "{\"user_id\":3}", false).user_id);
	}
}
