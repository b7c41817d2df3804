// Stand-in for the rationale answer of an unserved permission helper bundled with the crop view
// (permission.PermissionRequest): proceed asks again, cancel gives up.
package permission;

public interface PermissionRequest {
    void proceed();

    void cancel();
}
