// Stand-in for the app's cloud backend: the paths of OrderApi.
package standin;

class OrderRoutes {
    static void add(CloudBackend b) {
    }
}
