// Stand-in for the app's cloud backend: the paths of the wallet, withdrawal and withdrawal password.
package standin;

class WalletRoutes {
    static void add(CloudBackend b) {
    }
}
