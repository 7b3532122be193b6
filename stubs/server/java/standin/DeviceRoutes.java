// Stand-in for the app's cloud backend: the paths of DeviceApi.
package standin;

class DeviceRoutes {
    static void add(CloudBackend b) {
    }
}
