// Part of the backend stand-in (see Backend): the support area's endpoints, with its seed in seed/support.json.
package backend;

class SupportApi {
	static void register(Backend backend) {
	}
}
