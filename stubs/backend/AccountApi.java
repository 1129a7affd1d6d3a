// Part of the backend stand-in (see Backend): the account area's endpoints, with its seed in seed/account.json.
package backend;

class AccountApi {
	static void register(Backend backend) {
	}
}
