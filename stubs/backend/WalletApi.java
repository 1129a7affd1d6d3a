// Part of the backend stand-in (see Backend): the wallet area's endpoints, with its seed in seed/wallet.json.
package backend;

class WalletApi {
	static void register(Backend backend) {
	}
}
