// Stand-in for the app's cloud backend: the paths of adding a screen (DeviceApi findList, bindOrganizationGroupByGroupId).
package standin;

class BindRoutes {
    static void add(CloudBackend b) {
    }
}
