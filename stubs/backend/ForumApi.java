// Part of the backend stand-in (see Backend): the forum area's endpoints, with its seed in seed/forum.json.
package backend;

class ForumApi {
	static void register(Backend backend) {
	}
}
