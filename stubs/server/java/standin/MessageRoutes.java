// Stand-in for the app's cloud backend: the paths of MessageApi.
package standin;

class MessageRoutes {
    static void add(CloudBackend b) {
    }
}
