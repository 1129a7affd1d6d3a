// Part of the backend stand-in (see Backend): the system area's endpoints (SystemDataManager), with its
// seed in seed/system.json.
package backend;

import org.json.JSONObject;

class SystemApi {
	static void register(final Backend backend) {
		backend.on("startimg", request -> Backend.ok(new JSONObject()
				.put("source_img", backend.state.getJSONObject("start_image").getString("source_img"))));
	}
}
