// Part of the backend stand-in (see Backend): the mall area's endpoints, with its seed in seed/mall.json.
package backend;

class MallApi {
	static void register(Backend backend) {
	}
}
