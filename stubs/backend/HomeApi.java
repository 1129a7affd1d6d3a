// Part of the backend stand-in (see Backend): the home area's endpoints, with its seed in seed/home.json.
package backend;

class HomeApi {
	static void register(Backend backend) {
	}
}
