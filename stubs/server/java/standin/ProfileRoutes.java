// Stand-in for the app's cloud backend: the paths of the 我的 tab: profile, avatar, logout, upgrade check.
package standin;

class ProfileRoutes {
    static void add(CloudBackend b) {
    }
}
